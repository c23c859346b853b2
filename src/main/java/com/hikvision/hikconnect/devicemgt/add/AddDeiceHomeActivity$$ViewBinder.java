/*
 * Connects AddDeiceHomeActivity's five annotated view fields to their layout ids and sends taps on
 * the start-live button to onViewClicked. bind looks each view up with findRequiredView, which
 * fails when the id is not in the inflated layout. unbind nulls the same five fields.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ButterKnifeLogger;

public class AddDeiceHomeActivity$$ViewBinder<T extends AddDeiceHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object obj) {
        t.mDeviceeditDevicenameRow = (View) finder.findRequiredView(obj, R.id.deviceedit_devicename_row, "field 'mDeviceeditDevicenameRow'");
        t.mDeviceeditUsernameRow = (View) finder.findRequiredView(obj, R.id.deviceedit_username_row, "field 'mDeviceeditUsernameRow'");
        t.mDeviceeditPasswordRow = (View) finder.findRequiredView(obj, R.id.deviceedit_password_row, "field 'mDeviceeditPasswordRow'");
        t.mDeviceEncryptionPwdRow = (View) finder.findRequiredView(obj, R.id.device_encryption_pwd_row, "field 'mDeviceEncryptionPwdRow'");
        // The EditText field also goes through castView, which checks the view's type; the last
        // argument names the field in the error message if either step fails.
        t.mDeviceEncryptionPwdEdt = (EditText) finder.castView((View) finder.findRequiredView(obj, R.id.device_encryption_pwd_edt, "field 'mDeviceEncryptionPwdEdt'"), R.id.device_encryption_pwd_edt, "field 'mDeviceEncryptionPwdEdt'");
        ((View) finder.findRequiredView(obj, R.id.deviceedit_startlive_button, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger butterKnifeLogger = ButterKnife.a;
                }
                t.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T t) {
        // Only the field references are cleared here; the DebouncingOnClickListener set in bind
        // stays on the button and keeps dropping repeated taps that come in quick succession.
        t.mDeviceeditDevicenameRow = null;
        t.mDeviceeditUsernameRow = null;
        t.mDeviceeditPasswordRow = null;
        t.mDeviceEncryptionPwdRow = null;
        t.mDeviceEncryptionPwdEdt = null;
    }
}
