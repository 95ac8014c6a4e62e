/*
 * Subclasses implement getValue. type defaults to INOUT, and reading it is left to each subclass.
 */
package com.sytera.scene.transitions.eases;

/**
 * Maps a linear progress 0..1 onto a curve. type picks the end that is eased.
 */
public abstract class Ease {
    public enum EaseType { IN, OUT, INOUT }

    protected EaseType type = EaseType.INOUT;

    public abstract float getValue(float p);
}
