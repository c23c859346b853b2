/*
 * Binds the channel-name label, status label and hide/show icon of one MultiDeviceInfoAdapter row
 * to its view holder, and nulls those fields on unbind.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class MultiDeviceInfoAdapter$DeviceViewHolder$$ViewBinder<T extends MultiDeviceInfoAdapter.DeviceViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public final void bind(ButterKnife.Finder finder, T target, Object source) {
        // All three views are required, so a row layout missing chanel_name, status or
        // hide_show_img fails during binding rather than later in onBindViewHolder.
        target.chanelName = finder.castView((View) finder.findRequiredView(source, R.id.chanel_name,
                "field 'chanelName'"), R.id.chanel_name, "field 'chanelName'");
        target.status = finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'status'"),
                R.id.status, "field 'status'");
        target.hidShowImg = finder.castView((View) finder.findRequiredView(source, R.id.hide_show_img,
                "field 'hidShowImg'"), R.id.hide_show_img, "field 'hidShowImg'");
    }

    @Override
    public final void unbind(T target) {
        target.chanelName = null;
        target.status = null;
        target.hidShowImg = null;
    }
}
