/*
 * Looks up the title bar, hint and name views in the bound layout and stores them in the
 * activity's fields; unbind sets the same three fields back to null.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class AddPyroOneActivity$$ViewBinder<T extends AddPyroOneActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each id is required: a layout without it makes the lookup throw, and the quoted field
        // description appears in the error.
        target.mTitleBar = finder.castView((View) finder.findRequiredView(
                source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mTvHint = finder.castView((View) finder.findRequiredView(
                source, R.id.tv_hint, "field 'mTvHint'"), R.id.tv_hint, "field 'mTvHint'");
        target.mNameText = finder.castView((View) finder.findRequiredView(
                source, R.id.name_text, "field 'mNameText'"), R.id.name_text, "field 'mNameText'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mTvHint = null;
        target.mNameText = null;
    }
}
