/*
 * Button that tints its single sprite with the pressed colour while a point is inside it and with
 * the unpressed colour otherwise. contains does the hit test and the recolouring together, and
 * onRelease or unpress return the sprite to the unpressed colour.
 */
package com.sytera.scene.buttons;

import com.sytera.math.Point;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TintButton extends AVButton {
    protected AVColor m_Unpressed;
    protected AVColor m_Pressed;
    protected AVSprite m_Sprite;

    public TintButton(TextureRegion content, AVColor unpressed, AVColor pressed) {
        m_Sprite = new AVSprite(content);
        m_Unpressed = unpressed;
        m_Pressed = pressed;
        // The sprite starts in the unpressed colour before any hit test runs.
        m_Sprite.setTint(unpressed);
        addChild(m_Sprite);
    }

    public void unpress() {
        m_Sprite.setTint(m_Unpressed);
    }

    @Override
    public boolean contains(float tX, float tY) {
        boolean contains = false;

        Point baseLeft = getGlobal(new Point(0, 0));
        // The hit box spans the local origin to the sprite's far corner in global coordinates;
        // corners are swapped per axis so the bounds stay ordered when axes flip.
        Point topRight = getGlobal(new Point(m_Sprite.getX() + m_Sprite.getWidth(), m_Sprite.getY() + m_Sprite.getHeight()));

        double baseLeftTemp;

        if (baseLeft.x > topRight.x) {
            baseLeftTemp = baseLeft.x;
            baseLeft.x = topRight.x;
            topRight.x = baseLeftTemp;
        }
        if (baseLeft.y > topRight.y) {
            baseLeftTemp = baseLeft.y;
            baseLeft.y = topRight.y;
            topRight.y = baseLeftTemp;
        }

        if (tY >= baseLeft.y && tY <= topRight.y && tX >= baseLeft.x && tX <= topRight.x) {
            contains = true;
        }

        // The colour follows the latest hit test, so calling contains for a pointer outside the
        // button also clears a pressed tint.
        if (contains) {
            m_Sprite.setTint(m_Pressed);
        } else {
            m_Sprite.setTint(m_Unpressed);

        }
        return contains;
    }

    @Override
    public float getWidth() {
        return m_Sprite.getWidth() * scaleX;
    }

    @Override
    public float getHeight() {
        return m_Sprite.getHeight() * scaleY;
    }

    @Override
    public void onPress(float tX, float tY) {

    }

    @Override
    public void onRelease(float tX, float tY) {
        unpress();
    }

    @Override
    public void onClick(float tX, float tY) {

    }

    @Override
    public void sendTouchInfo(float tX, float tY) {

    }

    @Override
    public void onTouchUp(float x, float y) {

    }

}
