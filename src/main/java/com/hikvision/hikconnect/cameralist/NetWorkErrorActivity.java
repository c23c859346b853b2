package com.hikvision.hikconnect.cameralist;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Screen opened from the home list's network-error bar. */
public class NetWorkErrorActivity extends BaseActivity {
}
