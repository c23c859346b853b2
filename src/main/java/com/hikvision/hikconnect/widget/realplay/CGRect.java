package com.hikvision.hikconnect.widget.realplay;

/**
 * A cell's bounds in the live view grid: the edges (left, top, right, bottom) and the same
 * bounds as origin and size (x, y, width, height).
 */
public class CGRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int x;
    public int y;
    public int width;
    public int height;

    public CGRect() {
    }

    public CGRect(int left, int top, int right, int bottom) {
        set(left, top, right, bottom);
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        x = left;
        y = top;
        width = right - left;
        height = bottom - top;
    }
}
