/*
 * Adds two per-glyph layout offsets to a texture region. Placement within the texture, including
 * trim and frame size, is left entirely to AVTextureRegion.
 */
package com.sytera.scene.text;

import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.Texture;

/**
 * A glyph region with the BMFont xoffset/yoffset used when laying out text.
 */
public class AVFontTextureRegion extends AVTextureRegion {
    private final int m_XOffset, m_YOffset;

    public AVFontTextureRegion(Texture texture, int x, int y, int width, int height, int trimX, int trimY,
                               int frameWidth, int frameHeight, int xOffset, int yOffset) {
        // Every argument except the two offsets is passed unchanged to AVTextureRegion.
        super(texture, x, y, width, height, trimX, trimY, frameWidth, frameHeight);
        // The offsets are final, so a glyph's layout offsets never change after it is built.
        m_XOffset = xOffset;
        m_YOffset = yOffset;
    }

    public int getXOffset() {
        return m_XOffset;
    }

    public int getYOffset() {
        return m_YOffset;
    }
}
