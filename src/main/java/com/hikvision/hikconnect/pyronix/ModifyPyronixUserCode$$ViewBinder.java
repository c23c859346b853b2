/*
 * Binds the user-code screen's title bar, text field and delete button to the activity and makes
 * the button's click call the activity's onClick; unbind nulls the three fields so no views stay
 * referenced.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class ModifyPyronixUserCode$$ViewBinder<T extends ModifyPyronixUserCode> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        butterknife.internal.DebouncingOnClickListener listener;

        target.mTitleBar = finder.castView((View) finder.findRequiredView(
                source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mNameText = finder.castView((View) finder.findRequiredView(
                source, R.id.name_text, "field 'mNameText'"), R.id.name_text, "field 'mNameText'");
        // This id serves both the field and the click method, which is why its lookup message
        // names both.
        target.mNameDel = finder.castView((View) finder.findRequiredView(
                source, R.id.name_del, "field 'mNameDel' and method 'onClick'"), R.id.name_del, "field 'mNameDel'");

        // Built with the target so the click reaches this activity.
        listener = new ModifyPyronixUserCode$$ViewBinder$1(this, target);
        ((View) target.mNameDel).setOnClickListener(listener);
    }

    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mNameText = null;
        target.mNameDel = null;
    }
}
