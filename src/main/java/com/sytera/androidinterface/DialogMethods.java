/*
 * Implementations hold the code to run for each answer of one dialog.
 */
package com.sytera.androidinterface;

/**
 * The answer to a native dialog: yes() for ok/yes, no() for cancel/no.
 */
public interface DialogMethods {
    void yes();

    void no();
}
