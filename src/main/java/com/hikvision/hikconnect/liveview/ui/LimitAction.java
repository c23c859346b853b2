package com.hikvision.hikconnect.liveview.ui;

import de.greenrobot.event.EventBus;

/**
 * The tap on a live-view window's limit banner button, posted on the default EventBus so the
 * screen that started the limited play can act on it.
 */
public class LimitAction {

    public static void onLimitClick() {
        EventBus.getDefault().post(new LimitAction());
    }
}
