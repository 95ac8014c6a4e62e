/*
 * Button that shrinks its image while a point is inside it and restores full size otherwise. The
 * image sits in an inner container whose origin is placed at the image centre, with the image
 * offset back by half its size. Scaling the container therefore shrinks the image about its
 * middle. Content added through addChild goes into that container and shrinks with it.
 */
package com.sytera.scene.buttons;

import com.sytera.math.Point;
import com.sytera.scene.AVColor;
import com.sytera.scene.AVSprite;
import com.sytera.scene.Entity;
import com.sytera.scene.Layer;
import com.sytera.scene.Tintable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ScaleButton extends AVButton implements Tintable {

    private final float m_ScaleFactorX;
    private final float m_ScaleFactorY;
    /**
     * Inner container that is scaled on press; it is the button's only direct child.
     */
    protected Entity m_Sprite = new Entity();
    private AVSprite sprite;

    public ScaleButton(TextureRegion content, float scaleAmount) {
        sprite = new AVSprite(content);

        sprite.setScaleCenter(sprite.getWidth() / 2, sprite.getHeight() / 2);

        // Scale that removes scaleAmount pixels per axis: width 100 and scaleAmount 10 give 0.9,
        // taking 5 px off each side.
        m_ScaleFactorX = (sprite.getWidth() - scaleAmount) / sprite.getWidth();
        m_ScaleFactorY = (sprite.getHeight() - scaleAmount) / sprite.getHeight();

        m_Sprite.addChild(sprite);
        // Added directly and parented by hand, because the overridden addChild would put the
        // container inside itself.
        m_Children.add(m_Sprite);
        m_Sprite.parent = this;

        m_Sprite.setPosition(sprite.getWidth() / 2, sprite.getHeight() / 2);
        sprite.setPosition(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
    }

    public void unpress() {
        m_Sprite.setScale(1, 1);
    }

    @Override
    public boolean contains(float tX, float tY) {
        boolean contains = false;

        Point baseLeft = getGlobal(new Point(0, 0));
        // Dividing out this button's scale leaves the image's local size, which getGlobal then
        // maps; the corner swaps below keep the bounds ordered when axes flip.
        Point topRight = getGlobal(new Point(getWidth() / scaleX, getHeight() / scaleY));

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

        if (contains) {
            m_Sprite.setScale(m_ScaleFactorX, m_ScaleFactorY);
        } else {
            m_Sprite.setScale(1, 1);

        }

        return contains;
    }

    @Override
    public float getWidth() {
        return (sprite.getWidth() * sprite.scaleX) * scaleX;
    }

    @Override
    public float getHeight() {
        return (sprite.getHeight() * sprite.scaleY) * scaleY;
    }

    @Override
    public void onPress(float tX, float tY) {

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
    public void onRelease(float tX, float tY) {
        m_Sprite.setScale(1, 1);
    }

    @Override
    public void addChild(Layer child) {
        m_Sprite.addChild(child);
    }

    @Override
    public void removeChild(Layer child) {
        m_Sprite.removeChild(child);
    }

    @Override
    public void setTint(float r, float g, float b, float a) {
        // Delegates to the inner container that holds the image and any added children.
        m_Sprite.setTint(r, g, b, a);
    }

    @Override
    public void setTint(AVColor c) {
        setTint(c.r, c.g, c.b, c.a);
    }

}
