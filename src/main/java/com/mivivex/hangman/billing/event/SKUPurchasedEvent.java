/*
 * Event carrying the SKU of a purchase, which stays fixed once it is constructed.
 */
package com.mivivex.hangman.billing.event;

import com.mivivex.hangman.billing.SKU;

public class SKUPurchasedEvent {
    private final SKU sku;

    public SKUPurchasedEvent(SKU sku) {
        this.sku = sku;
    }

    public SKU getSku() {
        return sku;
    }
}
