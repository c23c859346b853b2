package com.videogo.widget;

import org.MediaPlayer.PlayM4.Player;

/**
 * A rectangle in float view coordinates, used for digital zoom: the view's own bounds and the
 * zoomed, panned area.
 */
public class CustomRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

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
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }

    /**
     * Moves a player's display region back inside the play window when it sticks out, keeping its
     * size; a region wider or taller than the window is cut to it.
     */
    public static void fitRegion(Player.MPRect window, Player.MPRect region) {
        int width = Math.min(region.right - region.left, window.right - window.left);
        int height = Math.min(region.bottom - region.top, window.bottom - window.top);
        if (region.left < window.left) {
            region.left = window.left;
        } else if (region.left + width > window.right) {
            region.left = window.right - width;
        }
        if (region.top < window.top) {
            region.top = window.top;
        } else if (region.top + height > window.bottom) {
            region.top = window.bottom - height;
        }
        region.right = region.left + width;
        region.bottom = region.top + height;
    }

    @Override
    public String toString() {
        return "CustomRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
