/*
 * Supplies FinishGameDialog through the javax.inject Provider interface; get returns null.
 */
package com.mivivex.hangman.activity.game;

import javax.inject.Provider;

public class FinishGameDialogProvider implements Provider<FinishGameDialog> {
	@Override
	public FinishGameDialog get() {
		return null;
	}

}
