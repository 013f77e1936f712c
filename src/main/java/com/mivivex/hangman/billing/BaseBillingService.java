/*
 * Keeps the shared purchase state for billing services: a set of purchased SKUs and a SKU-to-price
 * map that subclasses fill. saveState flattens both into a Bundle, and loadState rebuilds them
 * from the same keys and then posts an ads event on the injected EventBus. The availability checks
 * read only purchasedItems. Category names are resolved through CategoryBySkuMapping, and NO_ADS
 * is resolved through SkuNoAdsMapping.
 */
package com.mivivex.hangman.billing;

import android.os.Bundle;
import android.util.Log;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.mivivex.hangman.activity.menu.SkuNoAdsMapping;
import com.mivivex.hangman.billing.event.AdsNotPurchasedEvent;
import com.mivivex.hangman.billing.event.AdsPurchasedEvent;
import com.mivivex.hangman.database.HangmanDbAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseBillingService implements BillingService {

    private static final String TAG = "BaseBillingService";
    protected Set<SKU> purchasedItems = new HashSet<>();
    /**
     * Price text per SKU; getPriceFor returns null for a SKU with no entry.
     */
    protected Map<SKU, String> skyPriceMap = new HashMap<>();

    @Inject
    protected EventBus eventBus;

    @Inject
    protected HangmanDbAdapter hangmanDbAdapter;

    @Override
    public void loadState(Bundle bundle) {
        Log.i(TAG, "Load from: " + bundle);

        // A null bundle leaves both collections and the event bus untouched.
        if (bundle != null) {
            String[] strings = bundle.getStringArray("purchasedItems");
            // Clearing first makes the restored state replace what was held rather than merge with
            // it; SKU.valueOf throws IllegalArgumentException for a string that is not a constant
            // name.
            purchasedItems.clear();
            for (String string : strings) {
                purchasedItems.add(SKU.valueOf(string));
            }

            skyPriceMap.clear();
            // saveState wrote entries under indices 0 to size-1, so reading exactly size of them
            // recovers each price and SKU name pair.
            int size = bundle.getInt("skyPriceMapSize");
            for (int i = 0; i < size; i++) {
                String price = bundle.getString("skyPriceMap" + i + ".price");
                String name = bundle.getString("skyPriceMap" + i + ".name");
                skyPriceMap.put(SKU.valueOf(name), price);
            }

            // After restoring, exactly one of the two ads events is posted, so listeners learn the
            // restored ad state.
            if (!isSkuAvailable(SKU.NO_ADS)) {
                eventBus.post(new AdsNotPurchasedEvent());
            } else if (isSkuAvailable(SKU.NO_ADS)) {
                eventBus.post(new AdsPurchasedEvent());
            }
        }
    }

    @Override
    public boolean isSkuAvailable(final SKU sku) {
        Log.i(TAG, "isSkuAvailable: " + sku);
        // NO_ADS is checked indirectly: it counts as available when any SKU listed in
        // SkuNoAdsMapping.NO_ADS_SKU has been purchased.
        if (SKU.NO_ADS.equals(sku)) {
            for (SKU inner : SkuNoAdsMapping.NO_ADS_SKU) {
                Log.i(TAG, "Checking: " + inner);
                if (purchasedItems.contains(inner)) {
                    Log.i(TAG, "Is purchased");
                    return true;
                }
            }

            Log.i(TAG, "Is not NO_ADS purchased");

            return false;
        } else {
            return purchasedItems.contains(sku);
        }
    }

    @Override
    public boolean isCategoryAvailable(final String categoryName) {
        List<String> allPlayedWords = hangmanDbAdapter.getAllPlayedWords(categoryName);
        Log.d(TAG, "Received " + allPlayedWords.size() + " for category " + categoryName);

        // A category is available when any SKU in its list was purchased; for example, owning
        // PACK_2 unlocks "Food". A name missing from the map raises IllegalStateException.
        final List<SKU> skyList = CategoryBySkuMapping.SKY_BY_CATEGORY.get(categoryName);
        if (skyList == null) {
            throw new IllegalStateException("No Sku list found by name: " + categoryName);
        }
        for (SKU sku : skyList) {
            if (purchasedItems.contains(sku))
                return true;
        }
        return false;
    }

    @Override
    public boolean isCategoryPurchased(final String categoryName) {
        final List<SKU> skyList = CategoryBySkuMapping.SKY_BY_CATEGORY.get(categoryName);
        for (SKU sku : skyList) {
            if (purchasedItems.contains(sku))
                return true;
        }
        return false;
    }

    @Override
    public boolean hasAnySku() {
        return (purchasedItems != null && !purchasedItems.isEmpty());
    }

    @Override
    public void saveState(Bundle bundle) {
        List<String> strings = new ArrayList<>();
        for (SKU purchasedItem : purchasedItems) {
            strings.add(purchasedItem.toString());
        }
        bundle.putStringArray("purchasedItems", strings.toArray(new String[purchasedItems.size()]));

        bundle.putInt("skyPriceMapSize", skyPriceMap.size());
        int i = 0;
        for (Map.Entry<SKU, String> price : skyPriceMap.entrySet()) {
            bundle.putString("skyPriceMap" + i + ".price", price.getValue());
            bundle.putString("skyPriceMap" + i + ".name", price.getKey().name());
            i++;
        }

        Log.i(TAG, "Saved as: " + bundle);
    }

    @Override
    public String getPriceFor(SKU sku) {
        return skyPriceMap.get(sku);
    }
}
