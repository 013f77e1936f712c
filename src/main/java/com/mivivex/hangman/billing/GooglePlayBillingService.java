/*
 * Connects the game's purchases to Google Play in-app billing through IabHelper. onCreate starts
 * the helper's asynchronous setup, and only a successful setup leads on to an inventory query.
 * That query rebuilds purchasedItems and skyPriceMap and posts one ads event on eventBus.
 * initiateSkuPurchase launches the purchase flow, and its result reaches the helper through
 * handleActivityResult. On success it records the SKU, reports analytics, reposts the ads event
 * and calls back. onDestroy disposes of the helper and nulls it, and every asynchronous listener
 * checks for that null before doing anything.
 */
package com.mivivex.hangman.billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mivivex.hangman.ParameterBuilder;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.billing.event.AdsNotPurchasedEvent;
import com.mivivex.hangman.billing.event.AdsPurchasedEvent;
import com.mivivex.hangman.billing.util.IabHelper;
import com.mivivex.hangman.billing.util.IabResult;
import com.mivivex.hangman.billing.util.Inventory;
import com.mivivex.hangman.billing.util.Purchase;
import com.mivivex.hangman.billing.util.SkuDetails;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.database.HangmanDbAdapter;
import com.mivivex.hangman.database.SettingsDbAdapter;

import java.util.HashSet;

import javax.inject.Singleton;

@Singleton
public class GooglePlayBillingService extends BaseBillingService {

    public static final String TAG = "GooglePlayBillingService";

    @Inject
    private AnalitycsTracker analitycsTracker;

    @Inject
    @Named("android_id")
    private String androidId;

    @Inject
    private HangmanDbAdapter hangmanDbAdapter;

    @Inject
    private SettingsDbAdapter settingsDbAdapter;

    /**
     * Set in onCreate and used by initiateSkuPurchase, so onCreate must run first.
     */
    private MainActivity mainActivity;

    /**
     * Null before onCreate and after onDestroy.
     */
    private IabHelper mHelper;

    /**
     * Becomes true only when setup succeeds while the helper is still alive; isSetupDone reports
     * it.
     */
    private boolean hasSetupComplete = false;

    @Override
    public void onCreate(MainActivity mainActivity, Bundle savedInstanceState) {
        this.mainActivity = mainActivity;
        // Each creation starts from an empty set; the inventory query later adds or removes every
        // SKU.
        purchasedItems = new HashSet<>();
        mHelper = new IabHelper(mainActivity, settingsDbAdapter.getDeviceNumber());
        loadState(savedInstanceState);
        mHelper.enableDebugLogging(true);
        // Setup is asynchronous, so this listener runs after onCreate has returned.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    return;
                } else if(mHelper != null) {
                hasSetupComplete = true;

                IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        if (mHelper == null) return;

                        // Is it a failure?
                        if (result.isFailure()) {
                            Log.i(TAG, "Failed to load inventory");
                            FlurryAgent.onEvent("Failed to load inventory", ParameterBuilder.aBuilder().withParam("Failure", result.getMessage()).build());
                            return;
                        }

                        // The Play product id is the lowercased constant, e.g. NO_ADS becomes
                        // "no_ads".
                        for (SKU sky : SKU.values()) {
                            if (inventory.hasPurchase(sky.toString().toLowerCase())) {
                                Log.i(TAG, "Inventory contains: " + sky.toString().toLowerCase());
                                purchasedItems.add(sky);
                            } else {
                                Log.i(TAG, "Inventory miss: " + sky.toString().toLowerCase());
                                // A product missing from the inventory stops counting as
                                // purchased, even if it was added earlier.
                                purchasedItems.remove(sky);
                            }
                            SkuDetails skuDetails = inventory.getSkuDetails(sky.name().toLowerCase());
                            // Without details the previously stored price for this SKU stays in
                            // the map.
                            if (skuDetails == null) {
                                Log.i(TAG, "No SKU details found for: " + sky.name().toLowerCase());
                            } else {
                                String price = skuDetails.getPrice();
                                skyPriceMap.put(sky, price);
                            }
                        }

                        // notify listeners whether ads removal has been purchased
                        if (!isSkuAvailable(SKU.NO_ADS)) {
                            eventBus.post(new AdsNotPurchasedEvent());
                        } else if (isSkuAvailable(SKU.NO_ADS)) {
                            eventBus.post(new AdsPurchasedEvent());
                        }
                    }
                };

                mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mHelper != null) {
            // Dispose and then null, so that pending listeners see null and return.
            mHelper.dispose();
            mHelper = null;
        }
    }

    @Override
    public void initiateSkuPurchase(SKU skuName, final BillingService.PurchaseCallback callback) {
        String sku = skuName.toString().toLowerCase();
        Log.d(TAG, "Callback for data: " + callback);
        // Requires onCreate to have run and onDestroy not to have run, since mHelper is used
        // without a null check.
        mHelper.launchPurchaseFlow(mainActivity, sku, 10001, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (mHelper == null) {
                    Log.i(TAG, "mHelper is NULL");
                } else if (result.isFailure()) {
                    Log.d(TAG, "Error purchasing: " + result);
                    FlurryAgent.onEvent("Purchase failed", ParameterBuilder.aBuilder().withParam("message", result.getMessage()).build());
                    analitycsTracker.onViewOpened("Purchase failed");
                    callback.onPurchaseFailed(mainActivity);
                } else {
                    // Reverses the lowercasing, e.g. "no_ads" becomes NO_ADS; a product id
                    // matching no constant makes valueOf throw IllegalArgumentException.
                    SKU sky = SKU.valueOf(purchase.getSku().toUpperCase());
                    purchasedItems.add(sky);
                    analitycsTracker.onEvent("Purchase complete", ParameterBuilder.aBuilder().withParam("androidId", androidId));
                    analitycsTracker.onViewOpened("Purchase complete");
                    // notify listeners whether ads removal has been purchased
                    if (!isSkuAvailable(SKU.NO_ADS)) {
                        eventBus.post(new AdsNotPurchasedEvent());
                    } else if (isSkuAvailable(SKU.NO_ADS)) {
                        eventBus.post(new AdsPurchasedEvent());
                    }
                    Log.d(TAG, "Purchase complete for: " + sky);
                    // Called after the SKU is recorded and the ads event is posted, so the
                    // callback sees the updated state.
                    callback.onPurchaseComplete(mainActivity, sky);

                    Log.d(TAG, "Callback notified: " + callback);
                }
            }
        }, "DEVELOPER_PAYLOAD_PLACEHOLDER");
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Returns false once the helper is disposed, leaving the result to the caller.
        return (mHelper == null) ? false : mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isSetupDone() {
        return hasSetupComplete;
    }
}
