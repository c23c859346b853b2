package com.hikvision.hikconnect.devicemgt.config;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Configures a local device. The app only opens this screen; it holds no code of its own. */
public class LocalDeviceConfigActivity extends BaseActivity {
}
