package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;

import com.hikvision.hikconnect.R;

/**
 * First step of verifying the panel's user (panel id in the intent): the user code, digits only as
 * on ModifyPyronixUserCode. A blank code is refused; otherwise step two opens with the id and the code.
 */
public class VerifyUserOneActivity extends PyroInputActivity {
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // 2 is TYPE_CLASS_NUMBER; at most 6 digits.
        askFor(R.string.user_code, R.string.pyro_verify_user_code_hint, 2, 6, new Entry() {
            @Override
            public void entered(String userCode) {
                Bundle bundle = new Bundle();
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
                bundle.putString("com.videogo.EXTRA_USER_CODE", userCode);
                goToActivity(VerifyUserTwoActivity.class, bundle, true);
            }
        });
    }
}
