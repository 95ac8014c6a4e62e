/*
 * Implements AnalyticsControl by logging only, with every call becoming an AVDebug line under one
 * tag. onStart and onStop are not part of the interface, so the host must hold this class to call
 * them.
 */
package com.sytera.managers;

import android.app.Activity;

import com.sytera.core.AnalyticsControl;
import com.sytera.utils.AVDebug;

/**
 * Analytics on Android: sessions follow the activity's start and stop, and screen views and
 * events are written to the debug log under the analytics key.
 */
public class AndroidAnalytics implements AnalyticsControl {

    private static String TAG = "AndroidAnalytics";
    /**
     * Appears only in the session start and stop log lines.
     */
    private String m_AnalyticsKey;

    public AndroidAnalytics(Activity activity, String analyticsKey) {
        m_AnalyticsKey = analyticsKey;
    }

    public void onStart() {
        AVDebug.Log(TAG, "Session start " + m_AnalyticsKey);
    }

    public void onStop() {
        AVDebug.Log(TAG, "Session stop " + m_AnalyticsKey);
    }

    @Override
    public void sendScreenView(String screen) {
        AVDebug.Log(TAG, "Screen view " + screen);
    }

    @Override
    public void trackEvent(String category, String action, String label, long value) {
        // The four fields are joined with commas in parameter order. For example, ("menu", "tap",
        // "play", 1) logs "Track Event menu,tap,play,1".
        AVDebug.Log(TAG, "Track Event " + category + "," + action + "," + label + "," + value);
    }

}
