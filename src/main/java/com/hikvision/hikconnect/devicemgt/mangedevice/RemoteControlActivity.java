package com.hikvision.hikconnect.devicemgt.mangedevice;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Adds a remote control to a device. The app only opens this screen; it holds no code of its own. */
public class RemoteControlActivity extends BaseActivity {
}
