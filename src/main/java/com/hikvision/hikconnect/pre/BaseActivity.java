package com.hikvision.hikconnect.pre;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.videogo.main.RootActivity;
import com.videogo.util.Utils;

/** The base of the newer screens: toasts, one waiting dialog, opening screens, the soft keyboard. */
public class BaseActivity extends RootActivity {

    private ProgressDialog waitDialog;

    public void showToast(int resId) {
        Utils.showToast(this, resId);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(int resId, int errorCode) {
        Utils.showErrorToast(this, resId, errorCode);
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

    public void openActivity(Class<?> cls) {
        openActivity(cls, null, false);
    }

    /** Opens cls with the extras; finishes this screen when finish is set. */
    public void openActivity(Class<?> cls, Bundle extras, boolean finish) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    public void startActivityWithExtras(Class<?> cls, Bundle extras, boolean finish) {
        openActivity(cls, extras, finish);
    }

    /** Hides the soft keyboard from the focused view. */
    public void hideInputMethod() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        dismissWaitingDialog();
        super.onDestroy();
    }
}
