package com.hikvision.hikconnect.devicelist;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Connects a device to the network by cable. The app only opens this screen; it holds no code of its own. */
public class AutoWifiConnectingActivity extends BaseActivity {
}
