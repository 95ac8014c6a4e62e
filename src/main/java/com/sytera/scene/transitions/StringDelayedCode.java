/*
 * Like DelayedCode, except that codeToRun receives one String argument.
 */
package com.sytera.scene.transitions;

/**
 * Code to run later with a String result, e.g. a user name once it has been fetched.
 */
public abstract class StringDelayedCode {
    public abstract void codeToRun(String value);
}
