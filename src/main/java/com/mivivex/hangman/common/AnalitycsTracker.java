/*
 * Contract for reporting app usage: lifecycle hooks that take the activity, a screen-name hook,
 * and four onEvent overloads that differ only in whether a category and a ParameterBuilder are
 * given. The implementations below either forward to analytics services or do nothing.
 */
package com.mivivex.hangman.common;

import android.app.Activity;
import android.os.Bundle;

import com.mivivex.hangman.ParameterBuilder;
import com.mivivex.hangman.activity.MainActivity;

public interface AnalitycsTracker {
    void onCreate(Bundle savedInstanceState, Activity activity);

    void onViewOpened(String viewName);

    void activityStart(MainActivity mainActivity);

    void activityStop(MainActivity mainActivity);

    void onEvent(String eventName);

    void onEvent(String category, String eventName);

    void onEvent(String eventName, ParameterBuilder parameterBuilder);

    void onEvent(String category, String eventName, ParameterBuilder parameterBuilder);

}
