package com.hikvision.hikconnect.pre;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.videogo.main.RootActivity;

/** A screen with a toast and a wait dialog shown while a request runs. */
public class BaseActivity extends RootActivity {
    private ProgressDialog waitDialog;

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
