package com.google.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the old AdMob SDK's full-screen ad. No ad network: a loaded ad is ready at once,
 * and show() uses it up.
 */
public class InterstitialAd implements Ad {

    private static final String TAG = "InterstitialAd";

    private final String adUnitId;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "Interstitial loaded: " + adUnitId);
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            Log.i(TAG, "Interstitial shown: " + adUnitId);
            ready = false;
        }
    }
}
