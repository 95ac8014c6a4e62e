/*
 * A single method that billing code calls back, with no purchase details passed.
 */
package com.sytera.core;

/**
 * Told by the billing manager when new purchases have arrived.
 */
public interface InAppCallback {
    void handleNewPurchases();
}
