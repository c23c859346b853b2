package com.hikvision.hikconnect.liveview;

import com.videogo.util.WINDOW_MODE;

/** Paging of the live view windows: each page holds one window mode's grid. */
public class LiveViewContant {

    /** The pages needed for windowCount windows, at least one. */
    public static int getPageCount(int windowCount, WINDOW_MODE windowMode) {
        int perPage = windowMode.getWindowCount();
        return Math.max(1, (windowCount + perPage - 1) / perPage);
    }

    /** The page the window of that index is on. */
    public static int getPageIndex(int windowIndex, WINDOW_MODE windowMode) {
        return windowIndex / windowMode.getWindowCount();
    }
}
