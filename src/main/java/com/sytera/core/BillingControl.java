package com.sytera.core;

/**
 * AVInAppManager implements this. Its getLocalisedCost returns defaultCost for SKUs outside its
 * inventory.
 */
public interface BillingControl {

    void requestPurchase(String SKU);

    void restorePurchases();

    /**
     * Gets the localised variant of price
     */
    String getLocalisedCost(String SKU, String defaultCost);

    /**
     * Get amount purchased e.g. for Consumables
     */
    int getAmountPurchased(String SKU);

    /**
     * An Activity will need to call the method to recieve callback when needed
     */
    void setInAppHandler(InAppCallback a);

}
