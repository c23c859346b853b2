package unnamed;

import com.videogo.widget.CustomRect;

/**
 * Told of the gestures on the live view layout: pinch zoom of the current window's picture, taps,
 * and PTZ drags while PTZ is open.
 */
public interface ElectronZoomListener {
    /** The current window's zoom scale (1 when not zoomed). */
    float getScale();

    /** Zooms the current window's picture to the region rect2 of the full picture rect1. */
    void zoomRegion(float scale, CustomRect rect1, CustomRect rect2);

    void onDoubleClick();

    void controlPtz(int command, boolean start, boolean fast);

    void onSingleClick();
}
