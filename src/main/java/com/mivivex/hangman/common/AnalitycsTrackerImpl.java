/*
 * Reports each usage event to two analytics services at once, Google Analytics through EasyTracker
 * and Flurry through FlurryAgent. The overloads without a category delegate to the ones with a
 * category and fill in FlurryEvents.CATEGORY_UI, so only the two category-taking methods actually
 * send anything. Activity start and stop are passed straight to EasyTracker, and onCreate does
 * nothing.
 */
package com.mivivex.hangman.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.inject.Inject;
import com.mivivex.hangman.FlurryEvents;
import com.mivivex.hangman.ParameterBuilder;
import com.mivivex.hangman.activity.MainActivity;

public class AnalitycsTrackerImpl implements AnalitycsTracker {
    private Context context;

    @Inject
    public AnalitycsTrackerImpl(Context context) {
        this.context = context;
        // The tracker is fetched once here and used by the onEvent sends, while the lifecycle and
        // screen-name methods fetch it again from the context.
        easyTracker = EasyTracker.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {

    }

    @Override
    public void onViewOpened(String viewName) {
        // "&cd" is the screen name field
        EasyTracker.getInstance(context).set("&cd", viewName);
    }

    @Override
    public void activityStart(MainActivity mainActivity) {
        EasyTracker.getInstance(context).activityStart(mainActivity);
    }

    @Override
    public void activityStop(MainActivity mainActivity) {
        EasyTracker.getInstance(context).activityStop(mainActivity);
    }

    @Override
    public void onEvent(String eventName) {
        // Events sent without a category are filed under FlurryEvents.CATEGORY_UI.
        onEvent(FlurryEvents.CATEGORY_UI, eventName);
    }

    @Override
    public void onEvent(String category, String eventName) {
        // Google Analytics gets the category, the fixed action "custom_event" and the event name
        // as label, with no value; Flurry receives only the name, so the category does not reach
        // Flurry.
        easyTracker.send(MapBuilder.createEvent(category, "custom_event", eventName, null).build());
        FlurryAgent.onEvent(eventName);
    }

    @Override
    public void onEvent(String eventName, ParameterBuilder parameterBuilder) {
        onEvent(FlurryEvents.CATEGORY_UI, eventName, parameterBuilder);
    }

    @Override
    public void onEvent(String category, String eventName, ParameterBuilder parameterBuilder) {
        // Here the event name becomes the action and the parameter row becomes the label, and
        // Flurry gets the built parameters with the name. A null parameterBuilder throws before
        // either service is called.
        easyTracker.send(MapBuilder.createEvent(category, eventName, parameterBuilder.buildAsRow(), null).build());
        FlurryAgent.onEvent(eventName, parameterBuilder.build());
    }


    private final EasyTracker easyTracker;
}
