/*
 * Binds the fragment's views after its layout is inflated: each id is looked up in the inflated
 * source, cast to the field's declared type and stored in the fragment's package-private field.
 * Clickable views also get a debouncing listener that forwards every click to the fragment's
 * single onClick, which tells them apart by view id. bind must run once per inflated view tree
 * before the fragment touches any bound field, and unbind clears the same fields again.
 */
package com.hikvision.hikconnect.realplay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.PtzAbilityLayout;
import com.mcu.iVMS.ui.component.wheel.NumberPicker;
import com.videogo.widget.CheckTextButton;

import unnamed.ButterKnifeLogger;

/**
 * The type parameter lets the same binder serve RealPlayPtzFragment or any subclass of it, since
 * every access below goes through the fragment's inherited fields and onClick.
 */
public class RealPlayPtzFragment$$ViewBinder<T extends RealPlayPtzFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public final void bind(ButterKnife.Finder finder, final T fragment, Object source) {
        // Reused for each view that needs both a field and a click listener, so the listener is
        // attached to the same instance that was stored in the field.
        View view;
        // findRequiredView fails binding when the id is absent from the inflated layout, and the
        // description string names the field and method that needed it, so the error points at the
        // annotation to change.
        view = (View) finder.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onClick'");
        // castView checks the found view against the field type, so a layout that changes
        // close_btn to a different widget class fails here rather than later at the field's first
        // use.
        fragment.mCloseBtn = (Button) finder.castView(view, R.id.close_btn, "field 'mCloseBtn'");
        // DebouncingOnClickListener drops rapid repeat taps before calling doClick. Every handler
        // in this binder calls the same fragment.onClick, so a newly bound clickable view also
        // needs a matching case in that switch or its taps are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        // Fields typed as plain View need no castView step, because findRequiredView already
        // yields a View.
        fragment.mPtzPromptLy = (View) finder.findRequiredView(source, R.id.ptz_prompt_ly, "field 'mPtzPromptLy'");
        view = (View) finder.findRequiredView(source, R.id.ptz_control_tab, "field 'mPtzControlTab' and method 'onClick'");
        fragment.mPtzControlTab = (CheckTextButton) finder.castView(view, R.id.ptz_control_tab, "field 'mPtzControlTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        fragment.mQuicklyLocateLy = (View) finder.findRequiredView(source, R.id.quickly_locate_ly, "field 'mQuicklyLocateLy'");
        view = (View) finder.findRequiredView(source, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab' and method 'onClick'");
        fragment.mQuicklyLocateTab = (CheckTextButton) finder.castView(view, R.id.quickly_locate_tab, "field 'mQuicklyLocateTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        fragment.mMoreLy = (View) finder.findRequiredView(source, R.id.more_ly, "field 'mMoreLy'");
        view = (View) finder.findRequiredView(source, R.id.more_tab, "field 'mMoreTab' and method 'onClick'");
        fragment.mMoreTab = (CheckTextButton) finder.castView(view, R.id.more_tab, "field 'mMoreTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        fragment.mPtzTabLy = (View) finder.findRequiredView(source, R.id.ptz_tab, "field 'mPtzTabLy'");
        // Views that are only read or styled, never clicked, are found and cast in one nested call
        // with no listener attached.
        fragment.mPtzPromptIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ptz_prompt_iv, "field 'mPtzPromptIv'"),
                R.id.ptz_prompt_iv, "field 'mPtzPromptIv'");
        fragment.mPtzControlLy = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptz_control_ly, "field 'mPtzControlLy'"),
                R.id.ptz_control_ly, "field 'mPtzControlLy'");
        // These three pickers are the hundreds, tens and ones digits from which the fragment
        // builds the preset number.
        fragment.mHundredWheelView = (NumberPicker) finder.castView((View) finder.findRequiredView(source, R.id.hundred_picker_view,
                "field 'mHundredWheelView'"), R.id.hundred_picker_view, "field 'mHundredWheelView'");
        fragment.mTenWheelView = (NumberPicker) finder.castView((View) finder.findRequiredView(source, R.id.ten_picker_view, "field 'mTenWheelView'"),
                R.id.ten_picker_view, "field 'mTenWheelView'");
        fragment.mOneWheelView = (NumberPicker) finder.castView((View) finder.findRequiredView(source, R.id.one_picker_view, "field 'mOneWheelView'"),
                R.id.one_picker_view, "field 'mOneWheelView'");
        // The ability layout is bound here for its field only; its own button presses reach the
        // fragment through onAbilityPressed, which the fragment registers itself.
        fragment.mPtzAbilityLayout = (PtzAbilityLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptz_ability_layout,
                "field 'mPtzAbilityLayout'"), R.id.ptz_ability_layout, "field 'mPtzAbilityLayout'");
        fragment.mPtzMoreFunctionLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptz_more_function_layout,
                "field 'mPtzMoreFunctionLayout'"), R.id.ptz_more_function_layout, "field 'mPtzMoreFunctionLayout'");
        view = (View) finder.findRequiredView(source, R.id.ptz_focal_length, "field 'mPtzFocalIv' and method 'onClick'");
        fragment.mPtzFocalIv = (ImageView) finder.castView(view, R.id.ptz_focal_length, "field 'mPtzFocalIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ptz_focus, "field 'mPtzFocusIv' and method 'onClick'");
        fragment.mPtzFocusIv = (ImageView) finder.castView(view, R.id.ptz_focus, "field 'mPtzFocusIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ptz_aperture, "field 'mPtzApertureIv' and method 'onClick'");
        fragment.mPtzApertureIv = (ImageView) finder.castView(view, R.id.ptz_aperture, "field 'mPtzApertureIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ptz_speed, "field 'mPtzSpeedIv' and method 'onClick'");
        fragment.mPtzSpeedIv = (ImageView) finder.castView(view, R.id.ptz_speed, "field 'mPtzSpeedIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ptz_auto, "field 'mPtzAuto' and method 'onClick'");
        fragment.mPtzAuto = (ImageView) finder.castView(view, R.id.ptz_auto, "field 'mPtzAuto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        fragment.mFocalLengthLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.focallength_layout,
                "field 'mFocalLengthLayout'"), R.id.focallength_layout, "field 'mFocalLengthLayout'");
        fragment.mAddLeftDown = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_left_down, "field 'mAddLeftDown'"),
                R.id.arrow_add_left_down, "field 'mAddLeftDown'");
        fragment.mAddRightDown = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_right_down, "field 'mAddRightDown'"),
                R.id.arrow_add_right_down, "field 'mAddRightDown'");
        fragment.mAddRightUp = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_right_up, "field 'mAddRightUp'"),
                R.id.arrow_add_right_up, "field 'mAddRightUp'");
        fragment.mAddLeftUp = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_left_up, "field 'mAddLeftUp'"),
                R.id.arrow_add_left_up, "field 'mAddLeftUp'");
        // The three preset buttons are bound for their click only and get no field, so unbind
        // below has nothing of theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.ptz_pop_preset_set, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ptz_pop_preset_del, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ptz_pop_preset_get, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                fragment.onClick(v);
            }
        });
    }

    @Override
    public final void unbind(T target) {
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
