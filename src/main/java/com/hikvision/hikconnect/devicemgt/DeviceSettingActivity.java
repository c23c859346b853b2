/*
 * Shows the settings page of the device named by the id extra. Tapping the device-info row passes
 * that same id on to MultiChanelDeviceInfoActivity, which looks the device up by it. The id is
 * read once here, and the click listener holds it as a final local.
 */
package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.widget.TitleBar;

/** Settings of an owned device (extra com.videogo.EXTRA_DEVICE_ID): the entry to its info screen. */
public class DeviceSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_page);
        // getStringExtra gives null when the extra is absent, and that null is what the info
        // screen then receives.
        final String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton();
        findViewById(R.id.device_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
                openActivity(MultiChanelDeviceInfoActivity.class, bundle, false);
            }
        });
    }
}
