package com.hikvision.hikconnect.liveview.manager;

/** The states of a live view window. */
public enum LiveViewEnum {
    LIVEVIEW_INIT,
    LIVEVIEW_START,
    LIVEVIEW_LOADING,
    LIVEVIEW_PLAYING,
    LIVEVIEW_ENCTYPT,
    LIVEVIEW_FAILURE,
    LIVEVIEW_STOP
}
