/*
 * Lists the three billing service names a value of this type can take.
 */
package com.mivivex.hangman.guice;

public enum BillingServiceName {
    GooglePlay,
    SamsungMarket,
    FullTestService
}
