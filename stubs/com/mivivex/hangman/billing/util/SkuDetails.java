package com.mivivex.hangman.billing.util;

/**
 * Stand-in for the in-app billing helper's SKU details: the store's price.
 */
public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
