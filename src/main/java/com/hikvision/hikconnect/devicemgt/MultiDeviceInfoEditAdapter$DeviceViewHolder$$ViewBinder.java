/*
 * Binds one MultiDeviceInfoEditAdapter row's edit_name field to cameraNameEdt, failing if the
 * layout lacks it, and nulls it on unbind.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class MultiDeviceInfoEditAdapter$DeviceViewHolder$$ViewBinder<T extends MultiDeviceInfoEditAdapter.DeviceViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public final void bind(ButterKnife.Finder finder, T target, Object source) {
        target.cameraNameEdt = finder.castView((View) finder.findRequiredView(source,
                R.id.edit_name, "field 'cameraNameEdt'"), R.id.edit_name, "field 'cameraNameEdt'");
    }

    @Override
    public final void unbind(T target) {
        target.cameraNameEdt = null;
    }
}
