package com.hikvision.hikconnect.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import unnamed.LocalInfoManager;
import unnamed.LoginController;

/**
 * Sign-in (opened after a logout, an expired session or an action that needs one): the account
 * and password go to LoginController on a worker thread. A refused login shows its error code; a
 * successful one keeps the account and password for the automatic sign-in at the next launch, as
 * LoadingActivity does, and opens the home list.
 */
public class LoginActivity extends RootActivity {
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        accountEdit = (EditText) findViewById(R.id.login_account_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginTask(accountEdit.getText().toString(), passwordEdit.getText().toString()).start();
            }
        });
    }

    final class LoginTask extends HikAsyncTask<Void, Void, String> {
        private final String account;
        private final String password;
        /** As in LoadingActivity: the code reported when login returns null without throwing. */
        private int errorCode = 100000;

        LoginTask(String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            showWaitDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return LoginController.getInstance().loginWithImageCode(LocalInfoManager.getInstance().countryCode + account, password, null);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String sessionId) {
            dismissWaitDialog();
            if (sessionId == null) {
                showErrorToast(R.string.login_fail, errorCode);
                return;
            }
            Utils.resetTimer();
            LocalInfoManager.getInstance().saveLoginInfo(sessionId, account, password);
            // As at the app's start: the home list's first check loads the account's devices.
            LocalInfoManager.getInstance().isNetworkAutoSwitch = true;
            ActivityUtils.goToMain(LoginActivity.this);
            finish();
        }
    }
}
