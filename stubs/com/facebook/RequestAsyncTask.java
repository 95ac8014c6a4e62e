// Stand-in for the Facebook Android SDK 3.x RequestAsyncTask (not served by any registry).
package com.facebook;

/**
 * A plain class here, not an AsyncTask as in the SDK.
 */
public class RequestAsyncTask {

    private final Request[] m_Requests;

    public RequestAsyncTask(Request... requests) {
        m_Requests = requests;
    }

    public void execute() {
        Request.executeBatchAsync(m_Requests);
    }
}
