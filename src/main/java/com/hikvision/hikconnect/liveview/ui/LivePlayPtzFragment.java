/*
 * Shows a pan-tilt-zoom control panel over a live view and turns touch gestures, button presses
 * and speed-bar taps into livePlayer.controlPtz and related calls. Three tabs switch between a
 * direction pad, a preset picker and a row of ability buttons. When livePlayer is a LiveViewPlayer
 * the fragment runs in local mode and sends preset actions straight to the player. Otherwise it
 * looks up camera and device info from its arguments, and sends presets through an IDeviceBiz
 * request behind a loading dialog. livePlayer must be set before onCreateView. promptHandler
 * carries the delayed hint hide and the zoom-overlay reset, and onDestroyView clears it.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.realplay.MultiRealPlayActivity;
import com.hikvision.hikconnect.widget.IndexProgressBar;
import com.hikvision.hikconnect.widget.realplay.PtzAbilityLayout;
import com.mcu.iVMS.ui.component.wheel.NumberPicker;
import com.mcu.iVMS.ui.component.wheel.NumericWheelAdapter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootFragment;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

import rx.Observable;
import rx.Subscriber;

import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;
import unnamed.LiveViewInfo;
import unnamed.LiveViewPlayer;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.PresetNumberListener;
import unnamed.PtzController;
import unnamed.PtzTouchListener;
import unnamed.WeakHandler;

/**
 * Implements four listener interfaces so that every control event lands in this class: clicks, tab
 * check changes, speed-bar taps and ability button presses.
 */
