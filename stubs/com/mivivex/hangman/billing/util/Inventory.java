package com.mivivex.hangman.billing.util;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper's inventory: the SKUs owned and the prices known.
 */
public class Inventory {
    private final Set<String> owned;
    private final Map<String, String> prices;

    Inventory(Set<String> owned, Map<String, String> prices) {
        this.owned = owned;
        this.prices = prices;
    }

    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return prices.containsKey(sku) ? new SkuDetails(prices.get(sku)) : null;
    }
}
