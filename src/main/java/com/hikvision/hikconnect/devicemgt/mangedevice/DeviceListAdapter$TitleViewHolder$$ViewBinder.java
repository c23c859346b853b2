/*
 * Binds the header row's title text and QR code area into DeviceListAdapter.TitleViewHolder, and
 * clears both on unbind.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class DeviceListAdapter$TitleViewHolder$$ViewBinder<T extends com.hikvision.hikconnect.devicemgt.mangedevice.DeviceListAdapter.TitleViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
        target.titleName = (TextView) finder.castView(view, R.id.title_name, "field 'titleName'");
        view = finder.findRequiredView(source, R.id.qrcode_info_lly, "field 'qrcodeInfo'");
        // qrcodeInfo is a plain View, so no cast is needed and any view type with this id is
        // accepted.
        target.qrcodeInfo = view;
    }

    @Override
    public void unbind(T target) {
        target.titleName = null;
        target.qrcodeInfo = null;
    }
}
