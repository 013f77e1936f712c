package com.mivivex.hangman;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.billing.util.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts the game as a device would and reads what the screens show.
 */
public class Hangman {

    public static ActivityController<MainActivity> start() {
        // A device has an ANDROID_ID; RoboGuice binds it and the billing service needs it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        IabHelper.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The text views of the menu rows on screen, top first. */
    public static List<TextView> menuItems(MainActivity activity) {
        ViewGroup menu = (ViewGroup) activity.findViewById(com.mivivex.handgman.R.id.mainContent).findViewWithTag("menuItems");
        List<TextView> items = new ArrayList<TextView>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            items.add((TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(1));
        }
        return items;
    }
}
