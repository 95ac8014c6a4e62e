/*
 * Copies one file from a server location to a local location, and may throw any exception.
 */
package com.sytera.ads;

/**
 * Replaces DynamicAdLoader's built-in download of an advert image.
 */
public interface Copier {

    void copyFile(String serverLocation, String localLocation) throws Exception;
}
