package com.hikvision.hikconnect.devicemgt.add;

/** The parts of the add-device home screen. */
public interface AddDeiceHomeActivityContract {

    /** The screen's view. */
    interface HomeView {
    }
}
