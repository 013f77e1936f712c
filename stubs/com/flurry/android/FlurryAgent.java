package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent. No server: sessions and events are written to the log
 * under the tag "FlurryAgent".
 */
public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void onEvent(String eventName) {
        Log.i(TAG, "onEvent " + eventName);
    }

    public static void onEvent(String eventName, Map<String, String> parameters) {
        Log.i(TAG, "onEvent " + eventName + " " + parameters);
    }
}
