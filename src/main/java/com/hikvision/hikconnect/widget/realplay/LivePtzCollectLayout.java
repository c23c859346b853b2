/*
 * Panel of three digit wheels (hundreds, tens, ones) for choosing a PTZ preset number from 1 to
 * 256, with buttons that pass a command and that number to a LiveViewPlayer. The constructor
 * inflates and binds the layout, then wires each wheel to a shared change listener that snaps
 * out-of-range totals back into range. On a button tap, setPtzPresetAction rebuilds the number
 * from the wheels, checks it and calls ptzLocate.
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

import unnamed.LiveViewPlayer;
import unnamed.PresetNumberListener;

public class LivePtzCollectLayout extends LinearLayout implements View.OnClickListener {

	@Bind(R.id.hundred_picker_view)
	HorizontalNumberPicker mHundredWheelView;

	@Bind(R.id.ten_picker_view)
	HorizontalNumberPicker mTenWheelView;

	@Bind(R.id.one_picker_view)
	HorizontalNumberPicker mOneWheelView;

	/**
	 * Set only by the (Context, LiveViewPlayer) constructor. Layouts built through the other
	 * constructors must not have their preset buttons used, since setPtzPresetAction calls this.
	 */
	private LiveViewPlayer ptzController;

	private PresetNumberListener presetListener;

	public LivePtzCollectLayout(Context context, LiveViewPlayer controller) {
		this(context, null, 0);
		// Assigned after the delegated constructor has already inflated and wired the wheels.
		ptzController = controller;
	}

	public LivePtzCollectLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LivePtzCollectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout  colLayout = (LinearLayout) inflater.inflate(R.layout.horizontal_local_collect, this);
		ButterKnife.bind(this, colLayout);
		presetListener = new PresetNumberListener() {
			@Override
			public void onChanged () {
            	//预置点编号超出范围时修正
            	int curPoint = mHundredWheelView.getCurrentItem()
	                    * 100 + mTenWheelView.getCurrentItem()
	                    * 10 + mOneWheelView.getCurrentItem();
	            // Combines the digits as hundreds × 100 + tens × 10 + ones. Wheels at 2, 9, 3 give
	            // 293 and snap to 2, 5, 6 (256); all zeros give 0 and snap to 0, 0, 1.
	            if(curPoint > 256) {
	            	mHundredWheelView.setCurrentItem(2, true);
	            	mTenWheelView.setCurrentItem(5, true);
	            	mOneWheelView.setCurrentItem(6, true);
	            } else {
	            	if(curPoint <= 0) {
	            		 mHundredWheelView.setCurrentItem(0, true);
		            	 mTenWheelView.setCurrentItem(0, true);
		            	 mOneWheelView.setCurrentItem(1, true);
	            	}
	            }
			}
		};
		// All three wheels share one listener, so turning any wheel re-checks the whole number.
		mHundredWheelView.setAdapter(new NumericWheelAdapter(2, "%d"));
		mHundredWheelView.setCyclic(true);
		mHundredWheelView.addChangedListener(presetListener);

		mTenWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
		mTenWheelView.setCyclic(true);
		mTenWheelView.addChangedListener(presetListener);

		mOneWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
		mOneWheelView.setCyclic(true);
		mOneWheelView.addChangedListener(presetListener);
	}

	/**
	 * Uses the same digit arithmetic as the listener. Wheels at 1, 2, 8 send 128 with the command;
	 * a total of 0 or above 256 only shows a range toast and sends nothing.
	 */
	private void setPtzPresetAction(int command) {
		int currentItem = mHundredWheelView.getCurrentItem()
        * 100 + mTenWheelView.getCurrentItem()
        * 10 + mOneWheelView.getCurrentItem();
		
        if ((currentItem <= 0) || (currentItem > 256)) {
            Utils.showToast(getContext(), R.string.kPresetPositionRange);
            return;
        }
        
        ptzController.ptzLocate(command, currentItem, true);
	}
	@OnClick({R.id.ptz_pop_preset_set, R.id.ptz_pop_preset_del, R.id.ptz_pop_preset_get})
	@Override
	public void onClick(View v) {
		// Each button maps to a fixed command code: set is 19, delete is 20 and call is 21. Any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.ptz_pop_preset_set:    // 设置PTZ预置点
			setPtzPresetAction(19);
			break;
		case R.id.ptz_pop_preset_del:    // 删除PTZ预置点
			setPtzPresetAction(20);
			break;
		case R.id.ptz_pop_preset_get:    // 调用PTZ预置点
			setPtzPresetAction(21);
			break;
		default:
			break;
		}
	}
}