public class LivePlayPtzFragment extends RootFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, IndexProgressBar.OnGetSiteClickListener,
		PtzAbilityLayout.OnAbilityClickListener {

	static final String TAG = LivePlayPtzFragment.class.getName();
	/**
	 * Message code that promptHandler treats as "hide the prompt image"; showPtzPrompt sends it
	 * with a 2000 ms delay.
	 */
	private static final int CLEARPTZPROMPT = 2000;

	/**
	 * Called from the close button's click; the fragment does nothing else on close, so removing
	 * it is up to the listener.
	 */
	public interface OnCloseListener {
		public void onClose();
	}

	public OnCloseListener closeListener;
	/**
	 * Read in onCreateView and by every command path, so it must be assigned first. Being a
	 * LiveViewPlayer is what isLocalPlayer tests to choose local mode.
	 */
	public LiveViewInfo livePlayer;
	private View rootView;
	/**
	 * Action string passed to setPresetConfig to move to the preset chosen on the wheels.
	 */
	private static final String ACTION_GOTOPRESET = "GOTO_PRESET";
	/** 清除预置点 */
	private static final String ACTION_CLEPRESET = "CLE_PRESET";
	/** 设置预置点 */
	private static final String ACTION_SETPRESET = "SET_PRESET";
	private static final String[] PRESET_ACTIONS = { ACTION_GOTOPRESET, ACTION_CLEPRESET, ACTION_SETPRESET };
	/**
	 * Set only when the arguments resolve to a known camera and device. The remote-mode handlers
	 * dereference it without a null check; this holds only because onCreateView returns before
	 * wiring them when it is null.
	 */
	private DeviceInfoEx deviceInfo;
	/**
	 * Replaced by a new dialog on each configPreset call; dismissProgressDialog closes the most
	 * recent one.
	 */
	private LoadingDialog progressDialog;
	private CameraInfoEx cameraInfo;
	private PtzTouchListener ptzTouchListener;
	@Bind(R.id.ptz_auto)
	public ImageView mPtzAuto;
	@Bind(R.id.ptz_focal_length)
	ImageView mPtzFocalIv;
	@Bind(R.id.ptz_focus)
	ImageView mPtzFocusIv;
	@Bind(R.id.ptz_aperture)
	ImageView mPtzApertureIv;
	@Bind(R.id.ptz_speed)
	ImageView mPtzSpeedIv;
	@Bind(R.id.quickly_locate_ly)
	View mQuicklyLocateLy;
	@Bind(R.id.quickly_locate_tab)
	CheckTextButton mQuicklyLocateTab;
	@Bind(R.id.more_ly)
	View mMoreLy;
	@Bind(R.id.more_tab)
	CheckTextButton mMoreTab;
	@Bind(R.id.ptz_tab)
	View mPtzTabLy;
	@Bind(R.id.ptz_prompt_ly)
	View mPtzPromptLy;
	@Bind(R.id.ptz_prompt_iv)
	ImageView mPtzPromptIv;
	@Bind(R.id.ptz_control_ly)
	LinearLayout mPtzControlLy;
	@Bind(R.id.ptz_more_function_layout)
	LinearLayout mPtzMoreFunctionLayout;
	/**
	 * A single shared panel. Each ability button reconfigures it with its own command pair, icons
	 * and title, or switches it to the speed bar.
	 */
	@Bind(R.id.ptz_ability_layout)
	PtzAbilityLayout mPtzAbilityLayout;
	/**
	 * The three wheels are the hundreds, tens and ones digits of the preset number that
	 * getPresetNumber combines.
	 */
	@Bind(R.id.hundred_picker_view)
	NumberPicker mHundredWheelView;
	@Bind(R.id.ten_picker_view)
	NumberPicker mTenWheelView;
	@Bind(R.id.one_picker_view)
	NumberPicker mOneWheelView;
	@Bind(R.id.focallength_layout)
	RelativeLayout mFocalLengthLayout;
	@Bind(R.id.arrow_add_left_down)
	ImageView mAddLeftDown;
	@Bind(R.id.arrow_add_right_down)
	ImageView mAddRightDown;
	@Bind(R.id.arrow_add_right_up)
	ImageView mAddRightUp;
	@Bind(R.id.arrow_add_left_up)
	ImageView mAddLeftUp;
	@Bind(R.id.close_btn)
	Button mCloseBtn;
	@Bind(R.id.ptz_control_tab)
	CheckTextButton mPtzControlTab;
	private PresetNumberListener wheelListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ButterKnife.bind fills every @Bind field from rootView, so it must run before any field
		// below is used.
		rootView = inflater.inflate(R.layout.ptz_control_page, container, false);
		ButterKnife.bind(this, rootView);

		// The device id and channel (default 1) pick the camera, and the camera's serial then
		// picks the device. In local mode these may resolve to nothing, and the code later takes
		// nothing from them.
		Bundle bundle = getArguments();
		if (bundle != null) {
			String deviceId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
			int channelNo = bundle.getInt("com.videogo.EXTRA_CHANNEL_NO", 1);
			cameraInfo = CameraInfoManager.getInstance().getCameraInfo(deviceId, channelNo);
			if (cameraInfo != null) {
				deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(cameraInfo.getDeviceSerial());
				if (deviceInfo != null) {
					LogUtil.debugLog(TAG, "云台速度" + deviceInfo.ptzSpeed);
				}
			}
		}

		// Remote mode without device info asks MultiRealPlayActivity to hide PTZ and returns a
		// bare view. The touch, wheel and speed-bar setup below is then skipped entirely.
		if (!isLocalPlayer()) {
			if (null == deviceInfo) {
				if (getActivity() instanceof MultiRealPlayActivity) {
					((MultiRealPlayActivity) getActivity()).opControl.showPtz(false);
				}
				return rootView;
			}
			mPtzTabLy.setVisibility(View.VISIBLE);
			mPtzControlTab.setToggleEnable(false);
			mPtzControlTab.setOnCheckedChangeListener(this);
			mPtzControlTab.setChecked(true);
			
			mMoreTab.setToggleEnable(false);
			mMoreTab.setOnCheckedChangeListener(this);
			mMoreTab.setChecked(false);
			
			mPtzAbilityLayout.setOnAbilityClickListener(this);
			
			// The quick-locate tab appears only when the device reports the "ptz_preset" support
			// value as 1; otherwise it is removed from the layout.
			if (deviceInfo.getSupportValue("ptz_preset") == 1) {
				mQuicklyLocateTab.setToggleEnable(false);
			    mQuicklyLocateTab.setOnCheckedChangeListener(this);
			    mQuicklyLocateTab.setChecked(false);
			} else {
				mQuicklyLocateTab.setVisibility(View.GONE);
			}
		    mPtzPromptLy.setVisibility(View.VISIBLE);
			showPtzPrompt();
			mPtzControlLy.setBackgroundResource(R.drawable.ptz_prompt_2_bg);
		} else {
			mPtzTabLy.setVisibility(View.VISIBLE);
			mPtzControlTab.setToggleEnable(false);
			mQuicklyLocateTab.setToggleEnable(false);
			mMoreTab.setToggleEnable(false);
			mPtzControlTab.setOnCheckedChangeListener(this);
			mQuicklyLocateTab.setOnCheckedChangeListener(this);
			mMoreTab.setOnCheckedChangeListener(this);
			mPtzControlTab.setChecked(true);
			mQuicklyLocateTab.setChecked(false);
			mMoreTab.setChecked(false);
			
			if (((LiveViewPlayer) livePlayer).running) {
				mPtzAuto.setSelected(true);
			}else {
				mPtzAuto.setSelected(false);
			}
			mPtzAbilityLayout.setOnAbilityClickListener(this);
		}

		ptzTouchListener = new PtzTouchListener(getActivity()) {

			@Override
			public void onSingleClick() {
			}

			// Forwards each gesture command to the player after conversion. While a move is
			// running, an animated arrow is pinned to the matching edge of the pad; on stop the
			// arrow is stopped and hidden.
			@Override
			public void onPtzCommand(int command, int iPTZSpeedRange, boolean iStopFlag,
					boolean isNeedDelay) {
				LogUtil.debugLog(TAG, "position = " + command + ",speed = " + iPTZSpeedRange
						+ ",iStopFlag = " + iStopFlag + ",isNeedDelay = " + isNeedDelay);
				// Judging by the arrows chosen below, the converted codes 1 to 8 mean up, down,
				// left, right, up-left, down-left, up-right and down-right.
				int convertCommand = PtzController.convertPtzCommand(command);
				livePlayer.controlPtz(convertCommand, iStopFlag, isNeedDelay);
				if (!iStopFlag) {
					mPtzPromptIv.setVisibility(View.VISIBLE);
					// Copying the current params keeps the arrow's width and height, so only the
					// gravity set below changes.
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							mPtzPromptIv.getLayoutParams());
					if (isLocalPlayer()) {
						switch (convertCommand) {
						case 1:
							layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_up_list);
							break;
						case 2:
							layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_down_list);
							break;
						case 3:
							layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_left_list);
							break;
						case 4:
							layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_right_list);
							break;
						case 5:
							layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_left_up_list);
							break;
						case 6:
							layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_left_down_list);
							break;
						case 7:
							layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_right_up_list);
							break;
						case 8:
							layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_right_down_list);
							break;
						default:
							break;
						}
					} else {
						// Diagonal moves only show the vertical arrow here
						switch (convertCommand) {
						case 1:
						case 5:
						case 7:
							layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_up_list);
							break;
						case 2:
						case 6:
						case 8:
							layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_down_list);
							break;
						case 3:
							layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_left_list);
							break;
						case 4:
							layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
							mPtzPromptIv.setBackgroundResource(R.drawable.arrow_right_list);
							break;
						default:
							break;
						}
					}
					// Starts whichever animated arrow was just set. A code outside 1..8 leaves the
					// previous background and gravity in place.
					mPtzPromptIv.setLayoutParams(layoutParams);
					((AnimationDrawable) mPtzPromptIv.getBackground()).start();
				} else {
					// The stop cast is wrapped so that a background that is not an animation only
					// logs. The arrow is hidden either way.
					try {
					    ((AnimationDrawable) mPtzPromptIv.getBackground()).stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mPtzPromptIv.setVisibility(View.GONE);
				}
			}

			// Pinch only acts in local mode. A running auto scan is stopped first with command 0;
			// then 9 or 10 is sent, the same pair the zoom panel uses.
			@Override
			public void onScaleGesture(final boolean isAdd) {
				LogUtil.debugLog(TAG, "isAdd = " + isAdd);
				if (isLocalPlayer()) {
					if (((LiveViewPlayer) livePlayer).running) {
						livePlayer.controlPtz(0, true, false);
					}
					if (isAdd) {
						livePlayer.controlPtz(9, false, true);
					} else {
						livePlayer.controlPtz(10, false, true);
					}
					mFocalLengthLayout.setVisibility(View.VISIBLE);
					// When zooming out, the four corner arrows point inward (the left-down corner
					// shows an up-right arrow). When zooming in, they point outward.
					if (!isAdd) {
						mAddLeftDown.setBackgroundResource(R.drawable.arrow_right_up_list);
						((AnimationDrawable) mAddLeftDown.getBackground()).start();
						mAddRightDown.setBackgroundResource(R.drawable.arrow_left_up_list);
						((AnimationDrawable) mAddRightDown.getBackground()).start();
						mAddLeftUp.setBackgroundResource(R.drawable.arrow_right_down_list);
						((AnimationDrawable) mAddLeftUp.getBackground()).start();
						mAddRightUp.setBackgroundResource(R.drawable.arrow_left_down_list);
						((AnimationDrawable) mAddRightUp.getBackground()).start();
					} else {
						mAddLeftDown.setBackgroundResource(R.drawable.arrow_left_down_list);
						((AnimationDrawable) mAddLeftDown.getBackground()).start();
						mAddRightDown.setBackgroundResource(R.drawable.arrow_right_down_list);
						((AnimationDrawable) mAddRightDown.getBackground()).start();
						mAddLeftUp.setBackgroundResource(R.drawable.arrow_left_up_list);
						((AnimationDrawable) mAddLeftUp.getBackground()).start();
						mAddRightUp.setBackgroundResource(R.drawable.arrow_right_up_list);
						((AnimationDrawable) mAddRightUp.getBackground()).start();
					}
					// Posted on promptHandler so that onDestroyView's removeCallbacksAndMessages
					// also cancels it. After 300 ms the arrows stop and the overlay is hidden.
					promptHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							((AnimationDrawable) mAddLeftDown.getBackground()).stop();
							((AnimationDrawable) mAddRightDown.getBackground()).stop();
							((AnimationDrawable) mAddLeftUp.getBackground()).stop();
							((AnimationDrawable) mAddRightUp.getBackground()).stop();
							mFocalLengthLayout.setVisibility(View.GONE);
						}
					}, 300);
				}
			}

			@Override
			public void onDoubleClick() {
			}
		};
		// The gesture listener sits on the pad layout, so touches count only while the control tab
		// has that layout visible.
		mPtzPromptLy.setOnTouchListener(ptzTouchListener);

		wheelListener = new PresetNumberListener() {
			@Override
			public void onChanged() {
				// Keep the preset number within 1..256
				int presetNum = mHundredWheelView.getCurrentItem() * 100 + mTenWheelView.getCurrentItem() * 10
						+ mOneWheelView.getCurrentItem();
				// Example: wheels 2, 6, 0 give 260, which snaps back to 2, 5, 6; wheels 0, 0, 0
				// give 0, which becomes 0, 0, 1.
				if (presetNum > 256) {
					mHundredWheelView.setCurrentItem(2, true);
					mTenWheelView.setCurrentItem(5, true);
					mOneWheelView.setCurrentItem(6, true);
				} else if (presetNum <= 0) {
					mHundredWheelView.setCurrentItem(0, true);
					mTenWheelView.setCurrentItem(0, true);
					mOneWheelView.setCurrentItem(1, true);
				}
			}
		};
		// All three wheels share wheelListener, so turning any one digit re-checks the combined
		// number.
		mHundredWheelView.setAdapter(new NumericWheelAdapter(2, "%d"));
		mHundredWheelView.setCyclic(true);
		mHundredWheelView.addChangedListener(wheelListener);

		mTenWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
		mTenWheelView.setCyclic(true);
		mTenWheelView.addChangedListener(wheelListener);

		mOneWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
		mOneWheelView.setCyclic(true);
		mOneWheelView.addChangedListener(wheelListener);

		mPtzAbilityLayout.getIndexProgressBar().setOnGetSiteClickListener(this);
		// The speed bar starts at the device's stored speed in remote mode. In local mode it
		// starts at the local device's speed, which is also copied into the gesture listener.
		if (!isLocalPlayer()) {
			mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(deviceInfo.ptzSpeed);
		} else {
			int speed = ((LiveViewPlayer) livePlayer).getLocalDevice().ptzSpeed;
			mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(speed);
			ptzTouchListener.speed = speed;
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any pending hint hide or zoom-overlay reset, so neither touches views after they
		// are gone.
		promptHandler.removeCallbacksAndMessages(null);
	}

	@OnClick({ R.id.close_btn, R.id.ptz_control_tab, R.id.quickly_locate_tab, R.id.more_tab,
			R.id.ptz_focal_length, R.id.ptz_focus, R.id.ptz_aperture, R.id.ptz_speed, R.id.ptz_auto,
			R.id.ptz_pop_preset_set, R.id.ptz_pop_preset_del, R.id.ptz_pop_preset_get })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In local mode preset buttons send player actions 19 (set), 20 (delete) and 21 (go to).
		// In remote mode the matching action strings go out with the camera's channel and the
		// device serial.
		case R.id.ptz_pop_preset_get:
			if (isLocalPlayer()) {
				sendPresetAction(21);
			} else {
				configPreset(ACTION_GOTOPRESET, cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
			}
			break;
		case R.id.ptz_pop_preset_del:
			if (isLocalPlayer()) {
				sendPresetAction(20);
			} else {
				configPreset(ACTION_CLEPRESET, cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
			}
			break;
		case R.id.ptz_pop_preset_set:
			if (isLocalPlayer()) {
				sendPresetAction(19);
			} else {
				configPreset(ACTION_SETPRESET, cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
			}
			break;
		// stopPtz(true) flips auto scanning: it stops the scan if one is running, otherwise it
		// starts it.
		case R.id.ptz_auto:
			stopPtz(true);
			break;
		case R.id.ptz_focus:
			// In local mode stopPtz has already hidden the panel and cleared all four selections,
			// so this check finds a selected button only in remote mode.
			stopPtz(false);
			if (mPtzFocusIv.isSelected()) {
				mPtzFocusIv.setSelected(false);
				mPtzAbilityLayout.setVisibility(View.GONE);
			} else {
				mPtzAuto.setSelected(false);
				mPtzFocalIv.setSelected(false);
				mPtzFocusIv.setSelected(true);
				mPtzApertureIv.setSelected(false);
				mPtzSpeedIv.setSelected(false);
				mPtzAbilityLayout.setVisibility(View.VISIBLE);
				mPtzAbilityLayout.setShowSpeedBar(false);
				mPtzAbilityLayout.setAddIcon(R.drawable.ptz_focal_b_selector);
				mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_focal_s_selector);
				// Focus uses command pair 11/12, zoom uses 9/10 and iris uses 13/14. The panel
				// sends these through onAbilityPressed.
				mPtzAbilityLayout.setCommand(new int[] { 11, 12 });
				mPtzAbilityLayout.setTitleName(R.string.kPtzFocus);
			}
			break;
		case R.id.ptz_focal_length:
			stopPtz(false);
			if (mPtzFocalIv.isSelected()) {
				mPtzFocalIv.setSelected(false);
				mPtzAbilityLayout.setVisibility(View.GONE);
			} else {
				mPtzAuto.setSelected(false);
				mPtzFocalIv.setSelected(true);
				mPtzFocusIv.setSelected(false);
				mPtzSpeedIv.setSelected(false);
				mPtzApertureIv.setSelected(false);
				mPtzAbilityLayout.setVisibility(View.VISIBLE);
				mPtzAbilityLayout.setShowSpeedBar(false);
				mPtzAbilityLayout.setAddIcon(R.drawable.ptz_focal_length_s_selector);
				mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_focal_length_b_selector);
				mPtzAbilityLayout.setCommand(new int[] { 9, 10 });
				mPtzAbilityLayout.setTitleName(R.string.kPtzZoom);
			}
			break;
		case R.id.ptz_aperture:
			stopPtz(false);
			if (mPtzApertureIv.isSelected()) {
				mPtzApertureIv.setSelected(false);
				mPtzAbilityLayout.setVisibility(View.GONE);
			} else {
				mPtzAuto.setSelected(false);
				mPtzFocalIv.setSelected(false);
				mPtzFocusIv.setSelected(false);
				mPtzApertureIv.setSelected(true);
				mPtzSpeedIv.setSelected(false);
				mPtzAbilityLayout.setVisibility(View.VISIBLE);
				mPtzAbilityLayout.setShowSpeedBar(false);
				mPtzAbilityLayout.setAddIcon(R.drawable.ptz_aperture_b_selector);
				mPtzAbilityLayout.setMinusIcon(R.drawable.ptz_aperture_s_selector);
				mPtzAbilityLayout.setCommand(new int[] { 13, 14 });
				mPtzAbilityLayout.setTitleName(R.string.kPtzIris);
			}
			break;
		case R.id.ptz_speed:
			stopPtz(false);
			if (mPtzSpeedIv.isSelected()) {
				mPtzSpeedIv.setSelected(false);
				mPtzAbilityLayout.setVisibility(View.GONE);
			} else {
				mPtzAuto.setSelected(false);
				mPtzFocalIv.setSelected(false);
				mPtzFocusIv.setSelected(false);
				mPtzApertureIv.setSelected(false);
				mPtzSpeedIv.setSelected(true);
				mPtzAbilityLayout.setVisibility(View.VISIBLE);
				// The speed button sets no command pair; it only swaps the panel to the speed bar,
				// whose taps arrive in onGetSiteClick.
				mPtzAbilityLayout.setShowSpeedBar(true);
				mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
			}
			break;
		case R.id.ptz_control_tab:
			// The tabs behave like radio buttons: the clicked tab is checked and the other two are
			// unchecked. Each setChecked call runs onCheckedChanged, which shows or hides that
			// tab's layout.
			if (!mPtzControlTab.isChecked()) {
				mPtzControlTab.setChecked(true);
			mPtzControlTab.setTextColor(getAppResources().getColor(R.color.white));
			}
			mQuicklyLocateTab.setChecked(false);
			mQuicklyLocateTab.setTextColor(getAppResources().getColor(R.color.c4));
			mMoreTab.setChecked(false);
			mMoreTab.setTextColor(getAppResources().getColor(R.color.c4));
			break;
		case R.id.quickly_locate_tab:
			if (!mQuicklyLocateTab.isChecked()) {
				mQuicklyLocateTab.setChecked(true);
			mQuicklyLocateTab.setTextColor(getAppResources().getColor(R.color.white));
			}
			mPtzControlTab.setChecked(false);
			mPtzControlTab.setTextColor(getAppResources().getColor(R.color.c4));
			mMoreTab.setChecked(false);
			mMoreTab.setTextColor(getAppResources().getColor(R.color.c4));
			break;
		case R.id.more_tab:
			if (!mMoreTab.isChecked()) {
				mMoreTab.setChecked(true);
			mMoreTab.setTextColor(getAppResources().getColor(R.color.white));
			}
			mPtzControlTab.setChecked(false);
			mPtzControlTab.setTextColor(getAppResources().getColor(R.color.c4));
			mQuicklyLocateTab.setChecked(false);
			mQuicklyLocateTab.setTextColor(getAppResources().getColor(R.color.c4));
			break;
		case R.id.close_btn:
			if (closeListener != null) {
				closeListener.onClose();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Has no effect unless in local mode. It always hides the panel and clears the four ability
	 * selections.
	 */
	private void stopPtz(boolean isAuto) {
		if (livePlayer instanceof LiveViewPlayer) {
			LiveViewPlayer player = (LiveViewPlayer) livePlayer;
			mPtzAbilityLayout.setVisibility(View.GONE);
			if (isAuto) {
				// Command 0 is the auto scan: running sends it with the stop flag, idle sends it
				// to start.
				if (player.running) {
					player.controlPtz(0, true, false);
				} else {
					player.controlPtz(0, false, false);
				}
			} else {
				player.controlPtz(0, true, false);
			}
			mPtzFocalIv.setSelected(false);
			mPtzFocusIv.setSelected(false);
			mPtzApertureIv.setSelected(false);
			mPtzSpeedIv.setSelected(false);
		}
	}

	private void sendPresetAction(int action) {
		// The range is checked before sending, because the wheels can briefly read a value that
		// wheelListener has not yet clamped.
		int presetNum = getPresetNumber();
		if (presetNum <= 0 || presetNum > 256) {
			Utils.showToast(getActivity(), R.string.kPresetPositionRange);
		} else {
			if (livePlayer instanceof LiveViewPlayer) {
				LiveViewPlayer player = (LiveViewPlayer) livePlayer;
				// A running auto scan is stopped before the preset action so the two moves do not
				// overlap.
				if (player.running) {
					player.controlPtz(0, true,
							false);
				}
				player.ptzLocate(action, presetNum, true);
			}
		}
	}

	private int getPresetNumber() {
		// Example: wheels 1, 2, 8 give 1*100 + 2*10 + 8 = 128.
		return mHundredWheelView.getCurrentItem() * 100 + mTenWheelView.getCurrentItem()
				* 10 + mOneWheelView.getCurrentItem();
	}

	/**
	 * 配置预置点（预置点命令,通道号）
	 */
	@SuppressWarnings("unchecked")
	private void configPreset(String action, final int channelNo, String deviceSerial) {
		Activity act = getActivity();
		// A dialog that cannot be cancelled blocks input until one of the subscriber callbacks
		// below dismisses it.
		progressDialog = new LoadingDialog(act);
		progressDialog.setCancelable(false);
		progressDialog.show();
		LogUtil.debugLog(TAG, "参数configPreset:" + action + ",channelNo" + channelNo + ",subSerial"
				+ getPresetNumber());
		// Utils.uiScheduler is composed in so that the callbacks below, which touch the dialog and
		// show toasts, run where the UI can be updated.
		Observable presetOb = BizFactory.create(IDeviceBiz.class)
				.setPresetConfig(action, channelNo, deviceSerial, getPresetNumber())
				.compose(Utils.uiScheduler());
		Subscriber subscriber = new Subscriber() {

			@Override
			public void onCompleted() {
				dismissProgressDialog();
			}

			@Override
			public void onError(Throwable e) {
				dismissProgressDialog();
				// The cast assumes each failure is a VideoGoNetSDKException; its code is appended
				// to the failure toast.
				int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
				Utils.showToast(getActivity(),
						getString(R.string.video_intercom_operation_failed) + errorCode);
				LogUtil.debugLog(TAG, "预置点操作失败" + errorCode);
			}

			@Override
			public void onNext(Object t) {
				// The dialog is dismissed on the first result as well as on completion; the second
				// dismissal is skipped because isShowing is then false.
				LogUtil.debugLog(TAG, "预置点操作成功");
				dismissProgressDialog();
			}

		};
		presetOb.subscribe(subscriber);
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	final boolean isLocalPlayer() {
		// instanceof is already false for null, so the type test alone decides the mode.
		return livePlayer != null && (livePlayer instanceof LiveViewPlayer);
	}

	/**
	 * Bound to the fragment through WeakHandler. Messages arriving after the context has finished
	 * are ignored, and CLEARPTZPROMPT is the only message it acts on.
	 */
	WeakHandler promptHandler = new WeakHandler(this) {
		@Override
		public final void handleMessage(Message paramMessage) {
			if (isContextFinished())
				return;
			switch (paramMessage.what) {
			case CLEARPTZPROMPT:
				mPtzPromptIv.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private void showPtzPrompt() {
		// Shows the gesture hint only while the stored count is below 3, hiding it after 2000 ms.
		// Example: count 2 shows the hint and stores 3, and every later call just hides the image.
		if (LocalInfoManager.getInstance().ptzPromptCount < 3) {
			mPtzPromptIv.setBackgroundResource(R.drawable.ptz_prompt_2);
			mPtzPromptIv.setVisibility(View.VISIBLE);
			promptHandler.sendEmptyMessageDelayed(CLEARPTZPROMPT, 2000);
			LocalInfoManager.getInstance().setPtzPromptCount(
					LocalInfoManager.getInstance().ptzPromptCount + 1);
		} else {
			mPtzPromptIv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each tab's check state drives its own layout's visibility and the tab's background
		// colour. INVISIBLE keeps the layout's space, so switching tabs does not shift the panel.
		switch (buttonView.getId()) {
		case R.id.ptz_control_tab:
			mPtzPromptLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
			mPtzControlTab.setBackgroundColor(isChecked ? getAppResources().getColor(R.color.c1) : getAppResources()
					.getColor(R.color.ptz_tab_bg_color));
			// Runs on both checking and unchecking, so each toggle can use up one of the three
			// hint showings.
			showPtzPrompt();
			if (isChecked) {
				mPtzControlLy.setBackgroundResource(R.drawable.ptz_prompt_2_bg);
			} else {
				mPtzControlLy.setBackgroundColor(getAppResources().getColor(R.color.white));
			}
			break;
		case R.id.quickly_locate_tab:
			mQuicklyLocateTab.setBackgroundColor(isChecked ? getAppResources().getColor(R.color.c1) : getAppResources()
					.getColor(R.color.ptz_tab_bg_color));
			if (isChecked) {
				mPtzPromptIv.setVisibility(View.GONE);
				mPtzControlLy.setBackgroundColor(getAppResources().getColor(R.color.white));
			}
			// Only the ones wheel is reset, so 2, 5, 6 becomes 2, 5, 1 each time this tab toggles.
			mOneWheelView.setCurrentItem(1, false);
			mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
			break;
		case R.id.more_tab:
			mMoreLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
			mMoreTab.setBackgroundColor(isChecked ? getAppResources().getColor(R.color.c1) : getAppResources().getColor(
					R.color.ptz_tab_bg_color));
			// In remote mode a device with "ptz_zoom" support hides the auto, focus and iris
			// buttons, leaving zoom and speed. Any other device hides the whole button row and
			// shows only the speed bar.
			if (!isLocalPlayer()) {
				if (deviceInfo.getSupportValue("ptz_zoom") == 1) {
					mPtzAuto.setVisibility(View.GONE);
					mPtzFocusIv.setVisibility(View.GONE);
					mPtzApertureIv.setVisibility(View.GONE);
				} else {
					mPtzMoreFunctionLayout.setVisibility(View.GONE);
					mPtzAbilityLayout.setVisibility(View.VISIBLE);
					mPtzAbilityLayout.setShowSpeedBar(true);
				}
			}
			if (isChecked) {
				mPtzPromptIv.setVisibility(View.GONE);
			mPtzControlLy.setBackgroundColor(getAppResources().getColor(R.color.white));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAbilityPressed(int iPTZIndex, boolean iStopFlag) {
		LogUtil.debugLog(TAG, iPTZIndex + "  " + iStopFlag);
		// These are press and release events from the panel's plus and minus buttons. Local mode
		// stops a running auto scan before sending the pressed command with its stop flag.
		if (isLocalPlayer()) {
			LiveViewPlayer player = (LiveViewPlayer) livePlayer;
			if (player.running) {
				player.controlPtz(0, true, false);
			}
			player.controlPtz(iPTZIndex, iStopFlag, false);
		} else {
			livePlayer.controlPtz(iPTZIndex, iStopFlag, false);
		}
	}

	@Override
	public void onGetSiteClick(int site) {
		// The tapped speed position is passed straight to the player; the gesture listener's speed
		// is not updated here.
		livePlayer.setPtzParameter(site);
	}
}
