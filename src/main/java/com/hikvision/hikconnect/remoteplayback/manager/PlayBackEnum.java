package com.hikvision.hikconnect.remoteplayback.manager;

/** The states of a playback window. */
public enum PlayBackEnum {
    PLAYBACK_ADD_STATUS,
    PLAYBACK_READY_STATUS,
    PLAYBACK_PLAYING_STATUS,
    PLAYBACK_PAUSE_STATUS,
    PLAYBACK_ENCTYPT_STATUS,
    PLAYBACK_STOP_STATUS,
    PLAYBACK_EXTRA_STOP_STATUS
}
