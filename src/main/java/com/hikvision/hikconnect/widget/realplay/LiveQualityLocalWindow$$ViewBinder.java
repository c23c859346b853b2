/*
 * Connects the quality popup's views to LiveQualityLocalWindow fields and click handlers. bind
 * looks up each required view by id inside obj, stores it on the window, and attaches one listener
 * class per clickable view, all routing to the window's onClick. unbind clears the six view fields
 * that bind set.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;

public class LiveQualityLocalWindow$$ViewBinder<T extends LiveQualityLocalWindow> implements ButterKnife.ViewBinder<T> {
    @Override
    public final void bind(ButterKnife.Finder finder, T t, Object obj) {
        // findRequiredView fails with the given description if the id is missing from the layout,
        // so a layout without any of these views stops binding here.
        View view = (View) finder.findRequiredView(obj, R.id.quality_clear, "field 'mQualityClear' and method 'onClick'");
        t.mQualityClear = (AlwaysMarqueeTextView) finder.castView(view, R.id.quality_clear, "field 'mQualityClear'");
        view.setOnClickListener(new LiveQualityLocalWindow$$ViewBinder$1(this, t));
        View view2 = (View) finder.findRequiredView(obj, R.id.quality_fluent, "field 'mQualityFluent' and method 'onClick'");
        t.mQualityFluent = (AlwaysMarqueeTextView) finder.castView(view2, R.id.quality_fluent, "field 'mQualityFluent'");
        view2.setOnClickListener(new LiveQualityLocalWindow$$ViewBinder$2(this, t));
        View view3 = (View) finder.findRequiredView(obj, R.id.quality_custom, "field 'mQualityCustom' and method 'onClick'");
        t.mQualityCustom = (AlwaysMarqueeTextView) finder.castView(view3, R.id.quality_custom, "field 'mQualityCustom'");
        view3.setOnClickListener(new LiveQualityLocalWindow$$ViewBinder$3(this, t));
        // These three containers are stored as plain View and get no click listener; the window
        // only toggles their visibility.
        t.mQualityLayout = (View) finder.findRequiredView(obj, R.id.quality_layout, "field 'mQualityLayout'");
        t.mQualityCustomLayout = (View) finder.findRequiredView(obj, R.id.quality_custom_layout, "field 'mQualityCustomLayout'");
        t.mQualityCustomTv = (View) finder.findRequiredView(obj, R.id.quality_custom_tv, "field 'mQualityCustomTv'");
        ((View) finder.findRequiredView(obj, R.id.quality_close_btn, "method 'onClick'")).setOnClickListener(new LiveQualityLocalWindow$$ViewBinder$4(this, t));
    }

    /**
     * The close button has no field, so there is nothing to clear for it; listeners stay attached
     * to their views.
     */
    @Override
    public final void unbind(T t) {
        t.mQualityClear = null;
        t.mQualityFluent = null;
        t.mQualityCustom = null;
        t.mQualityLayout = null;
        t.mQualityCustomLayout = null;
        t.mQualityCustomTv = null;
    }
}
