package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the old AdMob SDK's AdRequest: it only keeps the test devices it is given.
 */
public class AdRequest {

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    private final Set<String> testDevices = new HashSet<String>();

    public AdRequest addTestDevice(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }
}
