package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the old AdMob SDK's banner view. No ad network: it is a plain view that shows its
 * ad unit id; a click on it leaves the app as a banner click would, so the listener's
 * onLeaveApplication is called.
 */
public class AdView extends TextView implements Ad {

    private static final String TAG = "AdView";

    private AdListener adListener;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setText(adUnitId);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onLeaveApplication(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "Banner requested: " + getText());
    }
}
