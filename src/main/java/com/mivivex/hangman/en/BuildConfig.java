package com.mivivex.hangman.en;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
