/*
 * Fills the four SurfaceView fields of a PtzFishEyeView from its inflated layout and clears them
 * again on unbind.
 */
package com.hikvision.hikconnect.liveview.ui;

import butterknife.ButterKnife;

public class PtzFishEyeView$$ViewBinder<T extends  PtzFishEyeView> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id is required and cast to the field's type, so a layout lacking any of surface_1 to
   * surface_4 makes bind throw with that field's description. When bind returns, all four fields
   * are non-null.
   */
  public final void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSurfaceView1 = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.surface_1, "field \'mSurfaceView1\'"), com.hikvision.hikconnect.R.id.surface_1, "field \'mSurfaceView1\'");
    target.mSurfaceView2 = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.surface_2, "field \'mSurfaceView2\'"), com.hikvision.hikconnect.R.id.surface_2, "field \'mSurfaceView2\'");
    target.mSurfaceView3 = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.surface_3, "field \'mSurfaceView3\'"), com.hikvision.hikconnect.R.id.surface_3, "field \'mSurfaceView3\'");
    target.mSurfaceView4 = finder.castView(finder.findRequiredView(source, com.hikvision.hikconnect.R.id.surface_4, "field \'mSurfaceView4\'"), com.hikvision.hikconnect.R.id.surface_4, "field \'mSurfaceView4\'");
  }

  /**
   * Only the fields are cleared; a list that already holds these surfaces keeps them.
   */
  public final void unbind(T target) {
    target.mSurfaceView1 = null;
    target.mSurfaceView2 = null;
    target.mSurfaceView3 = null;
    target.mSurfaceView4 = null;
  }
}
