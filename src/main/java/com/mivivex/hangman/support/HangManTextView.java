/*
 * Extends TextView so that each of its three constructors, whether used from code or by layout
 * inflation with attributes and a style, applies the menu font and a fixed text color.
 */
package com.mivivex.hangman.support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HangManTextView extends TextView {

    private static final String TAG = "TextView";

    public HangManTextView(Context context) {
        super(context);

        setCustomFont(context);
    }

    public HangManTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCustomFont(context);
    }

    public HangManTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCustomFont(context);
    }

    private void setCustomFont(Context ctx) {
        Typeface tf = Typefaces.get(ctx, "fonts/menu_font.ttf");
        // When Typefaces.get returns null the default typeface is kept, and only the color below
        // is applied.
        if (tf != null) {
            setTypeface(tf);
        }
        // Runs after the super constructor has read the attributes, so this color replaces any
        // text color given in XML or a style.
        setTextColor(Color.parseColor("#647883"));
    }
}
