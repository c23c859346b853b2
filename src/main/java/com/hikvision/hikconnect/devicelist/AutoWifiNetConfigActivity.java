package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.widget.TitleBar;

/**
 * Takes the Wi-Fi network the device is to join, its name ("SSID") and password ("password"), and
 * goes on to AutoWifiConnectingActivity with them and the extras this screen was started with.
 */
public class AutoWifiNetConfigActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_net_config_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.auto_wifi_net_config_title);
        titleBar.addDefaultBackButton();
        final EditText ssidEt = (EditText) findViewById(R.id.wifi_ssid_et);
        final EditText passwordEt = (EditText) findViewById(R.id.wifi_password_et);
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = getIntent().getExtras();
                extras.putString("SSID", ssidEt.getText().toString());
                extras.putString("password", passwordEt.getText().toString());
                openActivity(AutoWifiConnectingActivity.class, extras, false);
            }
        });
    }
}
