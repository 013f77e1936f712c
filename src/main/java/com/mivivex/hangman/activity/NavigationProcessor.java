/*
 * Decides what the back button does for MainActivity. Away from the main menu it returns to the
 * menu. On the main menu it finishes at once when the app is marked rated or today's session has
 * five or fewer games; otherwise it opens a chain of dialogs asking whether the user is happy and
 * offering to rate. Each answer is logged to Flurry, and the rate, decline and "not happy" answers
 * mark the app rated, after which back on the menu exits directly.
 */
package com.mivivex.hangman.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mivivex.handgman.R;
import com.mivivex.hangman.Configuration;
import com.mivivex.hangman.FlurryEvents;
import com.mivivex.hangman.FragmentNames;
import com.mivivex.hangman.database.Session;
import com.mivivex.hangman.database.SessionDbAdapter;
import com.mivivex.hangman.database.SettingsDbAdapter;

public class NavigationProcessor {

    private static final String TAG = NavigationProcessor.class.getSimpleName();

    @Inject
    private SessionDbAdapter sessionDbAdapter;

    @Inject
    private SettingsDbAdapter settingsDbAdapter;

    /**
     * Market address opened with ACTION_VIEW when the user agrees to rate.
     */
    @Inject
    @Named(Configuration.APPLICATION_MARKET_URL)
    private String applicationBaseUrl;


    public void onBackPressed(final MainActivity mainActivity) {
        String currentFragmentName = mainActivity.getNavigationManager().getCurrentFragmentName();
        // Calling equals on the constant means a null current fragment name falls through to the
        // showMainMenu branch instead of throwing.
        if (FragmentNames.MENU_MAIN_FRAGMENT.equals(currentFragmentName)) {
            Session todaySession = sessionDbAdapter.obtainTodaySession();
            // Either condition exits directly. For example, with the app unrated, 5 games today
            // finishes the activity, while 6 games opens the happiness dialog.
            if (settingsDbAdapter.isRated() || todaySession.getPlayedCount() <= 5) {
                FlurryAgent.onEvent(FlurryEvents.EXIT_BACK_BTN);
                mainActivity.finish();
            } else {
                AlertDialog.Builder chooseIsUserHappyDialog = new AlertDialog.Builder(mainActivity);
                chooseIsUserHappyDialog.setTitle(R.string.rate_title);
                chooseIsUserHappyDialog.setMessage(R.string.happy_text);
                chooseIsUserHappyDialog.setPositiveButton(R.string.happy_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FlurryAgent.onEvent(FlurryEvents.USER_HAPPY);
                        AlertDialog.Builder rateGameAlert = new AlertDialog.Builder(mainActivity);
                        rateGameAlert.setTitle(R.string.rate_title);
                        rateGameAlert.setMessage(R.string.rate_text);
                        rateGameAlert.setPositiveButton(R.string.rate_positive, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FlurryAgent.onEvent(FlurryEvents.RATE_THE_GAME);
                                // The app is marked rated before the market page opens; this path
                                // does not finish the activity, so the game stays behind the
                                // market screen.
                                settingsDbAdapter.markApplicationRated();
                                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(applicationBaseUrl)));
                            }
                        });
                        rateGameAlert.setNegativeButton(R.string.rate_negative, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                FlurryAgent.onEvent(FlurryEvents.RATE_THE_DECLINED);
                                settingsDbAdapter.markApplicationRated();
                                // Declining also marks the app rated, so the prompt does not
                                // return on later back presses, and then the activity closes.
                                mainActivity.finish();
                            }
                        });
                        rateGameAlert.show();
                    }
                });
                chooseIsUserHappyDialog.setNegativeButton(R.string.happy_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FlurryAgent.onEvent(FlurryEvents.USER_NOT_HAPPY);
                        AlertDialog.Builder closeApplicationDialog = new AlertDialog.Builder(mainActivity);
                        closeApplicationDialog.setTitle(R.string.rate_title);
                        closeApplicationDialog.setMessage(R.string.not_happy_text);
                        // The flag is set as soon as the user answers "not happy", before the
                        // closing dialog appears, so dismissing that dialog without OK still
                        // suppresses the prompt.
                        settingsDbAdapter.markApplicationRated();
                        closeApplicationDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mainActivity.finish();
                            }
                        });
                        closeApplicationDialog.show();
                    }
                });
                chooseIsUserHappyDialog.show();
            }
        } else {
            // On any other screen, back goes straight to the main menu instead of popping one
            // fragment from the back stack.
            mainActivity.getNavigationManager().showMainMenu();
        }
    }
}
