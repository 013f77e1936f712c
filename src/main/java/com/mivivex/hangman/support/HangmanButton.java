/*
 * Extends Button so that the menu font and one fixed text color are applied in every constructor,
 * including those used by layout inflation.
 */
package com.mivivex.hangman.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class HangmanButton extends Button {
    public HangmanButton(Context context) {
        super(context);

        setCustomFont(context);
    }

    public HangmanButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCustomFont(context);
    }

    public HangmanButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCustomFont(context);
    }

    private void setCustomFont(Context ctx) {
        Typeface tf = Typefaces.get(ctx, "fonts/menu_font.ttf");
        // A null typeface leaves the default font in place; the color is set either way.
        if (tf != null) {
            setTypeface(tf);
        }

        // Applied after super has processed the attributes and style, so this overrides any text
        // color declared there.
        setTextColor(Color.parseColor("#647883"));
    }
}
