/*
 * Default purchase callback: a completed purchase is only logged, while a failed one shows an
 * alert built on the given MainActivity with the failed_to_purchase message.
 */
package com.mivivex.hangman.billing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;

public class BasePurchaseCallback implements BillingService.PurchaseCallback {

    private static final String TAG = "BasePurchaseCallback";

    @Override
    public void onPurchaseComplete(MainActivity mainActivity, SKU sku) {
        Log.d(TAG, "STUB onPurchaseComplete");
    }

    @Override
    public void onPurchaseFailed(MainActivity mainActivity) {
        Log.d(TAG, "STUB onPurchaseFailed");
        AlertDialog.Builder bld = new AlertDialog.Builder(mainActivity);
        bld.setMessage(R.string.failed_to_purchase);
        // The OK listener does nothing, so pressing it just closes the dialog.
        bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        bld.show();
    }
}
