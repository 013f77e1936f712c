package com.mivivex.hangman.billing.util;

/**
 * Stand-in for the in-app billing helper's purchase: the SKU bought.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
