/*
 * Lets shared game code ask the platform to show a full-screen advert.
 */
package com.sytera.core;

public interface InterstitialInterface {
    void show();
}
