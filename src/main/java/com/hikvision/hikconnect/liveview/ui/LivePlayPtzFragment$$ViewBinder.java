/*
 * Connects LivePlayPtzFragment's view fields to the views in its inflated layout by id, and sends
 * clicks on twelve of those views to the fragment's single onClick(View), which tells them apart
 * by view id. bind must run on the inflated layout before the fragment reads any field; the
 * fragment does this through ButterKnife.bind(this, rootView) in onCreateView. unbind reverses
 * only the field assignments, so the fragment's fields are null again after it.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

/**
 * The type parameter accepts LivePlayPtzFragment or a subclass, so the same binder can fill the
 * fields of a subclass instance.
 */
public class LivePlayPtzFragment$$ViewBinder<T extends LivePlayPtzFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView looks the view up in source and fails with an error if the id is
   * absent. The quoted description names the field or method, so that error says which binding was
   * missing. castView then checks that the view fits the field's declared type before assigning
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Reusing the found view for both the field and the listener avoids a second lookup of the
    // same id.
    view = finder.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onClick'");
    target.mCloseBtn = finder.castView(view, R.id.close_btn, "field 'mCloseBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once;
    // doClick only forwards the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields declared as plain View are assigned the found view directly, with no castView step.
    target.mPtzPromptLy = finder.findRequiredView(source, R.id.ptz_prompt_ly, "field 'mPtzPromptLy'");
    view = finder.findRequiredView(source, R.id.ptz_control_tab, "field 'mPtzControlTab' and method 'onClick'");
    target.mPtzControlTab = finder.castView(view, R.id.ptz_control_tab, "field 'mPtzControlTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The locate layout is bound here, but the fragment toggles its visibility only from
    // onCheckedChanged on the quick-locate tab.
    target.mQuicklyLocateLy = finder.findRequiredView(source, R.id.quickly_locate_ly, "field 'mQuicklyLocateLy'");
    view = finder.findRequiredView(source, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab' and method 'onClick'");
    target.mQuicklyLocateTab = finder.castView(view, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMoreLy = finder.findRequiredView(source, R.id.more_ly, "field 'mMoreLy'");
    view = finder.findRequiredView(source, R.id.more_tab, "field 'mMoreTab' and method 'onClick'");
    target.mMoreTab = finder.castView(view, R.id.more_tab, "field 'mMoreTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPtzTabLy = finder.findRequiredView(source, R.id.ptz_tab, "field 'mPtzTabLy'");
    // Views with a field but no click handler are found and cast in one statement; nothing else is
    // attached to them.
    target.mPtzPromptIv = finder.castView(finder.findRequiredView(source, R.id.ptz_prompt_iv, "field 'mPtzPromptIv'"), R.id.ptz_prompt_iv, "field 'mPtzPromptIv'");
    target.mPtzControlLy = finder.castView(finder.findRequiredView(source, R.id.ptz_control_ly, "field 'mPtzControlLy'"), R.id.ptz_control_ly, "field 'mPtzControlLy'");
    // The three number pickers are bound by id only; their ranges and listeners are set later in
    // the fragment's onCreateView.
    target.mHundredWheelView = finder.castView(finder.findRequiredView(source, R.id.hundred_picker_view, "field 'mHundredWheelView'"), R.id.hundred_picker_view, "field 'mHundredWheelView'");
    target.mTenWheelView = finder.castView(finder.findRequiredView(source, R.id.ten_picker_view, "field 'mTenWheelView'"), R.id.ten_picker_view, "field 'mTenWheelView'");
    target.mOneWheelView = finder.castView(finder.findRequiredView(source, R.id.one_picker_view, "field 'mOneWheelView'"), R.id.one_picker_view, "field 'mOneWheelView'");
    target.mPtzAbilityLayout = finder.castView(finder.findRequiredView(source, R.id.ptz_ability_layout, "field 'mPtzAbilityLayout'"), R.id.ptz_ability_layout, "field 'mPtzAbilityLayout'");
    target.mPtzMoreFunctionLayout = finder.castView(finder.findRequiredView(source, R.id.ptz_more_function_layout, "field 'mPtzMoreFunctionLayout'"), R.id.ptz_more_function_layout, "field 'mPtzMoreFunctionLayout'");
    // The four ability buttons (focal length, focus, aperture, speed) and the auto button each get
    // both a field and a click listener. The fragment reads and sets their selected state to track
    // which ability is open.
    view = finder.findRequiredView(source, R.id.ptz_focal_length, "field 'mPtzFocalIv' and method 'onClick'");
    target.mPtzFocalIv = finder.castView(view, R.id.ptz_focal_length, "field 'mPtzFocalIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ptz_focus, "field 'mPtzFocusIv' and method 'onClick'");
    target.mPtzFocusIv = finder.castView(view, R.id.ptz_focus, "field 'mPtzFocusIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ptz_aperture, "field 'mPtzApertureIv' and method 'onClick'");
    target.mPtzApertureIv = finder.castView(view, R.id.ptz_aperture, "field 'mPtzApertureIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ptz_speed, "field 'mPtzSpeedIv' and method 'onClick'");
    target.mPtzSpeedIv = finder.castView(view, R.id.ptz_speed, "field 'mPtzSpeedIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ptz_auto, "field 'mPtzAuto' and method 'onClick'");
    target.mPtzAuto = finder.castView(view, R.id.ptz_auto, "field 'mPtzAuto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The focal layout and the four corner arrows below it are only shown and animated by the
    // fragment's pinch-gesture handler.
    target.mFocalLengthLayout = finder.castView(finder.findRequiredView(source, R.id.focallength_layout, "field 'mFocalLengthLayout'"), R.id.focallength_layout, "field 'mFocalLengthLayout'");
    target.mAddLeftDown = finder.castView(finder.findRequiredView(source, R.id.arrow_add_left_down, "field 'mAddLeftDown'"), R.id.arrow_add_left_down, "field 'mAddLeftDown'");
    target.mAddRightDown = finder.castView(finder.findRequiredView(source, R.id.arrow_add_right_down, "field 'mAddRightDown'"), R.id.arrow_add_right_down, "field 'mAddRightDown'");
    target.mAddRightUp = finder.castView(finder.findRequiredView(source, R.id.arrow_add_right_up, "field 'mAddRightUp'"), R.id.arrow_add_right_up, "field 'mAddRightUp'");
    target.mAddLeftUp = finder.castView(finder.findRequiredView(source, R.id.arrow_add_left_up, "field 'mAddLeftUp'"), R.id.arrow_add_left_up, "field 'mAddLeftUp'");
    // The three preset buttons get a listener but no field. The fragment reaches them only through
    // the View passed to onClick, whose id picks set, delete or go-to.
    view = finder.findRequiredView(source, R.id.ptz_pop_preset_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ptz_pop_preset_del, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ptz_pop_preset_get, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind nulls the twenty-five fields set in bind. The click listeners attached in bind stay on
   * their views.
   */
  @Override public void unbind(T target) {
    target.mCloseBtn = null;
    target.mPtzPromptLy = null;
    target.mPtzControlTab = null;
    target.mQuicklyLocateLy = null;
    target.mQuicklyLocateTab = null;
    target.mMoreLy = null;
    target.mMoreTab = null;
    target.mPtzTabLy = null;
    target.mPtzPromptIv = null;
    target.mPtzControlLy = null;
    target.mHundredWheelView = null;
    target.mTenWheelView = null;
    target.mOneWheelView = null;
    target.mPtzAbilityLayout = null;
    target.mPtzMoreFunctionLayout = null;
    target.mPtzFocalIv = null;
    target.mPtzFocusIv = null;
    target.mPtzApertureIv = null;
    target.mPtzSpeedIv = null;
    target.mPtzAuto = null;
    target.mFocalLengthLayout = null;
    target.mAddLeftDown = null;
    target.mAddRightDown = null;
    target.mAddRightUp = null;
    target.mAddLeftUp = null;
  }
}
