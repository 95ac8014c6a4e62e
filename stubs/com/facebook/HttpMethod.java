// Stand-in for the Facebook Android SDK 3.x HttpMethod (not served by any registry).
package com.facebook;

/**
 * The SDK enum also has DELETE.
 */
public enum HttpMethod {
    GET, POST
}
