/*
 * Static holders for the game's shared art, filled in by load.
 */
package com.sytera.yetislide;

import com.sytera.scene.text.AVFont;
import com.sytera.texture.TextureManager;

/**
 * The shared art: one texture atlas for every sprite and the pixel font for text.
 */
public class Assets {

    public static TextureManager yetiMain;
    public static AVFont pixelText;

    /**
     * Both fields are null until load runs, so it must come before any sprite or text is built
     * from them.
     */
    public static void load() {
        yetiMain = new TextureManager("data/yetiMain.png", "data/yetiMain.xml", true);
        pixelText = new AVFont("data/pixelText.png", "data/pixelText.xml", 0);
    }
}
