/*
 * Connects a PtzCollectLayout to its inflated views for ButterKnife. bind fills the three
 * digit-picker fields and puts one debouncing listener on each preset button, and unbind clears
 * the picker fields. The layout's constructor reaches bind through ButterKnife.bind, and it must
 * do so before it touches the pickers.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;

import com.mcu.iVMS.ui.component.wheel.HorizontalNumberPicker;

public class PtzCollectLayout$$ViewBinder<T extends PtzCollectLayout> implements ButterKnife.ViewBinder {

    @Override
    public final void bind(ButterKnife.Finder finder, Object view, Object source) {
        // findRequiredView fails with the quoted description if an id is missing from the inflated
        // layout. castView fails if the view is not a HorizontalNumberPicker. The layout file and
        // these fields must therefore stay in step.
        PtzCollectLayout target = (PtzCollectLayout) view;
        target.mHundredWheelView = (HorizontalNumberPicker) finder.castView((View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.hundred_picker_view, "field 'mHundredWheelView'"), com.hikvision.hikconnect.R.id.hundred_picker_view, "field 'mHundredWheelView'");
        target.mTenWheelView = (HorizontalNumberPicker) finder.castView((View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.ten_picker_view, "field 'mTenWheelView'"), com.hikvision.hikconnect.R.id.ten_picker_view, "field 'mTenWheelView'");
        // The three button listeners set after this line are separate classes, but all of them
        // call the same onClick, which tells the buttons apart by view id.
        target.mOneWheelView = (HorizontalNumberPicker) finder.castView((View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.one_picker_view, "field 'mOneWheelView'"), com.hikvision.hikconnect.R.id.one_picker_view, "field 'mOneWheelView'");
        ((View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.ptz_pop_preset_set, "method 'onClick'")).setOnClickListener(new PtzCollectLayout$$ViewBinder$1(this, target));
        ((View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.ptz_pop_preset_del, "method 'onClick'")).setOnClickListener(new PtzCollectLayout$$ViewBinder$2(this, target));
        ((View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.ptz_pop_preset_get, "method 'onClick'")).setOnClickListener(new PtzCollectLayout$$ViewBinder$3(this, target));
    }

    /**
     * Only the picker fields are nulled. The click listeners set in bind stay on the buttons.
     */
    @Override
    public final void unbind(Object target) {
        PtzCollectLayout target2 = (PtzCollectLayout) target;
        target2.mHundredWheelView = null;
        target2.mTenWheelView = null;
        target2.mOneWheelView = null;
    }
}
