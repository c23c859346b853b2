package com.hikvision.hikconnect.pyronix;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Main screen of an alarm panel, opened with the panel's id in "com.videogo.EXTRA_DEVICE_ID". */
public class PyronixMainActivity extends BaseActivity {
}
