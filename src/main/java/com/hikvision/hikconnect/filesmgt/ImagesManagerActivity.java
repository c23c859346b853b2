package com.hikvision.hikconnect.filesmgt;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Lists the captured pictures and recordings. The app only opens this screen; it holds no code of its own. */
public class ImagesManagerActivity extends BaseActivity {
}
