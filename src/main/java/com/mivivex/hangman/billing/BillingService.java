/*
 * Contract for billing back ends driven by MainActivity: lifecycle hooks, saving and restoring
 * state in a Bundle, starting a purchase with a result callback, and queries on SKUs, categories
 * and prices.
 */
package com.mivivex.hangman.billing;

import android.content.Intent;
import android.os.Bundle;

import com.mivivex.hangman.activity.MainActivity;

public interface BillingService {
    void onCreate(MainActivity mainActivity, Bundle savedInstanceState);

    void onDestroy();

    void initiateSkuPurchase(SKU sku, PurchaseCallback callback);

    void loadState(Bundle saved);

    void saveState(Bundle bundle);

    String getPriceFor(SKU sku);

    /**
     * Receives the outcome of initiateSkuPurchase, along with the activity to act on.
     */
    public interface PurchaseCallback {
        void onPurchaseComplete(MainActivity mainActivity, SKU sku);

        void onPurchaseFailed(MainActivity mainActivity);
    }

    boolean isSkuAvailable(SKU sku);

    boolean isCategoryAvailable(String categoryName);

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    boolean isSetupDone();

    boolean isCategoryPurchased(String categoryName);

    boolean hasAnySku();

}
