/*
 * Connects a Quality4500Window to its inflated popup view for ButterKnife. bind fills the six view
 * fields and puts a debouncing listener on each of the four clickable views, and unbind nulls the
 * fields. The window's constructor triggers bind through ButterKnife.bind before it reads any
 * field.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;

import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;

public class Quality4500Window$$ViewBinder<T extends Quality4500Window> implements ButterKnife.ViewBinder {

    @Override
    public final void bind(ButterKnife.Finder finder, Object view, Object source) {
        Quality4500Window target = (Quality4500Window) view;
        // For the clear, fluent and custom items, one lookup serves both the field and the
        // listener. The view is cast to AlwaysMarqueeTextView for the field, and the same view
        // receives the click listener, which is why the description names both uses.
        View clearView = (View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.quality_clear, "field 'mQualityClear' and method 'onClick'");
        target.mQualityClear = (AlwaysMarqueeTextView) finder.castView(clearView, com.hikvision.hikconnect.R.id.quality_clear, "field 'mQualityClear'");
        clearView.setOnClickListener(new Quality4500Window$$ViewBinder$1(this, target));
        View fluentView = (View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.quality_fluent, "field 'mQualityFluent' and method 'onClick'");
        target.mQualityFluent = (AlwaysMarqueeTextView) finder.castView(fluentView, com.hikvision.hikconnect.R.id.quality_fluent, "field 'mQualityFluent'");
        fluentView.setOnClickListener(new Quality4500Window$$ViewBinder$2(this, target));
        View customView = (View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.quality_custom, "field 'mQualityCustom' and method 'onClick'");
        target.mQualityCustom = (AlwaysMarqueeTextView) finder.castView(customView, com.hikvision.hikconnect.R.id.quality_custom, "field 'mQualityCustom'");
        customView.setOnClickListener(new Quality4500Window$$ViewBinder$3(this, target));
        // The three layout views are bound as plain View with no listener. The window only changes
        // their visibility when it switches between the preset view and the custom panel.
        target.mQualityLayout = (View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.quality_layout, "field 'mQualityLayout'");
        target.mQualityCustomLayout = (View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.quality_custom_layout, "field 'mQualityCustomLayout'");
        // The close button, looked up after this line, gets a listener but no field.
        target.mQualityCustomTv = (View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.quality_custom_tv, "field 'mQualityCustomTv'");
        ((View) finder.findRequiredView(source, com.hikvision.hikconnect.R.id.quality_close_btn, "method 'onClick'")).setOnClickListener(new Quality4500Window$$ViewBinder$4(this, target));
    }

    /**
     * Clears all six fields. The listeners set in bind stay attached to their views.
     */
    @Override
    public final void unbind(Object target) {
        Quality4500Window target2 = (Quality4500Window) target;
        target2.mQualityClear = null;
        target2.mQualityFluent = null;
        target2.mQualityCustom = null;
        target2.mQualityLayout = null;
        target2.mQualityCustomLayout = null;
        target2.mQualityCustomTv = null;
    }
}
