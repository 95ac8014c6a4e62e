// Stand-in for the Facebook Android SDK 3.x FacebookRequestError (not served by any registry).
package com.facebook;

public class FacebookRequestError {

    private final int m_Code;
    private final String m_Type;
    private final FacebookException m_Exception;

    FacebookRequestError(int code, String type, String message) {
        m_Code = code;
        m_Type = type;
        m_Exception = new FacebookException(message);
    }

    public int getErrorCode() {
        return m_Code;
    }

    public String getErrorType() {
        return m_Type;
    }

    /** The stand-in gives no sub-codes. */
    public int getSubErrorCode() {
        return -1;
    }

    /** The stand-in gives no user-facing message. */
    public int getUserActionMessageId() {
        return 0;
    }

    public FacebookException getException() {
        return m_Exception;
    }

    public String getErrorMessage() {
        return m_Exception.getMessage();
    }

    @Override
    public String toString() {
        return "{code: " + m_Code + ", type: " + m_Type + ", message: " + getErrorMessage() + "}";
    }
}
