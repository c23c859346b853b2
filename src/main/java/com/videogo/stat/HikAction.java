package com.videogo.stat;

/** The user actions that the app counts. */
public enum HikAction {
    ACTION_MYCAMERALIST_add,
    ACTION_MYCAMERALIST_moreinfo,
    ACTION_MYCAMERALIST_play,
    ACTION_MYCAMERALIST_setting,
    CL_failRetry,
    CL_refresh,
    EM_remotePlay,
    RP_highQuality,
    RP_lowQuality,
    RP_midQuality,
    SP7_notice
}
