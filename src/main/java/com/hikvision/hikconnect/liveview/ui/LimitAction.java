package com.hikvision.hikconnect.liveview.ui;

import de.greenrobot.event.EventBus;

/**
 * The tap on a live-view window's limit banner button, posted on the default EventBus to the
 * windows counting down to their limit (RealPlayController), which then play on.
 */
public class LimitAction {

    public static void onLimitClick() {
        EventBus.getDefault().post(new LimitAction());
    }
}
