// Stand-in for the Facebook Android SDK 3.x AppEventsLogger (not served by any registry).
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

    /** Activations not yet matched by a deactivation. */
    public static int activeCount;

    /**
     * Only counts calls; the SDK sends an app activation event.
     */
    public static void activateApp(Context context) {
        activeCount++;
    }

    public static void deactivateApp(Context context) {
        activeCount--;
    }
}
