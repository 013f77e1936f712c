package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's Ad: what an AdListener is told about. No ad network is
 * reached.
 */
public interface Ad {
}
