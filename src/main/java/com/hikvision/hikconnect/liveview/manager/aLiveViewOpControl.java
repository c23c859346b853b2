package com.hikvision.hikconnect.liveview.manager;

import com.videogo.util.WINDOW_MODE;

import unnamed.LiveViewInfo;

/**
 * Runs the live view screen for its activity: the selected window, the window mode, the page
 * size and the orientation. A window mode the user picks is handed back to the ControlListener.
 */
public abstract class aLiveViewOpControl {

    /** The activity that lays the windows out in a new mode. */
    public interface ControlListener {
        void onWindowModeChanged(WINDOW_MODE windowMode);
    }

    public abstract void setLiveView(LiveViewInfo info);

    public abstract void onWindowModeChanged(WINDOW_MODE windowMode);

    public abstract void refreshView();

    public abstract void onOrientationChanged(int screenOrientation);

    public abstract void clearDisplay();

    public abstract void updateSize(int width, int height);

    public abstract void setSixteenNineRatio();
}
