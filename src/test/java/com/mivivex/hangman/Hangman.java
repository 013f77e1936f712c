/*
 * Static helpers shared by the game tests: they start MainActivity as a device would, run pending
 * main-looper work after each action, fetch objects from the activity's RoboGuice injector and
 * read the screen back through view tags, resource names and the drawables' source ids. Views are
 * found by the app's own ids and tags such as mainContent, menuItems, wlist_N and word_N, so the
 * tests rely on those names staying in the layouts.
 */
package com.mivivex.hangman;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.database.HangmanDbAdapter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;

/**
 * Test helper: starts the game as a device would and reads what the screens show.
 */
public class Hangman {

    /** Sets a manifest meta-data entry before the game starts, as another build's manifest would. */
    public static void metaData(String name, String value) {
        Application application = RuntimeEnvironment.getApplication();
        // Writes into the meta-data of the package info the shadow package manager holds, so it
        // must run before start for the game to read it.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    public static ActivityController<MainActivity> start() {
        // A device has an ANDROID_ID; RoboGuice binds it and the billing service needs it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        // setup drives the activity through create, start and resume; the idle then runs work
        // those steps posted, such as fragment commits.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static <T> T get(MainActivity activity, Class<T> type) {
        // Asks the activity's injector, so for singleton bindings the test gets the same instance
        // the game uses.
        return RoboGuice.getInjector(activity).getInstance(type);
    }

    /** The text views of the menu rows on screen, top first. */
    public static List<TextView> menuItems(MainActivity activity) {
        // Each child of the view tagged menuItems is a row whose second child is its text view;
        // any other layout fails with a ClassCastException.
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.mainContent).findViewWithTag("menuItems");
        List<TextView> items = new ArrayList<TextView>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            items.add((TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(1));
        }
        return items;
    }

    public static List<String> menuTexts(MainActivity activity) {
        List<String> texts = new ArrayList<String>();
        for (TextView item : menuItems(activity)) {
            texts.add(item.getText().toString());
        }
        return texts;
    }

    public static void tapMenu(MainActivity activity, String text) {
        // Clicks the first row with exactly this text and idles; the error lists the rows on
        // screen.
        for (TextView item : menuItems(activity)) {
            if (item.getText().toString().equals(text)) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No menu item " + text + " in " + menuTexts(activity));
    }

    /** The letter key showing this letter. */
    public static TextView key(MainActivity activity, String letter) {
        // Keys live in slots wlist_1 to wlist_36; hidden slots are skipped so a letter left in one
        // does not match.
        for (int x = 1; x < 37; x++) {
            TextView key = slot(activity, "wlist_" + x);
            if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(letter)) {
                return key;
            }
        }
        throw new AssertionError("No key " + letter);
    }

    public static void press(MainActivity activity, String letters) {
        for (char letter : letters.toCharArray()) {
            key(activity, String.valueOf(letter)).performClick();
            idle();
        }
    }

    public static TextView slot(MainActivity activity, String name) {
        // Resolving by name within the activity's package makes the same lookups work in the
        // English variant; an unknown name gives id 0 and then no view.
        return (TextView) activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** A word row as shown: the visible slots' letters, blanks as '_'. */
    public static String row(MainActivity activity, int first) {
        StringBuilder shown = new StringBuilder();
        // Reads ten slots from first on; a blank slot holds a single space and reads as '_', and
        // hidden slots are skipped, so the result is as long as the word.
        for (int x = first; x < first + 10; x++) {
            TextView slot = slot(activity, "word_" + x);
            if (slot.getVisibility() == View.VISIBLE) {
                shown.append(slot.getText().toString().equals(" ") ? "_" : slot.getText());
            }
        }
        return shown.toString();
    }

    public static int drawable(Drawable drawable) {
        // Gives the resource id the drawable was created from, to compare with R.drawable
        // constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    public static int hangman(MainActivity activity) {
        return drawable(activity.findViewById(R.id.imageView).getBackground());
    }

    /** The alert dialog shown last. */
    public static AlertDialog dialog() {
        // Null when no alert dialog has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static DialogFragment finishDialog(MainActivity activity) {
        // Looked up by fragment tag; null until a game ends.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GameFinishedFragment");
    }

    public static void tapFinish(MainActivity activity, int button) {
        finishDialog(activity).getView().findViewById(button).performClick();
        idle();
    }

    /** Loses the game on screen with seven letters that are not in its word; returns them. */
    public static String lose(MainActivity activity, String category) {
        // The last played word of the category is the one on screen; it is upper-cased to match
        // the letters of the alphabet array.
        List<String> played = get(activity, HangmanDbAdapter.class).getAllPlayedWords(category);
        String word = played.get(played.size() - 1).toUpperCase();
        String wrong = "";
        for (String letter : activity.getResources().getStringArray(R.array.alphabet)) {
            // Takes the first seven alphabet letters not in the word: seven distinct misses take
            // the hangman from hang_1 to hang_8, the losing step.
            if (!word.contains(letter) && wrong.length() < 7) {
                wrong += letter;
            }
        }
        press(activity, wrong);
        return wrong;
    }
}
