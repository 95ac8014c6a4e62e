// Stand-in for the in-app billing helper's Inventory (not served by any registry).
package com.sytera.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> m_Purchases = new HashMap<>();

    /** The stand-in store lists no products, so it has no details or prices to give. */
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public boolean hasPurchase(String sku) {
        return m_Purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return m_Purchases.get(sku);
    }

    void addPurchase(Purchase p) {
        m_Purchases.put(p.getSku(), p);
    }
}
