// Stand-in for the in-app billing helper's SkuDetails (not served by any registry).
package com.sytera.billing;

public interface SkuDetails {

    String getPrice();
}
