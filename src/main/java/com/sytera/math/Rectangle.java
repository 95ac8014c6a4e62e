/*
 * A float box stored as a position plus width and height. The getters return the public fields
 * unchanged.
 */
package com.sytera.math;

public class Rectangle {
    public float xPos, yPos, width, height;

    public Rectangle(float x, float y, float width, float height) {
        xPos = x;
        yPos = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return xPos;
    }

    public float getY() {
        return yPos;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
