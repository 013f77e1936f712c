package com.mivivex.handgman;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
