package com.videogo.widget;

/**
 * A rectangle in float view coordinates, used for digital zoom: the view's own bounds and the
 * zoomed, panned area. a and b are the short names the older files use for left and top; a() and
 * b() for width and height. Every change goes through set, which keeps both names equal.
 */
public class CustomRect {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float a;
    public float b;

    public CustomRect() {
    }

    public CustomRect(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.a = left;
        this.b = top;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }

    public float a() {
        return getWidth();
    }

    public float b() {
        return getHeight();
    }

    @Override
    public String toString() {
        return "CustomRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
