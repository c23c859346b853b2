package com.hikvision.hikconnect.devicemgt.sadp;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Lists the devices found on the LAN. The app only opens this screen; it holds no code of its own. */
public class SADPDeviceListActivity extends BaseActivity {
}
