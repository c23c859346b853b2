package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;

import com.hikvision.hikconnect.R;
import com.videogo.util.PyronixUtils;

/**
 * Second step of verifying the panel's user: the password, masked as on ModifyPyronixPwd. A blank
 * one is refused; otherwise the user code from step one and the password are saved for the panel
 * and its main screen opens.
 */
public class VerifyUserTwoActivity extends PyroInputActivity {
    String deviceId;
    String userCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        userCode = getIntent().getStringExtra("com.videogo.EXTRA_USER_CODE");
        // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD; at most 16 characters.
        askFor(R.string.setting_pwd, R.string.pyro_adddevice_two_hint, 129, 16, new Entry() {
            @Override
            public void entered(String password) {
                PyronixUtils.saveUserCode(deviceId, userCode);
                PyronixUtils.savePassword(deviceId, password);
                Bundle bundle = new Bundle();
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
                goToActivity(PyronixMainActivity.class, bundle, true);
            }
        });
    }
}
