/*
 * Wires the camera list screen's views into a CameraListActivity. bind looks up each required view
 * by id in source, casts it to its field's type where the field is not a plain View, and stores it
 * in the target. Four of those views also get a debounced click listener that forwards the clicked
 * view to target.onViewClicked. unbind nulls the same eleven fields, so the activity holds no view
 * references after unbinding.
 */
package com.hikvision.hikconnect.cameralist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ClickHook;

// Generated code from Butter Knife. Do not modify!
public class CameraListActivity$$ViewBinder<T extends CameraListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so an id missing from the layout stops binding
   * instead of leaving a null field; the quoted text names the field and method for that error.
   * Views are assigned in a fixed order, and each one is reassigned to the shared local view
   * before its listener is attached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.extraHead2, "field 'mExtraHead2'");
    target.mExtraHead2 = finder.castView(view, R.id.extraHead2, "field 'mExtraHead2'");
    view = finder.findRequiredView(source, R.id.extraHead, "field 'mExtraHead' and method 'onViewClicked'");
    target.mExtraHead = finder.castView(view, R.id.extraHead, "field 'mExtraHead'");
    // The debouncing listener drops repeated clicks that come in quick succession, so a double tap
    // opens only one screen; every click reaches the same onViewClicked, which branches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reads the click hook; the value is not used
        if (ButterKnife.a != null) {
          ClickHook hook = ButterKnife.a;
        }
        target.onViewClicked(p0);
      }
    });
    // No cast is needed here because myAddCamera, systemMsgClose and imgNetErrorGo are declared as
    // plain View.
    target.myAddCamera = finder.findRequiredView(source, R.id.myAddCamera, "field 'myAddCamera'");
    view = finder.findRequiredView(source, R.id.systemMsgContent, "field 'systemMsgContent'");
    target.systemMsgContent = finder.castView(view, R.id.systemMsgContent, "field 'systemMsgContent'");
    target.systemMsgClose = finder.findRequiredView(source, R.id.systemMsgClose, "field 'systemMsgClose'");
    target.imgNetErrorGo = finder.findRequiredView(source, R.id.imgNetErrorGo, "field 'imgNetErrorGo'");
    view = finder.findRequiredView(source, R.id.device_manager_iv, "field 'mDeviceManagerIv' and method 'onViewClicked'");
    target.mDeviceManagerIv = finder.castView(view, R.id.device_manager_iv, "field 'mDeviceManagerIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reads the click hook; the value is not used
        if (ButterKnife.a != null) {
          ClickHook hook = ButterKnife.a;
        }
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.playback_iv, "field 'mPlaybackIv' and method 'onViewClicked'");
    target.mPlaybackIv = finder.castView(view, R.id.playback_iv, "field 'mPlaybackIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reads the click hook; the value is not used
        if (ButterKnife.a != null) {
          ClickHook hook = ButterKnife.a;
        }
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.extraHeadShare, "field 'mExtraHeadShare' and method 'onViewClicked'");
    target.mExtraHeadShare = finder.castView(view, R.id.extraHeadShare, "field 'mExtraHeadShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Reads the click hook; the value is not used
        if (ButterKnife.a != null) {
          ClickHook hook = ButterKnife.a;
        }
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_count_tv, "field 'mShareCountTv'");
    target.mShareCountTv = finder.castView(view, R.id.share_count_tv, "field 'mShareCountTv'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mExtraHead2 = null;
    target.mExtraHead = null;
    target.myAddCamera = null;
    target.systemMsgContent = null;
    target.systemMsgClose = null;
    target.imgNetErrorGo = null;
    target.mDeviceManagerIv = null;
    target.mPlaybackIv = null;
    target.mExtraHeadShare = null;
    target.mShareCountTv = null;
    target.mTvTitle = null;
  }
}
