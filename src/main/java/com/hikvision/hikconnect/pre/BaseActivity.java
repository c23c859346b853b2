package com.hikvision.hikconnect.pre;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.videogo.main.RootActivity;

/** The base of the newer screens: opening screens, the soft keyboard. */
public class BaseActivity extends RootActivity {

    public void openActivity(Class<?> cls) {
        openActivity(cls, null, false);
    }

    /** Opens cls with the extras; finishes this screen when finish is set. */
    public void openActivity(Class<?> cls, Bundle extras, boolean finish) {
        goToActivity(cls, extras, finish);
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
}
