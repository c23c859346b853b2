/*
 * Binds the activity's sixteen annotated view fields to views looked up by id in the given source
 * object, and attaches the two numbered listener classes to the add-device and skip buttons. bind
 * must run before the activity reads any of these fields, which onCreate ensures by calling
 * ButterKnife.bind right after setContentView. unbind sets every field that bind filled back to
 * null, after which the activity must not touch them. Adding a bound field to the activity means
 * adding it to both methods here.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.ClearEditText;

public class AutoWifiSuccessActivity$$ViewBinder<T extends AutoWifiSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // findRequiredView fails with the quoted description when the id is absent, and castView
        // uses the same text when the view has a different type, so each string names the field
        // that could not be bound.
        t.mDeviceDomainNameEt = (ClearEditText) finder.castView((View) finder.findRequiredView(obj, R.id.device_domain_name_et, "field 'mDeviceDomainNameEt'"), R.id.device_domain_name_et, "field 'mDeviceDomainNameEt'");
        t.mMappingSelectTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.mapping_select_tv, "field 'mMappingSelectTv'"), R.id.mapping_select_tv, "field 'mMappingSelectTv'");
        t.mServerPortEt = (ClearEditText) finder.castView((View) finder.findRequiredView(obj, R.id.server_port_et, "field 'mServerPortEt'"), R.id.server_port_et, "field 'mServerPortEt'");
        t.mHttpPortEt = (ClearEditText) finder.castView((View) finder.findRequiredView(obj, R.id.http_port_et, "field 'mHttpPortEt'"), R.id.http_port_et, "field 'mHttpPortEt'");
        t.mDevicePortHintTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.device_port_hint_tv, "field 'mDevicePortHintTv'"), R.id.device_port_hint_tv, "field 'mDevicePortHintTv'");
        t.mServerPortHintTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.server_port_hint_tv, "field 'mServerPortHintTv'"), R.id.server_port_hint_tv, "field 'mServerPortHintTv'");
        t.mHttpPortHintTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.http_port_hint_tv, "field 'mHttpPortHintTv'"), R.id.http_port_hint_tv, "field 'mHttpPortHintTv'");
        t.mUsernameHintTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.username_hint_tv, "field 'mUsernameHintTv'"), R.id.username_hint_tv, "field 'mUsernameHintTv'");
        t.mPasswardHintTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.passward_hint_tv, "field 'mPasswardHintTv'"), R.id.passward_hint_tv, "field 'mPasswardHintTv'");
        t.mMappingLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, R.id.mapping_layout, "field 'mMappingLayout'"), R.id.mapping_layout, "field 'mMappingLayout'");
        t.mUsernameEt = (ClearEditText) finder.castView((View) finder.findRequiredView(obj, R.id.username_et, "field 'mUsernameEt'"), R.id.username_et, "field 'mUsernameEt'");
        t.mPasswordEt = (ClearEditText) finder.castView((View) finder.findRequiredView(obj, R.id.password_et, "field 'mPasswordEt'"), R.id.password_et, "field 'mPasswordEt'");
        // The add button's view is looked up once and serves both the field and the click
        // listener, which is why its description names both the field and onViewClicked.
        View view = (View) finder.findRequiredView(obj, R.id.add_device_btn, "field 'mAddDeviceBtn' and method 'onViewClicked'");
        t.mAddDeviceBtn = (Button) finder.castView(view, R.id.add_device_btn, "field 'mAddDeviceBtn'");
        // The listener holds the binder and the activity and forwards clicks to onViewClicked.
        // unbind clears only the fields and leaves these listeners attached to the views.
        view.setOnClickListener(new AutoWifiSuccessActivity$$ViewBinder$1(this, t));
        // The same local variable is reused for the skip button, whose field and listener follow
        // the same pattern as the add button.
        view = (View) finder.findRequiredView(obj, R.id.skip_btn, "field 'mSkipBtn' and method 'onViewClicked'");
        t.mSkipBtn = (Button) finder.castView(view, R.id.skip_btn, "field 'mSkipBtn'");
        view.setOnClickListener(new AutoWifiSuccessActivity$$ViewBinder$2(this, t));
        t.mDeviceNameHintTv = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.device_name_hint_tv, "field 'mDeviceNameHintTv'"), R.id.device_name_hint_tv, "field 'mDeviceNameHintTv'");
        t.mDeviceNameEdt = (EditText) finder.castView((View) finder.findRequiredView(obj, R.id.device_name_et, "field 'mDeviceNameEdt'"), R.id.device_name_et, "field 'mDeviceNameEdt'");
    }

    /**
     * Clears the fields in the same set bind assigned, so later code that reads them sees null
     * rather than views from a previous layout.
     */
    @Override
    public void unbind(T t) {
        t.mDeviceDomainNameEt = null;
        t.mMappingSelectTv = null;
        t.mServerPortEt = null;
        t.mHttpPortEt = null;
        t.mDevicePortHintTv = null;
        t.mServerPortHintTv = null;
        t.mHttpPortHintTv = null;
        t.mUsernameHintTv = null;
        t.mPasswardHintTv = null;
        t.mMappingLayout = null;
        t.mUsernameEt = null;
        t.mPasswordEt = null;
        t.mAddDeviceBtn = null;
        t.mSkipBtn = null;
        t.mDeviceNameHintTv = null;
        t.mDeviceNameEdt = null;
    }
}
