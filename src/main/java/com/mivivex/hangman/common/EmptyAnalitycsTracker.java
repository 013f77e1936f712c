/*
 * Null-object implementation of the tracker: every method has an empty body, so code written
 * against the interface can run with analytics switched off, without null checks or service calls.
 */
package com.mivivex.hangman.common;

import android.app.Activity;
import android.os.Bundle;

import com.mivivex.hangman.ParameterBuilder;
import com.mivivex.hangman.activity.MainActivity;

public class EmptyAnalitycsTracker implements AnalitycsTracker {
    /**
     * onCreate ignores the bundle and activity, which matches the real tracker, where it is also
     * empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {

    }

    @Override
    public void onViewOpened(String viewName) {

    }

    @Override
    public void activityStart(MainActivity mainActivity) {

    }

    @Override
    public void activityStop(MainActivity mainActivity) {

    }

    @Override
    public void onEvent(String eventName) {

    }

    @Override
    public void onEvent(String category, String eventName) {

    }

    @Override
    public void onEvent(String eventName, ParameterBuilder parameterBuilder) {

    }

    @Override
    public void onEvent(String category, String eventName, ParameterBuilder parameterBuilder) {
    }
}
