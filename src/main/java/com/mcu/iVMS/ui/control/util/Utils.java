package com.mcu.iVMS.ui.control.util;

/** Screen geometry helpers. */
public class Utils {

    /** Distance between two points given as {x, y}. */
    public static double getDistance(float[] p1, float[] p2) {
        double dx = p2[0] - p1[0];
        double dy = p2[1] - p1[1];
        return Math.sqrt(dx * dx + dy * dy);
    }
}
