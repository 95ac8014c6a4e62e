package com.sytera.scene;

/**
 * Offers two ways to give a tint: four floats, or an AVColor.
 */
public interface Tintable {
    void setTint(float r, float g, float b, float a);

    void setTint(AVColor c);
}
