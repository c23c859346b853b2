/*
 * Binds the four views of a DeviceListAdapter device row into DeviceListAdapter.DeviceViewHolder,
 * and clears them again. ButterKnife.bind in the holder's constructor reaches bind, which looks up
 * each view by id in the row view and casts it to the field's type; unbind nulls the same four
 * fields.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class DeviceListAdapter$DeviceViewHolder$$ViewBinder<T extends com.hikvision.hikconnect.devicemgt.mangedevice.DeviceListAdapter.DeviceViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // inflated row layout, so each id here must exist in that layout. castView fails in the
        // same way if the view is not an ImageView or a TextView as expected.
        view = finder.findRequiredView(source, R.id.devicemanager_device_icon, "field 'deviceIcon'");
        target.deviceIcon = (ImageView) finder.castView(view, R.id.devicemanager_device_icon, "field 'deviceIcon'");
        view = finder.findRequiredView(source, R.id.devicemanager_put_away_icon, "field 'rightArrow'");
        target.rightArrow = (ImageView) finder.castView(view, R.id.devicemanager_put_away_icon, "field 'rightArrow'");
        view = finder.findRequiredView(source, R.id.devicemanager_device_name, "field 'deviceName'");
        target.deviceName = (TextView) finder.castView(view, R.id.devicemanager_device_name, "field 'deviceName'");
        view = finder.findRequiredView(source, R.id.devicemanager_device_info, "field 'deviceInfo'");
        target.deviceInfo = (TextView) finder.castView(view, R.id.devicemanager_device_info, "field 'deviceInfo'");
    }

    @Override
    public void unbind(T target) {
        target.deviceIcon = null;
        target.rightArrow = null;
        target.deviceName = null;
        target.deviceInfo = null;
    }
}
