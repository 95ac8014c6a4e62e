package com.sytera.core;

import com.sytera.facebook.FacebookInterface;
import com.sytera.googleplay.GooglePlayInterface;

/**
 * Interface detailing the base of the Android Activity.
 */
public interface AndroidActivityBase {

    /**
     * Used by the game to gain access to the In App Billing Manager.
     *
     * @return BillingControl
     */
    BillingControl getBillingManager();

    /**
     * Used by the game to gain access to the Facebook manager.
     */
    FacebookInterface getFacebookManager();

    /**
     * Used by the game to gain access to the Google Play Manager.
     *
     * @return GooglePlayInterface
     */
    GooglePlayInterface getGooglePlayManager();

    /**
     * Used by the game to gain access to the analytics manager.
     */
    AnalyticsControl getAnalyticsManager();

    /**
     * Used by the game to gain access to Native Methods.
     */
    NativeControl getNativeControlManager();

    /**
     * Used by the game to gain access to the banner manager.
     */
    BannerControl getBannerManager();

    /**
     * Used by the game to gain access to the interstitial manager.
     */
    InterstitialInterface getInterstitialManager();

    String getPackageName();

    /**
     * NativeControl declares its own isOnline, so both interfaces expose an online check.
     */
    boolean isOnline();

    String getUserLanguage();

    void openAppStore(String titleID);

    void sendEmail();

}
