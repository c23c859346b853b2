package com.mcu.iVMS.business.play;

/** A rectangle in the player's terms (left, top, right, bottom), as the zoom of a local live view gives it. */
public class CustomRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
