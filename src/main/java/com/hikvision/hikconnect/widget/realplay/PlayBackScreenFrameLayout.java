/*
 * A playback-screen window that adds nothing to ScreenFrameLayout: its constructors only pass
 * context, attributes and style on, so it keeps the parent's index and ratio.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;

/** One window of the playback screen. */
public class PlayBackScreenFrameLayout extends ScreenFrameLayout {

    public PlayBackScreenFrameLayout(Context context) {
        super(context);
    }

    public PlayBackScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayBackScreenFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
