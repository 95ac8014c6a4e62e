/*
 * Provides one logging call that works both before and after libGDX starts.
 */
package com.sytera.utils;

import com.badlogic.gdx.Gdx;

public class AVDebug {

    /**
     * Logs through libGDX once it is running, to standard output before that.
     */
    public static void Log(String tag, String msg) {
        // Gdx.app stays null until libGDX sets it. Until then, the fallback prints "tag: msg".
        if (Gdx.app != null)
            Gdx.app.log(tag, msg);
        else
            System.out.println(tag + ": " + msg);
    }
}
