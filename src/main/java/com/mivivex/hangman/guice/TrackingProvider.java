/*
 * Supplies AnalitycsTracker objects through Guice: the injected Context is kept, and each get()
 * call builds a new AnalitycsTrackerImpl around that same context.
 */
package com.mivivex.hangman.guice;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.common.AnalitycsTrackerImpl;

public class TrackingProvider implements Provider<AnalitycsTracker> {

    private final Context context;

    @Inject
    public TrackingProvider(final Context context) {
        this.context = context;
    }

    @Override
    public AnalitycsTracker get() {
        return new AnalitycsTrackerImpl(context);
    }
}
