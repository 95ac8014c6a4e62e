// Stand-in for the Google Play services ConnectionResult (not served by any registry).
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
