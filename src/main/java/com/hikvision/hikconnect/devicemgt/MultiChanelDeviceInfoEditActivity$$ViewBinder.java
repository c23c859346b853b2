/*
 * Binds the edit screen's title bar, channel list and device-name field to the activity's fields,
 * and nulls them on unbind; the activity runs this through ButterKnife.bind(this) in onCreate.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class MultiChanelDeviceInfoEditActivity$$ViewBinder<T extends MultiChanelDeviceInfoEditActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public final void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup uses findRequiredView, so a layout lacking title_bar, recycler_view or
        // name_text fails at bind time instead of leaving a null field.
        target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar,
                "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view,
                "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mDeviceName = finder.castView((View) finder.findRequiredView(source, R.id.name_text,
                "field 'mDeviceName'"), R.id.name_text, "field 'mDeviceName'");
    }

    @Override
    public final void unbind(T target) {
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mDeviceName = null;
    }
}
