/*
 * contains decides whether a touch point belongs to this object. Each of the other methods takes
 * one kind of touch event together with its point.
 */
package com.sytera.scene;

/**
 * Receives the touch events AVScreen.checkTouches sends, in world coordinates.
 */
public interface Touchable {
    boolean contains(float tX, float tY);

    void onPress(float tX, float tY);

    void onRelease(float tX, float tY);

    void onClick(float tX, float tY);

    void onTouchUp(float x, float y);

    void sendTouchInfo(float tX, float tY);
}
