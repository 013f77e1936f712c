/*
 * Holds the key strings that HangmanModule looks up in the application's manifest meta-data and
 * also uses as names for injected constants.
 */
package com.mivivex.hangman;

public class Configuration {
    public static final String LANGUAGE = "language";
    public static final String SOURCE_MARKET = "source.market";
    public static final String ADMOB_BANNER_ID = "admobBannerId";
    public static final String ADMOB_INTERS_ID = "admobIntersId";
    public static final String APPLICATION_MARKET_URL = "application.rate.url";
    public static final String FLURRY_ID = "flurry.id";
}
