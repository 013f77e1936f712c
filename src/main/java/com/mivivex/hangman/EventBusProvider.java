/*
 * Supplies a new Guava EventBus per call; HangmanModule binds it as an eager singleton, so one bus
 * is shared.
 */
package com.mivivex.hangman;

import com.google.common.eventbus.EventBus;
import com.google.inject.Provider;

public class EventBusProvider implements Provider<EventBus> {
    @Override
    public EventBus get() {
        return new EventBus();
    }
}
