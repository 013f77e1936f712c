/*
 * Billing service that grants every purchase locally: initiateSkuPurchase adds the SKU at once,
 * posts events and calls back with the activity saved in onCreate. onCreate restores state, then
 * sets one fixed price text for every SKU and marks PACK_FIVE_1_NO_ADS as purchased before
 * announcing the ad state. No activity results are handled, and setup is reported as done.
 */
package com.mivivex.hangman.billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.inject.Inject;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.activity.menu.SkuNoAdsMapping;
import com.mivivex.hangman.billing.event.AdsNotPurchasedEvent;
import com.mivivex.hangman.billing.event.AdsPurchasedEvent;
import com.mivivex.hangman.billing.event.SKUPurchasedEvent;
import com.mivivex.hangman.common.AnalitycsTracker;

import javax.inject.Singleton;

@Singleton
public class FullBillingService extends BaseBillingService {

    private static final String TAG = "FullBillingService";
    private MainActivity mainActivity;

    @Inject
    AnalitycsTracker analitycsTracker;

    @Override
    public void onCreate(MainActivity mainActivity, Bundle savedInstanceState) {
        this.mainActivity = mainActivity;
        // Restoring first matters: the price loop and the added SKU then override whatever the
        // bundle held.
        loadState(savedInstanceState);

        for (SKU sku : SKU.values()) {
            skyPriceMap.put(sku, "199р.");
        }

        purchasedItems.add(SKU.PACK_FIVE_1_NO_ADS);

        if (!isSkuAvailable(SKU.NO_ADS)) {
            eventBus.post(new AdsNotPurchasedEvent());
        } else if (isSkuAvailable(SKU.NO_ADS)) {
            eventBus.post(new AdsPurchasedEvent());
        }


    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initiateSkuPurchase(SKU sku, PurchaseCallback purchaseCallback) {
        Log.i(TAG, "Purchase: " + sku + " with callback " + purchaseCallback);
        // The set absorbs repeats, but the events, the analytics calls and the callback still fire
        // on every call; mainActivity is null if onCreate has not run.
        purchasedItems.add(sku);
        eventBus.post(new SKUPurchasedEvent(sku));

        if (SkuNoAdsMapping.NO_ADS_SKU.contains(sku)) {
            eventBus.post(new AdsPurchasedEvent());
        }

        analitycsTracker.onViewOpened("Purchase complete");
        analitycsTracker.onEvent("Purchase complete");

        purchaseCallback.onPurchaseComplete(mainActivity, sku);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    @Override
    public boolean isSetupDone() {
        return true;
    }
}
