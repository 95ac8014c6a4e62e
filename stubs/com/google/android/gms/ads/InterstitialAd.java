// Stand-in for the Google Play services (Mobile Ads) InterstitialAd (not served by any registry).
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

/**
 * Loads at once; showing covers the screen with a plain full-screen dialog until it is closed.
 * A shown advert is used up.
 */
public class InterstitialAd {

    private final Context m_Context;
    private boolean m_Loaded;

    public InterstitialAd(Context context) {
        m_Context = context;
    }

    /**
     * The id is dropped; the SDK needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        m_Loaded = true;
    }

    public boolean isLoaded() {
        return m_Loaded;
    }

    public void show() {
        m_Loaded = false;
        new Dialog(m_Context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
    }
}
