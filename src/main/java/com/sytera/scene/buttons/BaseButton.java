/*
 * Two-state button that shows its pressed child while a point lies inside it and its unpressed
 * child otherwise. The swap is a side effect of contains, so each hit test also updates the
 * visuals, and onRelease or unpress restore the unpressed look. Both constructors add the
 * unpressed child before the pressed one and start with the pressed child hidden.
 */
package com.sytera.scene.buttons;

import com.sytera.math.Point;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BaseButton extends AVButton implements Tintable {
    protected final Entity m_Pressed;
    /**
     * Its size sets the hit box and the reported width and height; the pressed child's size is
     * never consulted.
     */
    protected Entity m_Unpressed;

    public BaseButton(TextureRegion unpressed, TextureRegion pressed) {
        m_Unpressed = new AVSprite(unpressed);
        m_Pressed = new AVSprite(pressed);
        addChild(m_Unpressed);
        addChild(m_Pressed);
        m_Pressed.visible = false;
    }

    public void unpress() {
        m_Pressed.visible = false;
        m_Unpressed.visible = true;
    }

    public BaseButton(Entity unpressed, Entity pressed) {
        m_Unpressed = unpressed;
        m_Pressed = pressed;
        addChild(m_Unpressed);
        addChild(m_Pressed);
        m_Pressed.visible = false;
    }

    @Override
    public boolean contains(float tX, float tY) {
        boolean contains = false;

        // The hit box runs from the local origin to the unpressed child's far corner, both mapped
        // to global coordinates.
        Point baseLeft = getGlobal(new Point(0, 0));
        Point topRight = getGlobal(new Point(m_Unpressed.getX() + m_Unpressed.getWidth(), m_Unpressed.getY()
                + m_Unpressed.getHeight()));
        double baseLeftTemp;

        // Swapping corners per axis gives an ordered min/max box even when a negative scale or
        // rotation flips the mapped corners, e.g. x from 50 to 10 becomes 10 to 50.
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

        m_Pressed.visible = contains;
        m_Unpressed.visible = !contains;

        return contains;
    }

    @Override
    public float getWidth() {
        return m_Unpressed.getWidth() * scaleX;
    }

    @Override
    public float getHeight() {
        return m_Unpressed.getHeight() * scaleY;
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

    @Override
    public void setTint(float r, float g, float b, float a) {
        // Children that are not Tintable keep their own colours.
        for (int i = 0; i < m_Children.size(); i++) {
            if (m_Children.get(i) instanceof Tintable) {
                ((Tintable) m_Children.get(i)).setTint(r, g, b, a);
            }
        }
    }

    @Override
    public void setTint(AVColor c) {
        setTint(c.r, c.g, c.b, c.a);
    }

}
