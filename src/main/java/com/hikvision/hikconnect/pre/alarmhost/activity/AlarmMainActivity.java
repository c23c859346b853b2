package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.hikvision.hikconnect.pre.BaseActivity;

/** The alarm host's main screen. The app only opens this screen; it holds no code of its own. */
public class AlarmMainActivity extends BaseActivity {
}
