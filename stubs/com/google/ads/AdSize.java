package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's AdSize; only the size the app asks for.
 */
public enum AdSize {
    SMART_BANNER
}
