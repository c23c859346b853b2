package com.hikvision.hikconnect.devicemgt;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Information of a device without video. The app only opens this screen; it holds no code of its own. */
public class NonVideoDeviceInfoActivity extends BaseActivity {
}
