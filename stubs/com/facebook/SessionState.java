// Stand-in for the Facebook Android SDK 3.x SessionState (not served by any registry).
package com.facebook;

/**
 * The SDK has more states, such as OPENING, OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED.
 */
public enum SessionState {
    CREATED, OPENED, CLOSED
}
