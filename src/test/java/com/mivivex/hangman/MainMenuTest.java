/*
 * Starts the main activity on an hdpi screen and checks the main menu and the bottom banner. It
 * expects four menu entries in a fixed order, each in the menu font at the menu_text_size
 * dimension, and a visible banner container whose first child is an AdView.
 */
package com.mivivex.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    @Config(qualifiers = "hdpi")
    public void startShowsMainMenuInMenuFontAndBanner() {
        MainActivity activity = Hangman.start().get();

        List<TextView> items = Hangman.menuItems(activity);
        List<String> texts = new ArrayList<String>();
        for (TextView item : items) {
            texts.add(item.getText().toString());
            // The shadow of the view's typeface gives the font description Robolectric recorded
            // for it, so the family name compared here is the asset path the view was given.
            assertEquals("fonts/menu_font.ttf", shadowOf(item.getTypeface()).getFontDescription().getFamilyName());
            // The expected size is read from resources, so it follows the hdpi qualifier set
            // above; the 0.01 delta allows for float rounding.
            assertEquals(activity.getResources().getDimension(R.dimen.menu_text_size), item.getTextSize(), 0.01f);
        }
        // List equality checks the order of the entries as well as their texts.
        assertEquals(List.of("Новая игра", "Оценить игру", "Обратная связь", "Выход"), texts);

        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.bannerBottomContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
