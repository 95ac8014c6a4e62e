package com.sytera.billing;

/**
 * Class supporting the definition of an InApp item
 * Can be based cross platform or single granularity
 * The Managed versions of the item will not be 'consumed' on the purchase of the item
 */
public class IAP {
    /**
     * Google's product ID. Needs to be setup in the Managed Products Console
     */
    public String googleID;
    /**
     * Amazon's product ID. Needs to be setup in the Managed Products Console
     */
    public String amazonID;
    /**
     * Name given to use. Could be used to help identify the item
     */
    public String name;
    /**
     * Default price given to the item. Usually displayed when localisation isn't available
     */
    public String defaultPrice;
    /**
     * Whether the InApp is Managed or Consumable
     */
    public boolean isManaged = false;

    /**
     * Define the parameters of the InApp
     * @param googleID Google's product ID. Needs to be setup in the Managed Products Console
     * @param amazonID Amazon's product ID. Needs to be setup in the Managed Products Console
     * @param name Name given to use. Could be used to help identify the item
     * @param defaultPrice Default price given to the item. Usually displayed when localisation isn't available
     * @param isManaged Whether the InApp is Managed or Consumable
     *
     * @see com.sytera.core.BillingControl
     */
    public IAP(String googleID, String amazonID, String name, String defaultPrice, boolean isManaged) {

        // The fields stay public because AVInAppManager overwrites defaultPrice with the store
        // price once the inventory query returns details. googleID must be non-null, since every
        // lookup calls googleID.equals.
        this.googleID = googleID;
        this.amazonID = amazonID;
        this.name = name;
        this.defaultPrice = defaultPrice;
        this.isManaged = isManaged;
    }
}
