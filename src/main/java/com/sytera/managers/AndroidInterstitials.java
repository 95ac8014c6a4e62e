/*
 * Wraps the Play services interstitial so that shared code needs only one call. Loading starts in
 * the constructor. After each successful show, a fresh InterstitialAd is created and loaded into
 * m_Interstitial, which is replaced rather than reset.
 */
package com.sytera.managers;

import android.app.Activity;

import com.sytera.core.InterstitialInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial loaded. An advert can be shown once, so a new one is loaded after each
 * show.
 */
public class AndroidInterstitials implements InterstitialInterface {

    private String m_AdUnitKey;
    private InterstitialAd m_Interstitial;
    private Activity m_Activity;

    public AndroidInterstitials(Activity activity, String adUnitKey) {
        m_Activity = activity;
        m_AdUnitKey = adUnitKey;
        loadInterstitial();
    }

    private void loadInterstitial() {
        // A new InterstitialAd is built on every load, and the one shown before is dropped.
        m_Interstitial = new InterstitialAd(m_Activity);
        m_Interstitial.setAdUnitId(m_AdUnitKey);
        m_Interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {

        // Called from the GL thread; the advert is shown from the UI thread, and only if it has
        // finished loading.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the advert is still loading, the call does nothing and starts no reload, so
                // the pending load carries on and the next show can succeed.
                if (m_Interstitial.isLoaded()) {
                    m_Interstitial.show();
                    loadInterstitial();
                }
            }
        });

    }

}
