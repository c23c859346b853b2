package com.hikvision.hikconnect.pyronix;

import android.app.Activity;
import android.content.Intent;

import com.hikvision.hikconnect.R;

import rx.Subscriber;

final class ModifyPyronixName$2$1 extends Subscriber {
    final ModifyPyronixName$2 listener;
    final String newName;

    ModifyPyronixName$2$1(ModifyPyronixName$2 listener, String newName) {
        super();
        this.listener = listener;
        this.newName = newName;
    }

    public final void onCompleted() {
    }

    /**
     * On failure the dialog is closed and a short message is shown. The user stays on the screen
     * with the edited name still in place.
     */
    public final void onError(Throwable throwable) {
        listener.activity.dismissWaitDialog();
        listener.activity.showToast(R.string.detail_modify_fail);
    }

    /**
     * On success the cached record is updated. The new name goes back with RESULT_OK, under
     * the same extra key the screen was opened with.
     */
    public final void onNext(Object result) {
        listener.activity.dismissWaitDialog();
        ModifyPyronixName.showModifySuccessTip(listener.activity);
        if (listener.activity.deviceInfo != null) {
            listener.activity.deviceInfo.setDeviceName(newName);
        }
        Intent intent = new Intent();
        intent.putExtra("com.videogo.EXTRA_NAME", newName);
        listener.activity.setResult(Activity.RESULT_OK, intent);
        listener.activity.finish();
    }
}
