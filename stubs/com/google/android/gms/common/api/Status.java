// Stand-in for the Google Play services Status (not served by any registry).
package com.google.android.gms.common.api;

public class Status {

    private final int m_StatusCode;

    /** 0 means success. */
    public Status(int statusCode) {
        m_StatusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only code zero counts as success here, while the real Status also treats negative codes
        // as success.
        return m_StatusCode == 0;
    }
}
