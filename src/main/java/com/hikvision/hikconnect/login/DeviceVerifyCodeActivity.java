/*
 * Lets the user get a device's encryption key after verifying a code, using the screen from
 * BaseVerifyActivity. onCreate shows a tip with the account's email, or the phone number when no
 * email is set. It then looks up the device by the ID extra and starts an EncryptKeyTask at once,
 * and the resend button starts another. Confirm runs a VerifyCodeTask with the typed code. On
 * success onEncryptKeyGot returns the key and screen index to the caller as the activity result.
 */
package com.hikvision.hikconnect.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.DevPwdUtil;

import java.util.Timer;

import unnamed.DeviceInfoManager;
import unnamed.EncryptKeyTask;
import unnamed.LocalInfoManager;
import unnamed.NetworkSettings;
import unnamed.VerifyCodeTask;

public class DeviceVerifyCodeActivity extends BaseVerifyActivity implements VerifyCodeTask.Callback, EncryptKeyTask.Callback {

    private EncryptKeyTask keyTask;
    private DeviceInfoEx deviceInfo;
    /**
     * Read from the "screen_index" extra and -1 when absent. With -1, onEncryptKeyGot also stores
     * the key on the cached device and saves it locally.
     */
    private int screenIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo userInfo = NetworkSettings.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            // 用户没有绑定电子邮箱
            setTipText(getString(R.string.device_pwd_phone_tip, userInfo.getPhone()));
        } else {
            setTipText(getString(R.string.device_pwd_email_tip, userInfo.getEmail()));
        }
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        screenIndex = getIntent().getIntExtra("screen_index", -1);
        deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceId);
        requestEncryptKey();
    }

    private void requestEncryptKey() {
        // Cancels the previous request before it is replaced, so a resend does not leave the old
        // task referenced.
        if (keyTask != null) {
            keyTask.cancel();
            keyTask = null;
        }
        keyTask = new EncryptKeyTask(this, this);
        keyTask.execute(new Void[0]);
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    /**
     * 使用验证码获取key
     */
    @Override
    public void onConfirmClick() {
        new VerifyCodeTask(this, deviceInfo, this).execute(codeEdit.getText().toString());
    }

    /**
     * 重新获取验证码
     */
    @Override
    public void onResendClick() {
        requestEncryptKey();
    }

    @Override
    public void onVerifyCodeSent() {
        // 验证码点击后发送成功
        sendCodeBtn.setClickable(false);
        // Runs CountTimerTask every 1000 ms after a first 1000 ms delay, while the resend button
        // is unclickable.
        timer = new Timer();
        timer.schedule(new CountTimerTask(), 1000, 1000);
    }

    @Override
    public void onVerifyCodeFail(int errorCode) {
        showErrorTip(R.string.get_encrypt_key_fail, errorCode);
    }

    @Override
    public void onEncryptKeyGot(String encryptKey) {
        // With no screen index, the key is set on the cached device and saved with DevPwdUtil
        // under the device serial and current user. With an index, the caller gets the key only
        // through the result intent.
        if (screenIndex == -1) {
            deviceInfo.setEncryptKey(encryptKey, true);
            DevPwdUtil.savePassword(this, deviceInfo.getDeviceSerial(), encryptKey, LocalInfoManager.getInstance().realUserName, deviceInfo.getSupportValue("support_modify_pwd"));
        }
        Intent intent = new Intent();
        intent.putExtra("encryptKey", encryptKey);
        intent.putExtra("screen_index", screenIndex);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEncryptKeyFail(int errorCode) {
        showErrorTip(R.string.get_encrypt_key_fail, errorCode);
    }

}
