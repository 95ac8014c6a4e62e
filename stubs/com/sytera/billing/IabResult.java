// Stand-in for the in-app billing helper's IabResult (not served by any registry).
package com.sytera.billing;

public class IabResult {

    private final int m_Response;
    private final String m_Message;

    IabResult(int response, String message) {
        m_Response = response;
        // The message is kept as given, while the real IabResult appends a description of the
        // response code.
        m_Message = message;
    }

    public boolean isSuccess() {
        return m_Response == IabHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return m_Message;
    }
}
