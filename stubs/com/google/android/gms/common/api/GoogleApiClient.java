// Stand-in for the Google Play services GoogleApiClient (not served by any registry).
package com.google.android.gms.common.api;

public class GoogleApiClient {

    private boolean m_Connected;

    /**
     * Connects at once with no callbacks; the SDK connects asynchronously.
     */
    public void connect() {
        m_Connected = true;
    }

    public void disconnect() {
        m_Connected = false;
    }

    public boolean isConnected() {
        return m_Connected;
    }
}
