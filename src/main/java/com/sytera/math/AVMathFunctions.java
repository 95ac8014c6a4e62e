/*
 * Static 2D helpers on Point: rotation about a centre, and distance.
 */
package com.sytera.math;

public class AVMathFunctions {

    /**
     * Returns p rotated about centre, counter-clockwise for positive degrees (y up), as a new Point.
     */
    public static Point rotatePoint(Point p, Point centre, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        double dx = p.x - centre.x, dy = p.y - centre.y;
        // Rotating (1,0) about (0,0) by 90 gives (0,1), apart from floating-point rounding of cos.
        return new Point(centre.x + dx * cos - dy * sin, centre.y + dx * sin + dy * cos);
    }

    public static double distanceBetweenPoints(Point a, Point b) {
        // Math.hypot avoids overflow in the squares. For example, (0,0) to (3,4) gives 5.
        return Math.hypot(b.x - a.x, b.y - a.y);
    }
}
