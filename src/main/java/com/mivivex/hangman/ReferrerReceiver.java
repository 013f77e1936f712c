/*
 * Receives a broadcast carrying a "referrer" extra and reports it to Flurry as an analytics event.
 * An exception while reading the extras or sending, for example when the intent has no extras, is
 * reported instead as a failure event with the exception message; a null message is sent as
 * "null".
 */
package com.mivivex.hangman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;

public class ReferrerReceiver extends BroadcastReceiver {

    private static final String REFERRER = "referrer";
    private static final String TAG = ReferrerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getExtras().getString(REFERRER);

            FlurryAgent.onEvent(FlurryEvents.REFERER_RECEIVED, ParameterBuilder.aBuilder()
                    .withParam(REFERRER, referrer)
                    .build());
        } catch (Exception e) {
            FlurryAgent.onEvent(FlurryEvents.REFERER_RECEIVED_FAILED, ParameterBuilder.aBuilder()
                    .withParam("Message", e.getMessage())
                    .build());
        }
    }

}
