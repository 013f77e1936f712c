/*
 * Checks the English variant under Robolectric: its package name and main menu, the keyboard built
 * from the English alphabet with its fixed hidden slots, one right and one wrong letter on a
 * freshly drawn word, and the category names the Extras screen lists for Clothing.
 */
package com.mivivex.hangman;

import static com.mivivex.hangman.Hangman.get;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.activity.menu.PurchaseFragment;
import com.mivivex.hangman.database.HangmanDbAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The English variant, com.mivivex.hangman.en with language=en, run against its own resources.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishTest {

    @Test
    public void theGameStartsToItsEnglishMainMenu() {
        MainActivity activity = Hangman.start().get();
        assertEquals("com.mivivex.hangman.en", activity.getPackageName());
        // The rate row is listed because nothing has been rated on a fresh start.
        assertEquals(Arrays.asList("New game", "Rate the game", "Feedback", "Exit"), Hangman.menuTexts(activity));
    }

    @Test
    public void theKeysLayTheEnglishAlphabetOutAndLettersPlay() {
        MainActivity activity = Hangman.start().get();
        Hangman.tapMenu(activity, "New game");
        Hangman.tapMenu(activity, "Animals");

        StringBuilder keys = new StringBuilder();
        List<Integer> hidden = new ArrayList<Integer>();
        // The visible keys of slots wlist_1 to wlist_36, read in order, must spell A to Z; the
        // other ten slots, 36 minus 26, must be hidden.
        for (int x = 1; x < 37; x++) {
            TextView key = Hangman.slot(activity, "wlist_" + x);
            if (key.getVisibility() == View.VISIBLE) {
                keys.append(key.getText());
            } else {
                hidden.add(x);
            }
        }
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", keys.toString());
        assertEquals(Arrays.asList(8, 16, 23, 24, 25, 32, 33, 34, 35, 36), hidden);

        // The only played word is the one just drawn for this game.
        String word = get(activity, HangmanDbAdapter.class).getAllPlayedWords("Animals").get(0);
        String right = word.substring(0, 1).toUpperCase();
        // The character class built from the word removes its letters from QXJZVK, and the first
        // one left is the miss; for FOX that leaves QJZVK and the miss is Q.
        String wrong = "QXJZVK".replaceAll("[" + word.toUpperCase() + "]", "").substring(0, 1);
        Hangman.press(activity, right + wrong);
        assertEquals(R.drawable.green_char, Hangman.drawable(Hangman.key(activity, right).getBackground()));
        assertEquals(word.substring(0, 1), Hangman.row(activity, 1).substring(0, 1));
        assertEquals(R.drawable.red_char, Hangman.drawable(Hangman.key(activity, wrong).getBackground()));
        // One miss moves the hangman from hang_1 to hang_2.
        assertEquals(R.drawable.hang_2, Hangman.hangman(activity));
    }

    @Test
    public void theExtrasScreenForClothingListsItsPackInEnglish() {
        MainActivity activity = Hangman.start().get();
        // Opening Extras directly needs an idle for the fragment to commit before it can be found
        // by tag.
        activity.getNavigationManager().showExtrasMenu("Clothing");
        Hangman.idle();
        View extras = ((PurchaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FragmentNames.MENU_EXTRA_FRAGMENT)).getView();
        // Tapping five_book_img fills the rows line1 to line6 with that pack's category names.
        extras.findViewWithTag("five_book_img").performClick();
        List<String> rows = new ArrayList<String>();
        for (int line = 1; line <= 6; line++) {
            rows.add(((TextView) extras.findViewWithTag("line" + line)).getText().toString());
        }
        assertEquals(Arrays.asList("Stones", "Cities", "Characters", "Clothing", "Food", "Flora"), rows);
    }
}
