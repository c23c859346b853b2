/*
 * Connects the collect layout's three digit wheels and three preset buttons to its inflated views.
 * bind looks up each required id, casts the wheel views to HorizontalNumberPicker fields, and
 * gives each button its own forwarding listener. unbind clears the three wheel fields.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.wheel.HorizontalNumberPicker;

public class LivePtzCollectLayout$$ViewBinder<T extends LivePtzCollectLayout> implements ButterKnife.ViewBinder {
    public LivePtzCollectLayout$$ViewBinder() {
    }

    @Override
    public final void bind(ButterKnife.Finder finder, Object target, Object source) {
        // Casting target assumes bind is only handed a LivePtzCollectLayout, matching the bound on
        // T.
        LivePtzCollectLayout layout = (LivePtzCollectLayout) target;
        // findRequiredView fails when an id is missing, so the layout must hold all six ids used
        // here. The description string names the field or method in that error.
        layout.mHundredWheelView = (HorizontalNumberPicker)finder.castView((View)finder.findRequiredView(source, R.id.hundred_picker_view, "field 'mHundredWheelView'"), R.id.hundred_picker_view, "field 'mHundredWheelView'");
        layout.mTenWheelView = (HorizontalNumberPicker)finder.castView((View)finder.findRequiredView(source, R.id.ten_picker_view, "field 'mTenWheelView'"), R.id.ten_picker_view, "field 'mTenWheelView'");
        layout.mOneWheelView = (HorizontalNumberPicker)finder.castView((View)finder.findRequiredView(source, R.id.one_picker_view, "field 'mOneWheelView'"), R.id.one_picker_view, "field 'mOneWheelView'");
        ((View)finder.findRequiredView(source, R.id.ptz_pop_preset_set, "method 'onClick'")).setOnClickListener(new LivePtzCollectLayout$$ViewBinder$1(this, layout));
        ((View)finder.findRequiredView(source, R.id.ptz_pop_preset_del, "method 'onClick'")).setOnClickListener(new LivePtzCollectLayout$$ViewBinder$2(this, layout));
        ((View)finder.findRequiredView(source, R.id.ptz_pop_preset_get, "method 'onClick'")).setOnClickListener(new LivePtzCollectLayout$$ViewBinder$3(this, layout));
    }

    /**
     * Only the wheel fields are cleared; the button listeners set in bind remain on their views.
     */
    @Override
    public final void unbind(Object target) {
        LivePtzCollectLayout layout = (LivePtzCollectLayout) target;
        layout.mHundredWheelView = null;
        layout.mTenWheelView = null;
        layout.mOneWheelView = null;
    }
}
