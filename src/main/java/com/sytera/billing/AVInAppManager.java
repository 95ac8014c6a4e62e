package com.sytera.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sytera.core.BillingControl;
import com.sytera.core.InAppCallback;

import java.util.ArrayList;

/**
 * Bridges BillingControl to IabHelper. Purchase counts live in the "PURCHASES" SharedPreferences
 * keyed by Google SKU, and every saved purchase adds one to its count.
 */
public class AVInAppManager implements BillingControl {
    // Debug tag, for logging
    static final String TAG = "AVInAppManager";


    private InAppCallback callback;

    private ArrayList<String> m_SkuList;

    private Activity m_Activity = null;
    private IAP[] m_Inventory;
    private String m_Base64Key;
    // The helper object
    private IabHelper mHelper;
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        public void onQueryInventoryFinished(IabResult result, Inventory inv) {

            if (!result.isFailure()) {
                // Missing sku details stop the price update without failing the query
                try {
                    // The first SKU without details throws and ends this loop quietly, so that
                    // item and all later ones keep their previous defaultPrice.
                    for (int i=0; i<m_Inventory.length; i++) {
                        Log.v("AV INAPP",inv.getSkuDetails(m_Inventory[i].googleID).toString());
                        m_Inventory[i].defaultPrice = inv.getSkuDetails(m_Inventory[i].googleID).getPrice();
                    }
                } catch (Exception e) {

                }


                // This runs on every successful query, restores included. Owned managed items are
                // saved again, so their count grows by one per query. Owned consumables are
                // consumed and counted only once consumption succeeds.
                for (int i=0; i<m_Inventory.length; i++) {

                    if (inv.hasPurchase(m_Inventory[i].googleID)) {
                        if (!m_Inventory[i].isManaged) {
                            mHelper.consumeAsync(inv.getPurchase(m_Inventory[i].googleID), mConsumeFinishedListener);
                        }else{
                            saveInApp(m_Inventory[i].googleID);
                        }
                    }

                }
            }
        }

    };
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }

            // A purchase whose SKU is not in m_Inventory is neither saved nor consumed.
            for (int i = 0; i < m_Inventory.length; i++) {
                if (m_Inventory[i].googleID.equals(purchase.getSku())) {
                    if (m_Inventory[i].isManaged) {
                        saveInApp(purchase.getSku());
                    } else {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                }
            }
        }
    };
    // Consumables are consumed here and then saved
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // A failed consume leaves the item owned and uncounted, so the next inventory query
            // consumes it again.
            if (result.isSuccess()) {
                saveInApp(purchase.getSku());
            }
        }


    };

    /**
     * AVInAppManager - Manages In App Purchases
     *
     * @param activity Activity in use
     * @param base64Key Base64Key from Google
     * @param Inventory List of In App Purchases to use
     */
    public AVInAppManager(Activity activity, String base64Key, IAP[] Inventory) {
        m_Activity = activity;
        m_Inventory = Inventory;
        m_Base64Key = base64Key;
        onCreate();
    }

    /**
     * requestPurchase - Initiate a purchase
     *
     * @param SKU A SKU to be purchased
     */
    @Override
    public void requestPurchase(String SKU) {
        mHelper.launchPurchaseFlow(m_Activity, SKU, RC_REQUEST,
                mPurchaseFinishedListener);
    }


    private void onCreate() {

        // create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(m_Activity, m_Base64Key, this);

        // initialize the helper. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    ArrayList<String> skuList = new ArrayList<String>();
                    for (int i = 0; i < m_Inventory.length; i++) {
                        skuList.add(m_Inventory[i].googleID);

                        Log.v("AV IN APPS", "adding to inventory " + m_Inventory[i].googleID);
                    }
                    // Details are requested so the inventory listener can copy store prices into
                    // defaultPrice.
                    mHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
                }
            }

        });
    }


    @Override
    public void restorePurchases() {
        // The SKU list is built once, on the first restore, from the googleIDs present at that
        // time.
        if (m_SkuList == null) {
            m_SkuList = new ArrayList<String>();
            for (int i = 0; i < m_Inventory.length; i++)
                m_SkuList.add(m_Inventory[i].googleID);
        }

        // Any exception from the query is swallowed, so the caller gets no sign that a restore did
        // not start.
        m_Activity.runOnUiThread(new RestorePurchaseThread());
    }

    private final class RestorePurchaseThread implements Runnable {
        public void run() {
            try {
                mHelper.queryInventoryAsync(true, m_SkuList, mGotInventoryListener);
            } catch (Exception e) {
            }
        }
    }

    public void onDestroy() {
        // After this, requestPurchase, restorePurchases and onActivityResult dereference a null
        // helper, so none may be called.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }


    /**
     * getInAppPrice - Get the localised cost of an In App
     *
     * @param SKU The SKU of the In App wanted
     * @return localised cost
     */

    public String getInAppPrice(String SKU) {
        for (int i = 0; i < m_Inventory.length; i++) {
            if (m_Inventory[i].googleID.equals(SKU))
                return m_Inventory[i].defaultPrice;
        }
        // An unknown SKU gives an empty string here, while getLocalisedCost returns the caller's
        // default instead.
        return "";
    }

    /**
     * Gets the localised cost of an In App, or the given default when the SKU is unknown
     *
     * @see AVInAppManager#getInAppPrice(String)
     */
    @Override
    public String getLocalisedCost(String SKU, String defaultCost) {
        for(int i=0;i<m_Inventory.length;i++)
        {
            if(m_Inventory[i].googleID.equals(SKU))
            {
                defaultCost = m_Inventory[i].defaultPrice;
                break;
            }
        }

        return defaultCost;
    }

    /**
     * Read, add one, then commit synchronously. The callback fires after the write, so
     * getAmountPurchased already sees the new count.
     */
    private void saveInApp(String ID) {

        SharedPreferences share = m_Activity.getSharedPreferences("PURCHASES", 0);
        int current = share.getInt(ID, 0);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(ID, current + 1);
        edit.commit();

        if (callback != null) {
            callback.handleNewPurchases();
        }
    }

    /**
     * getAmountPurchased - Used to check how many times an In App has been purchased
     *
     * @param ID SKU of In App
     * @return Integer for amount of times purchased
     */
    @Override
    public int getAmountPurchased(String ID) {
        SharedPreferences share = m_Activity.getSharedPreferences("PURCHASES", 0);
        int current = share.getInt(ID, 0);
        return current;
    }

    // Pass on the activity result to the helper for handling
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Purchases launched with RC_REQUEST finish through this call. The result says whether the
        // helper consumed the activity result.
        return mHelper.handleActivityResult(requestCode, resultCode, data);

    }

    /**
     * setInAppHandler - Sets the callback notified of new purchases
     *
     * @param a InAppCallback
     */
    @Override
    public void setInAppHandler(InAppCallback a) {
        callback = a;
    }

    // Used to select RC value for launching the In App Billing purchase UI.
    static final int RC_REQUEST = 10001;

}
