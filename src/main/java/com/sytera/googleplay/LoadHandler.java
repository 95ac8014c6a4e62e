/*
 * A single callback that takes the loaded data as one String.
 */
package com.sytera.googleplay;

/**
 * Receives loaded game data.
 */
public interface LoadHandler {

    void onLoad(String data);
}
