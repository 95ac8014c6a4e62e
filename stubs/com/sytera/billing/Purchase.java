// Stand-in for the in-app billing helper's Purchase (not served by any registry).
package com.sytera.billing;

public class Purchase {

    private final String m_Sku;

    Purchase(String sku) {
        m_Sku = sku;
    }

    public String getSku() {
        return m_Sku;
    }
}
