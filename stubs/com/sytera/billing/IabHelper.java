// Stand-in for the in-app billing helper IabHelper of the Play Billing samples (not served by any registry).
package com.sytera.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A store that sells nothing: purchase flows end cancelled, and the user owns only what a test
 * recorded. Listeners are called on the main thread.
 */
public class IabHelper {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;

    /** The store's record of what the user owns. */
    private static final Set<String> s_Owned = ConcurrentHashMap.newKeySet();

    public static void recordPurchase(String sku) {
        s_Owned.add(sku);
    }

    public IabHelper(Context context, String base64PublicKey, Object owner) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(() -> listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful.")));
    }

    /**
     * This works even before startSetup and ignores both SKU arguments, while the real helper
     * throws IllegalStateException when setup is not done.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        for (String sku : s_Owned) {
            inventory.addPurchase(new Purchase(sku));
        }
        post(() -> listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        post(() -> listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELED, "User canceled."), null));
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Ownership is dropped at once on the calling thread, before the listener runs, while the
        // real helper consumes on a background thread.
        s_Owned.remove(purchase.getSku());
        post(() -> listener.onConsumeFinished(purchase, new IabResult(RESULT_OK, "Successful consume of sku " + purchase.getSku())));
    }

    /** No purchase screen is ever started, so no result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
