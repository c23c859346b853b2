package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One play window of a multi-window layout: its index among the windows, and the ratio of the
 * short side to the long side of the video it shows (16:9 until a resolution is known).
 */
public class ScreenFrameLayout extends FrameLayout {

    private int screenIndex;
    private float mRealRatio = 9f / 16f;

    public ScreenFrameLayout(Context context) {
        super(context);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public float getmRealRatio() {
        return mRealRatio;
    }

    public void setmRealRatio(float ratio) {
        this.mRealRatio = ratio;
    }
}
