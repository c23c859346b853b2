package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;

import com.hikvision.hikconnect.R;

/** Last step of adding an alarm panel (device id from the intent): names it and adds it to the account. */
public class AddPyroTwoActivity extends PyroInputActivity {
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new AddPyroTwoActivity$2(this));
    }
}
