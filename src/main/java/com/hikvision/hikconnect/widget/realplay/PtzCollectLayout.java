/*
 * Lets the user dial a PTZ preset number on three digit wheels (hundreds, tens and ones) and then
 * set, delete or call that preset through the live-play presenter. The constructor inflates the
 * layout, binds the wheels and hooks one shared change listener to all three wheels, so any turn
 * pulls the number back into range. The binder routes each button to onClick, which maps it to a
 * command code and passes that code to setPtzPresetAction together with the number read from the
 * wheels.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.wheel.HorizontalNumberPicker;
import com.mcu.iVMS.ui.component.wheel.NumericWheelAdapter;
import com.videogo.util.Utils;

import unnamed.LivePlayPresenter;
import unnamed.PresetNumberListener;

public class PtzCollectLayout extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.hundred_picker_view)
    HorizontalNumberPicker mHundredWheelView;
    @Bind(R.id.ten_picker_view)
    HorizontalNumberPicker mTenWheelView;
    @Bind(R.id.one_picker_view)
    HorizontalNumberPicker mOneWheelView;

    private PresetNumberListener wheelChangeListener;
    private LivePlayPresenter controller;

    /**
     * Only this constructor sets controller. setPtzPresetAction dereferences it, so the preset
     * buttons need a layout built this way.
     */
    public PtzCollectLayout(Context context, LivePlayPresenter controller) {
        this(context, null, 0);
        this.controller = controller;
    }

    /**
     * Used for XML inflation. It leaves controller null.
     */
    public PtzCollectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtzCollectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.horizontal_local_collect, this);
        // Binding has to come before the wheel setup below, because the picker fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);
        // Keeps the picked preset number within 1..256
        wheelChangeListener = new PresetNumberListener() {
            // Reads the wheels as item positions weighted 100, 10 and 1. For example, 2, 9, 9
            // gives 299, which is above 256, so the wheels animate to 2, 5, 6. Likewise 0, 0, 0
            // gives 0, so the wheels move to 0, 0, 1.
            @Override
            public final void onChanged() {
                int currentNumber = mHundredWheelView.getCurrentItem() * 100
                        + mTenWheelView.getCurrentItem() * 10
                        + mOneWheelView.getCurrentItem();
                if (currentNumber > 256) {
                    mHundredWheelView.setCurrentItem(2, true);
                    mTenWheelView.setCurrentItem(5,true);
                    mOneWheelView.setCurrentItem(6,true);
                } else if (currentNumber <= 0) {
                    mHundredWheelView.setCurrentItem(0,true);
                    mTenWheelView.setCurrentItem(0,true);
                    mOneWheelView.setCurrentItem(1,true);
                }
            }
        };
        // The same listener instance is added to every wheel, so a change on any digit re-checks
        // the whole three-digit number.
        mHundredWheelView.setAdapter(new NumericWheelAdapter(2, "%d"));
        mHundredWheelView.setCyclic(true);
        mHundredWheelView.addChangedListener(wheelChangeListener);
        mTenWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mTenWheelView.setCyclic(true);
        mTenWheelView.addChangedListener(wheelChangeListener);
        mOneWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mOneWheelView.setCyclic(true);
        mOneWheelView.addChangedListener(wheelChangeListener);
    }

    private void setPtzPresetAction(int command) {
        // Uses the same digit arithmetic as the wheel listener. The 1..256 check is repeated here,
        // so an out-of-range number shows the kPresetPositionRange toast and never reaches the
        // presenter. For example, wheels 1, 2, 8 give 128, and the set button schedules command 19
        // with preset 128.
        int nPreset = mHundredWheelView.getCurrentItem() * 100
                + mTenWheelView.getCurrentItem() * 10
                + mOneWheelView.getCurrentItem();
        if (nPreset > 0 && nPreset <= 256) {
            // While the strategy reports playing, a PTZ command with arguments 0, true, null is
            // sent first. Only after that is the preset action scheduled.
            if (controller.strategy.isPlaying) {
                controller.strategy.sendPtzCommand(0, true, null);
            }
            controller.strategy.schedulePtzAction(command, nPreset);
        } else {
            Utils.showToast(getContext(), R.string.kPresetPositionRange);
        }
    }

    /**
     * Called by the binder's three listeners. The set, delete and get buttons map to command codes
     * 19, 20 and 21, and any other id is ignored.
     */
    @OnClick({R.id.ptz_pop_preset_set, R.id.ptz_pop_preset_del, R.id.ptz_pop_preset_get})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptz_pop_preset_set:
                setPtzPresetAction(19);
                break;
            case R.id.ptz_pop_preset_del:
                setPtzPresetAction(20);
                break;
            case R.id.ptz_pop_preset_get:
                setPtzPresetAction(21);
                break;
            default:
                break;
        }
    }
}
