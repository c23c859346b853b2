/*
 * Handles taps in the registration-type bottom sheet. For each of the three option rows, a tap on
 * a row that is not yet selected marks only that row's tag, relays the form through
 * applyRegModeLayout, empties the serial field and stores the mode in the DeviceRegisterMode
 * singleton, which getCurrentRegMode reads back. The serial field is emptied because each mode
 * gives it different input rules: digits up to 9 for DDNS and IP/domain, text up to 8 for Pyronix.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.view.View;

import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;

import unnamed.DeviceRegisterMode;

final class AddDeiceHomeActivity$2 implements View.OnClickListener {
    final AddDeiceHomeActivity activity;

    AddDeiceHomeActivity$2(AddDeiceHomeActivity addDeiceHomeActivity) {
        activity = addDeiceHomeActivity;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.hiddnsLayout) {
            if (!activity.hiddnsTag.isSelected()) {
                activity.hiddnsTag.setSelected(true);
                activity.ipDomainTag.setSelected(false);
                activity.pryonixTag.setSelected(false);
                activity.applyRegModeLayout(REG_MODE_TYPE_ENUM.DDNS);
                activity.serNoEdit.setText("");
                DeviceRegisterMode.getInstance().setMode(REG_MODE_TYPE_ENUM.DDNS.getModeValue());
            }
        } else if (v == activity.ipDomainLayout) {
            if (!activity.ipDomainTag.isSelected()) {
                activity.hiddnsTag.setSelected(false);
                activity.ipDomainTag.setSelected(true);
                activity.pryonixTag.setSelected(false);
                activity.applyRegModeLayout(REG_MODE_TYPE_ENUM.IP_DOMAIN);
                activity.serNoEdit.setText("");
                DeviceRegisterMode.getInstance().setMode(REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
            }
        } else if (v == activity.pryonixLayout) {
            if (!activity.pryonixTag.isSelected()) {
                activity.hiddnsTag.setSelected(false);
                activity.ipDomainTag.setSelected(false);
                activity.pryonixTag.setSelected(true);
                activity.applyRegModeLayout(REG_MODE_TYPE_ENUM.PRYNOX);
                activity.serNoEdit.setText("");
                DeviceRegisterMode.getInstance().setMode(REG_MODE_TYPE_ENUM.PRYNOX.getModeValue());
            }
        }
        // Every tap ends here, including cancel and a tap on the row that is already selected. The
        // dismiss is posted to rootView, so it runs after this click has been handled.
        activity.rootView.post(new Runnable() {
            @Override
            public void run() {
                activity.regTypePopup.dismiss();
            }
        });
    }
}
