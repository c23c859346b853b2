package com.hikvision.hikconnect.devicelist;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Looks a device up by its serial number. The app only opens this screen; it holds no code of its own. */
public class SeriesNumSearchActivity extends BaseActivity {
}
