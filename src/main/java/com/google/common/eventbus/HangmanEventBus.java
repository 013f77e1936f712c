/*
 * Subclasses EventBus so that an exception thrown inside a handler escapes dispatch as an
 * unchecked exception.
 */
package com.google.common.eventbus;

import java.lang.reflect.InvocationTargetException;

public class HangmanEventBus extends EventBus {
	@Override
	void dispatch(Object event, EventHandler wrapper) {
		try {
			wrapper.handleEvent(event);
		} catch (InvocationTargetException e) {
			// Keeps the handler's exception as the cause for tracing.
			throw new IllegalStateException("Could not dispatch event: " + event + " to handler " + wrapper, e);
		}
	}
}
