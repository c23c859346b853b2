package com.videogo.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.videogo.util.Utils;

/** The base of the app's screens: toasts and one waiting dialog. */
public class RootActivity extends Activity {

    private ProgressDialog waitDialog;

    /** Opens cls with the extras; finishes this screen when finish is set. */
    public void goToActivity(Class<?> cls, Bundle extras, boolean finish) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    public void showToast(int resId) {
        Utils.showToast(this, resId);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(int resId, int errorCode) {
        Utils.showErrorToast(this, resId, errorCode);
    }

    /** The message with the error code after it. */
    public void showToast(int resId, int errorCode) {
        showErrorToast(resId, errorCode);
    }

    /** Shows the one waiting dialog of this screen; it cannot be cancelled by the user. */
    public void showWaitingDialog() {
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCancelable(false);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showWaitDialog() {
        showWaitingDialog();
    }

    public void dismissWaitDialog() {
        dismissWaitingDialog();
    }

    public void showProgressDialog() {
        showWaitingDialog();
    }

    public void dismissProgressDialog() {
        dismissWaitingDialog();
    }

    public void showLoadingDialog() {
        showWaitingDialog();
    }

    public void dismissLoadingDialog() {
        dismissWaitingDialog();
    }

    @Override
    protected void onDestroy() {
        dismissWaitingDialog();
        super.onDestroy();
    }
}
