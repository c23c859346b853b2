/*
 * Connects a QualityCustomControl to its layout. bind looks up the expandable list and the confirm
 * button by id under the given root, stores them in the control's fields and gives the button a
 * click listener that calls back into the control. unbind clears both fields.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class QualityCustomControl$$ViewBinder<T extends QualityCustomControl> implements ButterKnife.ViewBinder<T> {
    @Override
    public final void bind(ButterKnife.Finder finder, T t, Object obj) {
        t.mCustomListView = (ExpandableListView) finder.castView((View) finder.findRequiredView(obj, R.id.quality_custom_expandablelistview, "field 'mCustomListView'"), R.id.quality_custom_expandablelistview, "field 'mCustomListView'");
        // The button is looked up once and used for both the field and the listener.
        // findRequiredView throws if the id is not present under the root.
        View view = (View) finder.findRequiredView(obj, R.id.custom_quality_confirm_btn, "field 'mConfirmBotton' and method 'onClick'");
        t.mConfirmBotton = (TextView) finder.castView(view, R.id.custom_quality_confirm_btn, "field 'mConfirmBotton'");
        view.setOnClickListener(new QualityCustomControl$$ViewBinder$1(this, t));
    }

    @Override
    public final void unbind(T t) {
        t.mCustomListView = null;
        t.mConfirmBotton = null;
    }
}
