/*
 * Forwards each click on the add-device button, once the debouncing base class lets it through, to
 * the activity's onViewClicked. That method tells the two buttons apart by view id.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class AutoWifiSuccessActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final AutoWifiSuccessActivity$$ViewBinder binder;
    final AutoWifiSuccessActivity activity;

    /**
     * Built by the generated binder with the activity it is binding, so each listener instance
     * serves exactly one activity.
     */
    AutoWifiSuccessActivity$$ViewBinder$1(AutoWifiSuccessActivity$$ViewBinder autoWifiSuccessActivity$$ViewBinder, AutoWifiSuccessActivity autoWifiSuccessActivity) {
        this.binder = autoWifiSuccessActivity$$ViewBinder;
        this.activity = autoWifiSuccessActivity;
    }

    @Override
    public final void doClick(View view) {
        if (ButterKnife.a != null) {
            ButterKnifeLogger butterKnifeLogger = ButterKnife.a;
        }
        // The view passed in is the clicked button, whose id selects the add-device branch in
        // onViewClicked.
        this.activity.onViewClicked(view);
    }
}
