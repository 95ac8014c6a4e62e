/*
 * Subclasses put the deferred work in codeToRun, which takes no arguments.
 */
package com.sytera.scene.transitions;

/**
 * Code to run later, e.g. when a transition completes.
 */
public abstract class DelayedCode {
    public abstract void codeToRun();
}
