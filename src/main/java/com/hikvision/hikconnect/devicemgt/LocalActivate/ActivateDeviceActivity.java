package com.hikvision.hikconnect.devicemgt.LocalActivate;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Activates a local device that has no password yet. The app only opens this screen; it holds no code of its own. */
public class ActivateDeviceActivity extends BaseActivity {
}
