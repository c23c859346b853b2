package com.hikvision.hikconnect.devicelist;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Sets up a device's Wi-Fi. The app only opens this screen; it holds no code of its own. */
public class AutoWifiNetConfigActivity extends BaseActivity {
}
