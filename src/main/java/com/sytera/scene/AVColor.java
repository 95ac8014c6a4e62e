/*
 * Holds four public float channels, given at construction.
 */
package com.sytera.scene;

/**
 * An RGBA colour, 0..1 per channel. Shared as a value: nothing changes one it was given.
 */
public class AVColor {
    public float r, g, b, a;

    /**
     * Colours built from three channels are fully opaque, because alpha is set to 1.
     */
    public AVColor(float r, float g, float b) {
        this(r, g, b, 1);
    }

    public AVColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
