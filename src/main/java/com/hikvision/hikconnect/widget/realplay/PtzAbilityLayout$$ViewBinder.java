/*
 * Connects the seven view fields of a PtzAbilityLayout to views in its inflated layout by id, and
 * releases them again. bind looks up each id as a required view, so a missing id makes binding
 * fail with a message naming the field, and then casts the view to the field's type. unbind sets
 * every one of those fields to null, so the layout stops holding the views.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class PtzAbilityLayout$$ViewBinder<T extends PtzAbilityLayout> implements ButterKnife.ViewBinder<T>
{
    @Override
    public final void bind(final ButterKnife.Finder finder, final T t, final Object o) {
        t.mPtzFunctionLayout = finder.castView((View)finder.findRequiredView(o, R.id.ptz_function_layout, "field 'mPtzFunctionLayout'"), R.id.ptz_function_layout, "field 'mPtzFunctionLayout'");
        t.mTitleNameTv = finder.castView((View)finder.findRequiredView(o, R.id.title_name_tv, "field 'mTitleNameTv'"), R.id.title_name_tv, "field 'mTitleNameTv'");
        t.mAddIconBtn = finder.castView((View)finder.findRequiredView(o, R.id.ptz_pop_length_add, "field 'mAddIconBtn'"), R.id.ptz_pop_length_add, "field 'mAddIconBtn'");
        t.mAddBtn = finder.castView((View)finder.findRequiredView(o, R.id.ptz_add_btn, "field 'mAddBtn'"), R.id.ptz_add_btn, "field 'mAddBtn'");
        t.mMinusIconBtn = finder.castView((View)finder.findRequiredView(o, R.id.ptz_pop_length_subtract, "field 'mMinusIconBtn'"), R.id.ptz_pop_length_subtract, "field 'mMinusIconBtn'");
        t.mMinusBtn = finder.castView((View)finder.findRequiredView(o, R.id.ptz_minus_btn, "field 'mMinusBtn'"), R.id.ptz_minus_btn, "field 'mMinusBtn'");
        t.mPtzSpeedBar = finder.castView((View)finder.findRequiredView(o, R.id.ptz_speed_bar, "field 'mPtzSpeedBar'"), R.id.ptz_speed_bar, "field 'mPtzSpeedBar'");
    }
    
    @Override
    public final void unbind(final T t) {
        t.mPtzFunctionLayout = null;
        t.mTitleNameTv = null;
        t.mAddIconBtn = null;
        t.mAddBtn = null;
        t.mMinusIconBtn = null;
        t.mMinusBtn = null;
        t.mPtzSpeedBar = null;
    }
}
