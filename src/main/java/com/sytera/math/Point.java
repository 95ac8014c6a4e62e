/*
 * A mutable pair of doubles. copy returns a separate Point, so later changes to one do not affect
 * the other.
 */
package com.sytera.math;

public class Point {
    public double x, y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point copy() {
        return new Point(x, y);
    }
}
