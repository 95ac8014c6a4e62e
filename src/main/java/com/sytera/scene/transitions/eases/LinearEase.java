package com.sytera.scene.transitions.eases;

/**
 * The identity curve: it returns p unchanged, whatever type is set.
 */
public class LinearEase extends Ease {
    @Override
    public float getValue(float p) {
        return p;
    }
}
