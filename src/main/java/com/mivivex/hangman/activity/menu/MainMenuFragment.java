/*
 * Builds the main menu, in order: start a new game, rate the app, send feedback and exit. The rate
 * item appears only while the settings record the app as unrated. Start opens the category menu
 * through the activity's NavigationManager. Rate and feedback log analytics events before handing
 * off to outside apps, and exit finishes the activity. The market URL is injected by name and used
 * both for logging and for the rating link.
 */
package com.mivivex.hangman.activity.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mivivex.handgman.R;
import com.mivivex.hangman.Configuration;
import com.mivivex.hangman.FlurryEvents;
import com.mivivex.hangman.NavigationManager;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.database.SettingsDbAdapter;

public class MainMenuFragment extends BaseMenuFragment {

    public static final String TAG = "MainMenuFragment";

    @Inject
    private BillingService billingService;
    @Inject
    private SettingsDbAdapter settingsDbAdapter;
    @Inject @Named(Configuration.APPLICATION_MARKET_URL)
    private String applicationUrl;

    @Inject
    private AnalitycsTracker analitycsTracker;


    @Override
    public void onStart() {
        super.onStart();
        analitycsTracker.onViewOpened("Main menu Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be MainActivity. The manager is fetched once and captured by the start
        // item's listener.
        final NavigationManager navigationManager  = ((MainActivity) getActivity()).getNavigationManager();

        Log.i(TAG, "Loaded url: "+ getApplicationUrl());

        addMenuItem(R.string.menu_start_new_game, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationManager.showCategoriesMenu();
            }
        });

        // Tapping rate marks the app rated before it opens the store page, so the item is left out
        // the next time this view is built.
        if(!settingsDbAdapter.isRated()) {
            addMenuItem(R.string.menu_rate, false).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "Rate application to url "+getApplicationUrl());
                    FlurryAgent.onEvent(FlurryEvents.RATE_APPLICATION_FROM_MENU);
                    settingsDbAdapter.markApplicationRated();
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getApplicationUrl())));
                }
            });
        }

        addMenuItem(R.string.menu_feedback, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
                // chooser lets the user pick one.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","feedback@app.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Hangman feedback");
                FlurryAgent.onEvent(FlurryEvents.SEND_FEEDBACK);
                startActivity(Intent.createChooser(i, "Send email..."));
            }
        });

        // Exit is added last with the last flag set, and tapping it finishes the host activity.
        TextView exit = addMenuItem(R.string.menu_exit, true);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public String getApplicationUrl() {
        return applicationUrl;
    }
}
