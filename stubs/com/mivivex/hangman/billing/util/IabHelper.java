package com.mivivex.hangman.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper. No store is reached: setup succeeds, the inventory owns
 * nothing and knows no price, and a purchase answers unpaid with a failed result. Only a test's own
 * call to markPaid, markOwned or setPrice changes that; a paid purchase is owned from then on.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    static final Set<String> owned = new HashSet<String>();
    static final Map<String, String> prices = new HashMap<String, String>();
    private static final Set<String> paid = new HashSet<String>();

    private boolean debugLogging;
    private boolean disposed;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the next purchase of this SKU is paid. */
    public static void markPaid(String sku) {
        paid.add(sku);
    }

    /** For tests only: the store's inventory owns this SKU. */
    public static void markOwned(String sku) {
        owned.add(sku);
    }

    /** For tests only: the store's price of this SKU. */
    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** For tests only: back to a store that owns nothing, knows no price and is paid nothing. */
    public static void reset() {
        owned.clear();
        prices.clear();
        paid.clear();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."),
                new Inventory(new HashSet<String>(owned), new HashMap<String, String>(prices)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (debugLogging) {
            Log.d(TAG, "Purchase of " + sku + ", request " + requestCode);
        }
        if (disposed || !paid.remove(sku)) {
            listener.onIabPurchaseFinished(new IabResult(false, "Purchase of " + sku + " was not paid."), null);
            return;
        }
        owned.add(sku);
        listener.onIabPurchaseFinished(new IabResult(true, "Success"), new Purchase(sku));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
