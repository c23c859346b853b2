package com.hikvision.hikconnect.remoteplayback.manager;

/** The states of the search for recordings of a playback window. */
public enum PlayBackSearchEnum {
    PLAYBACK_SEARCH_INIT,
    PLAYBACK_SEARCHING,
    PLAYBACK_SEARCH_SUCCESS,
    PLAYBACK_SEARCH_NONE,
    PLAYBACK_NO_CARD,
    PLAYBACK_SEARCH_FAIL
}
