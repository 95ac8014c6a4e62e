// Stand-in for the Google Play services (Mobile Ads) AdSize (not served by any registry).
package com.google.android.gms.ads;

public final class AdSize {

    /** Full width, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int m_HeightDp;

    private AdSize(int heightDp) {
        m_HeightDp = heightDp;
    }
}
