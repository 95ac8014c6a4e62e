// Stand-in for the Google Play services PendingResult (not served by any registry).
package com.google.android.gms.common.api;

/**
 * A result that is already there: the callback runs at once.
 */
public class PendingResult<R extends Result> {

    private final R m_Result;

    public PendingResult(R result) {
        m_Result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(m_Result);
    }
}
