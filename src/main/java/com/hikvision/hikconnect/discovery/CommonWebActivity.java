package com.hikvision.hikconnect.discovery;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Shows a web page. The app only opens this screen; it holds no code of its own. */
public class CommonWebActivity extends BaseActivity {
}
