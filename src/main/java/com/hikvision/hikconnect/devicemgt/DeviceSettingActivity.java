package com.hikvision.hikconnect.devicemgt;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Settings of an owned device (extra com.videogo.EXTRA_DEVICE_ID). The app only opens this screen; it holds no code of its own. */
public class DeviceSettingActivity extends BaseActivity {
}
