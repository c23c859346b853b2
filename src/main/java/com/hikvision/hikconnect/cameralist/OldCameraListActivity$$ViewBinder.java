package com.hikvision.hikconnect.cameralist;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

/**
 * Binds the old home list's two header bars by id, as the annotation processor would for its
 * {@code @Bind} fields.
 */
public class OldCameraListActivity$$ViewBinder<T extends OldCameraListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.extraHead, "field 'mExtraHead'");
    target.mExtraHead = finder.castView(view, R.id.extraHead, "field 'mExtraHead'");
    view = finder.findRequiredView(source, R.id.extraHead2, "field 'mExtraHead2'");
    target.mExtraHead2 = finder.castView(view, R.id.extraHead2, "field 'mExtraHead2'");
  }

  @Override
  public void unbind(T target) {
    target.mExtraHead = null;
    target.mExtraHead2 = null;
  }
}
