/*
 * Drives a pan-tilt-zoom control panel with three exclusive tabs: direct control, preset positions
 * picked on three digit wheels, and extra functions such as zoom, focus, iris and speed. The mode
 * is decided by whether playContext is non-null when onCreateView runs. Without it, the camera and
 * device are looked up from the fragment arguments, movement goes through the hosting
 * MultiRealPlayActivity's opControl, and presets go over the network through IDeviceBiz. With it,
 * gestures, buttons and presets all become commands on playContext.strategy. Every handler
 * re-checks hasPlayContext, and a WeakHandler carries delayed UI work that is cancelled when the
 * view is destroyed.
 */
package com.hikvision.hikconnect.realplay;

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
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

import rx.Observable;
import rx.Subscriber;

import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;
import unnamed.LivePlayPresenter;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.PresetNumberListener;
import unnamed.PtzController;
import unnamed.PtzTouchListener;
import unnamed.WeakHandler;

/**
 * The fragment registers itself as the listener for view clicks, tab check changes, the speed bar
 * and the ability layout, so all user input ends up in the methods of this class.
 */
public class RealPlayPtzFragment extends RootFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IndexProgressBar.OnGetSiteClickListener, PtzAbilityLayout.OnAbilityClickListener {
    static final String TAG = RealPlayPtzFragment.class.getName();
    /**
     * onClick picks an entry by index: the set button sends index 2, delete sends index 1 and
     * go-to sends index 0. The chosen string is passed to setPresetConfig as the preset type, so
     * reordering this array changes which operation each button performs.
     */
    private static final String[] PRESET_COMMANDS = new String[]{"GOTO_PRESET", "CLE_PRESET", "SET_PRESET"};
    @Bind(R.id.close_btn) // butterknife bindView
    Button mCloseBtn;
    @Bind(R.id.quickly_locate_ly)
    View mQuicklyLocateLy;
    @Bind(R.id.quickly_locate_tab)
    CheckTextButton mQuicklyLocateTab;
    @Bind(R.id.more_ly)
    View mMoreLy;
    @Bind(R.id.more_tab)
    CheckTextButton mMoreTab;
    @Bind(R.id.ptz_prompt_iv)
    ImageView mPtzPromptIv;
    @Bind(R.id.ptz_control_ly)
    LinearLayout mPtzControlLy;
    @Bind(R.id.hundred_picker_view)
    NumberPicker mHundredWheelView;
    @Bind(R.id.ten_picker_view)
    NumberPicker mTenWheelView;
    @Bind(R.id.one_picker_view)
    NumberPicker mOneWheelView;
    @Bind(R.id.ptz_ability_layout)
    PtzAbilityLayout mPtzAbilityLayout;
    @Bind(R.id.ptz_more_function_layout)
    LinearLayout mPtzMoreFunctionLayout;
    @Bind(R.id.ptz_focal_length)
    ImageView mPtzFocalIv;
    @Bind(R.id.ptz_focus)
    ImageView mPtzFocusIv;
    @Bind(R.id.ptz_aperture)
    ImageView mPtzApertureIv;
    @Bind(R.id.ptz_speed)
    ImageView mPtzSpeedIv;
    @Bind(R.id.ptz_auto)
    ImageView mPtzAuto;
    @Bind(R.id.arrow_add_left_down)
    ImageView mAddLeftDown;
    @Bind(R.id.arrow_add_right_down)
    ImageView mAddRightDown;
    @Bind(R.id.arrow_add_right_up)
    ImageView mAddRightUp;
    @Bind(R.id.arrow_add_left_up)
    ImageView mAddLeftUp;
    @Bind(R.id.ptz_control_tab)
    CheckTextButton mPtzControlTab;
    @Bind(R.id.ptz_prompt_ly) // butterknife bindView
    View mPtzPromptLy;
    @Bind(R.id.focallength_layout)
    RelativeLayout mFocalLengthLayout;
    @Bind(R.id.ptz_tab)
    View mPtzTabLy;
    /**
     * Set from the fragment arguments in onCreateView. On the path without playContext it supplies
     * the support flags and holds the speed chosen on the speed bar.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Never assigned in this class, yet onCreateView reads it to choose the mode. It must
     * therefore already be set when the view is created for the live-play path to be used.
     */
    LivePlayPresenter playContext;
    private View rootView;
    private CameraInfoEx cameraInfo;
    private CustomTouchListener touchListener;
    private PresetNumberListener wheelListener;
    private PtzTouchListener ptzGestureListener;
    /**
     * Holds the fragment weakly and carries both the delayed prompt-hide message and the
     * arrow-stop runnable, which onDestroyView clears together.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public final void handleMessage(Message msg) {
            // Messages that arrive after the context has finished are dropped, so a late 2000
            // message never touches the views of a closed screen.
            if (!handler.isContextFinished()) {
                switch (msg.what) {
                    // hides the prompt posted by showPtzPromptOnce
                    case 2000:
                        mPtzPromptIv.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery;
        // binding right after inflation makes every @Bind field usable for the rest of this
        // method.
        rootView = inflater.inflate(R.layout.ptz_control_page, container, false);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String cameraId = bundle.getString("com.videogo.EXTRA_DEVICE_ID");
            // The channel defaults to 1 when the argument is missing. The camera is found by
            // device id and channel, and the device info by the camera's device id, so either
            // lookup returning null leaves deviceInfo null.
            int channelNo = bundle.getInt("com.videogo.EXTRA_CHANNEL_NO", 1);
            cameraInfo = CameraInfoManager.getInstance().getCameraInfo(cameraId, channelNo);
            if (cameraInfo != null) {
                deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(cameraInfo.getDeviceId());
                if (deviceInfo != null) {
                    LogUtil.debugLog(TAG, "云台速度" + deviceInfo.ptzSpeed);
                }
            }
        }
        if (!hasPlayContext()) {
            // With neither a play context nor device info nothing can be controlled, so the
            // activity is asked to close the panel and the bare view is returned. Returning here
            // also skips the speed-bar setup below, which reads deviceInfo.ptzSpeed on this path.
            if (deviceInfo == null) {
                if (getActivity() instanceof MultiRealPlayActivity) {
                    ((MultiRealPlayActivity) getActivity()).opControl.showPtz(false);
                }
                return rootView;
            }
            mPtzTabLy.setVisibility(View.VISIBLE);
            mPtzControlTab.setToggleEnable(false);
            // Each tab's check listener is attached before its initial setChecked call, so any
            // change the button reports during setup already reaches onCheckedChanged.
            mPtzControlTab.setOnCheckedChangeListener(this);
            mPtzControlTab.setChecked(true);
            mMoreTab.setToggleEnable(false);
            mMoreTab.setOnCheckedChangeListener(this);
            mMoreTab.setChecked(false);
            mPtzAbilityLayout.setOnAbilityClickListener(this);
            // The quick-locate tab is only offered when the device reports ptz_preset as 1;
            // otherwise it is hidden, and its listener and initial state are never set.
            if (deviceInfo.getSupportValue("ptz_preset") == 1) {
                mQuicklyLocateTab.setToggleEnable(false);
                mQuicklyLocateTab.setOnCheckedChangeListener(this);
                mQuicklyLocateTab.setChecked(false);
            } else {
                mQuicklyLocateTab.setVisibility(View.GONE);
            }
            mPtzPromptLy.setVisibility(View.VISIBLE);
            // Starts the first-use hint. Each call counts toward the stored limit of three
            // showings.
            showPtzPromptOnce();
            mPtzControlLy.setBackgroundResource(R.drawable.ptz_prompt_2_bg);
            // This touch listener turns drags on the prompt area into continuous movement: onDrag
            // starts pan-tilt in the drag direction and onEnd stops it. Zoom is disabled and taps
            // do nothing.
            touchListener = new CustomTouchListener() {
                @Override
                public final boolean canZoom() {
                    return false;
                }

                @Override
                public final void onSingleClick() {
                }

                @Override
                public final void onDoubleClick() {
                }

                @Override
                public final void onZoomChange(float scale, CustomRect oRect, CustomRect curRect, boolean isFingerUp) {
                }

                @Override
                public final boolean canDrag(int direction) {
                    // Only direction codes 0 to 3 are accepted, so any other value the touch
                    // listener reports never starts movement.
                    return (direction == 0) || (direction == 1) || (direction == 2) || (direction == 3);
                }

                @Override
                public final void onDrag(int direction) {
                    LogUtil.debugLog(TAG, "onDrag:" + direction);
                    Activity con = getActivity();
                    // Movement goes only through MultiRealPlayActivity's opControl. Inside any
                    // other host activity drags are logged and ignored.
                    if (con instanceof MultiRealPlayActivity && deviceInfo != null) {
                        ((MultiRealPlayActivity) con).opControl.startPtz(direction, true);
                    }
                }

                @Override
                public final void onEnd(int direction) {
                    LogUtil.debugLog(TAG, "onEnd:" + direction);
                    Activity con = getActivity();
                    if (con instanceof MultiRealPlayActivity && deviceInfo != null) {
                        ((MultiRealPlayActivity) con).opControl.stopPtz(true);
                    }
                }
            };
            mPtzPromptLy.setOnTouchListener(touchListener);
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
            // The auto button's selected state mirrors strategy.isPlaying when the view is built.
            if (playContext.strategy.isPlaying) {
                mPtzAuto.setSelected(true);
            } else {
                mPtzAuto.setSelected(false);
            }
            ptzGestureListener = new PtzTouchListener(getActivity()) {
                @Override
                public final void onPtzCommand(int iCommand, int iSpeed, boolean iStopFlag, boolean isNeedDelay) {
                    LogUtil.debugLog(TAG, "position = " + iCommand + ",speed = " + iSpeed + ",iStopFlag = " + iStopFlag
                            + ",isNeedDelay = " + isNeedDelay);
                    // Before any manual command, an active isPlaying state is ended by sending
                    // command 0 with the stop flag, the same call the auto button makes when
                    // isPlaying is true.
                    if (playContext.strategy.isPlaying) {
                        playContext.strategy.sendPtzCommand(0, true, mPtzAuto);
                    }
                    // The converted direction drives three things: the strategy command, the play
                    // window's direction overlay, and showPromptArrow, whose cases 1 to 8 pick the
                    // edge arrow.
                    int dir = PtzController.convertPtzCommand(iCommand);
                    // A delayed command is scheduled at the device's current speed instead of
                    // being sent at once. Either way iStopFlag tells the strategy whether this
                    // starts or ends the movement.
                    if (isNeedDelay) {
                        playContext.strategy.schedulePtzCommand(dir, iStopFlag, playContext.device.ptzSpeed);
                    } else {
                        playContext.strategy.sendPtzCommand(dir, iStopFlag, null);
                    }
                    playContext.playWindow.showPtzDirection(iStopFlag, dir);
                    showPromptArrow(iStopFlag, dir);
                }

                @Override
                public final void onScaleGesture(boolean isAdd) {
                    LogUtil.debugLog(TAG, "isAdd = " + isAdd);
                    if (playContext.strategy.isPlaying) {
                        playContext.strategy.sendPtzCommand(0, true, mPtzAuto);
                    }
                    // A pinch maps to command 9 when isAdd is true and 10 otherwise, the same pair
                    // the zoom button gives the ability layout. Each command is sent once and then
                    // also scheduled with the device speed; for example, a spreading pinch sends 9
                    // and schedules 9.
                    if (isAdd) {
                        playContext.strategy.sendPtzCommand(9, false, null);
                        playContext.strategy.schedulePtzAction(9, playContext.device.ptzSpeed);
                    } else {
                        playContext.strategy.sendPtzCommand(10, false, null);
                        playContext.strategy.schedulePtzAction(10, playContext.device.ptzSpeed);
                    }
                    animateFocalArrows(isAdd);
                }

                @Override
                public final void onSingleClick() {
                }

                @Override
                public final void onDoubleClick() {
                }
            };
            mPtzPromptLy.setOnTouchListener(ptzGestureListener);
            mPtzAbilityLayout.setOnAbilityClickListener(this);
        }
        // Keeps the three-digit preset inside 1 to 256 after any wheel moves. For example, wheels
        // 2, 9, 9 give 299, which is reset to 2, 5, 6; wheels 0, 0, 0 give 0, which is reset to 0,
        // 0, 1.
        wheelListener = new PresetNumberListener() {
            @Override
            public final void onChanged() {
                int number = mHundredWheelView.getCurrentItem() * 100 + mTenWheelView.getCurrentItem() * 10 + mOneWheelView.getCurrentItem();
                if (number > 256) {
                    mHundredWheelView.setCurrentItem(2, true);
                    mTenWheelView.setCurrentItem(5, true);
                    mOneWheelView.setCurrentItem(6, true);
                } else if (number <= 0) {
                    mHundredWheelView.setCurrentItem(0, true);
                    mTenWheelView.setCurrentItem(0, true);
                    mOneWheelView.setCurrentItem(1, true);
                }
            }
        };
        mHundredWheelView.setAdapter(new NumericWheelAdapter(2, "%d"));
        // All three wheels are cyclic and share one listener, so turning any digit re-runs the
        // range clamp on the whole number.
        mHundredWheelView.setCyclic(true);
        mHundredWheelView.addChangedListener(wheelListener);
        mTenWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mTenWheelView.setCyclic(true);
        mTenWheelView.addChangedListener(wheelListener);
        mOneWheelView.setAdapter(new NumericWheelAdapter(9, "%d"));
        mOneWheelView.setCyclic(true);
        mOneWheelView.addChangedListener(wheelListener);
        mPtzAbilityLayout.getIndexProgressBar().setOnGetSiteClickListener(this);
        // The speed bar starts at the speed stored for the active mode. On the live path the
        // gesture listener is also seeded here, since it is only created on that path.
        if (!hasPlayContext()) {
            mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(deviceInfo.ptzSpeed);
        } else {
            mPtzAbilityLayout.getIndexProgressBar().setCurrentSite(playContext.device.ptzSpeed);
            ptzGestureListener.speed = playContext.device.ptzSpeed;
        }
        return rootView;
    }

    /**
     * Shows the focal overlay and plays four corner arrow animations for 300 ms. For a zoom-out
     * (isAdd false) each corner's arrow points toward the centre, for example left-down shows the
     * right-up arrow. For a zoom-in each arrow points away from the centre.
     */
    public final void animateFocalArrows(boolean isAdd) {
        mFocalLengthLayout.setVisibility(View.VISIBLE);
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
        // The stop is posted on the handler rather than a view, so onDestroyView's
        // removeCallbacksAndMessages cancels it if the view is destroyed within the 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ((AnimationDrawable) mAddLeftDown.getBackground()).stop();
                ((AnimationDrawable) mAddRightDown.getBackground()).stop();
                ((AnimationDrawable) mAddLeftUp.getBackground()).stop();
                ((AnimationDrawable) mAddRightUp.getBackground()).stop();
                mFocalLengthLayout.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending prompt-hide message and any arrow-stop runnable so neither runs
        // against views that no longer exist.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * While movement is running, puts the animated arrow at the panel edge that matches direction
     * codes 1 to 8 and starts it; on stop it stops the animation and hides the image. For example,
     * code 5 places the left-up arrow at the top-left corner.
     */
    public final void showPromptArrow(boolean iStopFlag, int iCommand) {
        if (!iStopFlag) {
            mPtzPromptIv.setVisibility(View.VISIBLE);
            // Copies the current width and height so that only the gravity changes. This relies on
            // the prompt image sitting in a FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mPtzPromptIv.getLayoutParams());
            switch (iCommand) {
                case 1:
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_up_list);
                    break;
                case 2:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_down_list);
                    break;
                case 3:
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_left_list);
                    break;
                case 4:
                    params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_right_list);
                    break;
                case 5:
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_left_up_list);
                    break;
                case 6:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_left_down_list);
                    break;
                case 7:
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_right_up_list);
                    break;
                case 8:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    mPtzPromptIv.setBackgroundResource(R.drawable.arrow_right_down_list);
                    break;
            }
            mPtzPromptIv.setLayoutParams(params);
            ((AnimationDrawable) mPtzPromptIv.getBackground()).start();
        } else {
            // The background may still be one set by showPtzPromptOnce or showPromptDirection
            // rather than an arrow animation, so a failing cast or stop is caught and the image is
            // hidden anyway.
            try {
                ((AnimationDrawable) mPtzPromptIv.getBackground()).stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPtzPromptIv.setVisibility(View.GONE);
        }
    }

    public final void showPromptDirection(int position) {
        // Cancels a pending first-use hide message so it cannot hide the direction image shown
        // here. Positions 0 to 3 select up, down, left and right, and -1 hides the image.
        handler.removeMessages(2000);
        if (position != -1) {
            mPtzPromptIv.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    mPtzPromptIv.setBackgroundResource(R.drawable.ptz_up);
                    break;
                case 1:
                    mPtzPromptIv.setBackgroundResource(R.drawable.ptz_down);
                    break;
                case 2:
                    mPtzPromptIv.setBackgroundResource(R.drawable.ptz_left);
                    break;
                case 3:
                    mPtzPromptIv.setBackgroundResource(R.drawable.ptz_right);
                    break;
            }
        } else {
            mPtzPromptIv.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                if (getActivity() instanceof MultiRealPlayActivity) {
                    ((MultiRealPlayActivity) getActivity()).opControl.showPtz(false);
                }
                break;
            case R.id.ptz_pop_preset_set:
                // Each preset button has two routes. The live path sends strategy codes 19 (set),
                // 20 (delete) and 21 (go to). The device path sends SET_PRESET, CLE_PRESET or
                // GOTO_PRESET to the server for this camera's channel and device serial.
                if (hasPlayContext()) {
                    sendPresetCommand(19);
                } else {
                    configPreset(PRESET_COMMANDS[2], cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
                }
                break;
            case R.id.ptz_pop_preset_del:
                if (hasPlayContext()) {
                    sendPresetCommand(20);
                } else {
                    configPreset(PRESET_COMMANDS[1], cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
                }
                break;
            case R.id.ptz_pop_preset_get:
                if (hasPlayContext()) {
                    sendPresetCommand(21);
                } else {
                    configPreset(PRESET_COMMANDS[0], cameraInfo.getChannelNo(), deviceInfo.getDeviceSerial());
                }
                break;
            case R.id.ptz_auto:
                // Hides the ability panel and sends command 0 with the stop flag equal to
                // isPlaying, which toggles the auto state. It then marks auto as the only selected
                // function icon.
                mPtzAbilityLayout.setVisibility(View.GONE);
                if (playContext.strategy.isPlaying) {
                    playContext.strategy.sendPtzCommand(0, true, mPtzAuto);
                } else {
                    playContext.strategy.sendPtzCommand(0, false, mPtzAuto);
                }
                mPtzAuto.setSelected(true);
                mPtzFocalIv.setSelected(false);
                mPtzFocusIv.setSelected(false);
                mPtzApertureIv.setSelected(false);
                mPtzSpeedIv.setSelected(false);
                break;
            case R.id.ptz_focus:
                // The four function icons are mutually exclusive. Tapping the selected one again
                // deselects it and hides the ability panel; tapping another selects only that icon
                // and sets up the panel's icons, title and command pair.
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
                    // Focus uses {11, 12} on the live path but {5, 6} on the device path, while
                    // zoom and iris use one pair on both paths. The pair given here is what the
                    // panel's presses report back.
                    if (hasPlayContext()) {
                        mPtzAbilityLayout.setCommand(new int[]{11, 12});
                    } else {
                        mPtzAbilityLayout.setCommand(new int[]{5, 6});
                    }
                    mPtzAbilityLayout.setTitleName(R.string.kPtzFocus);
                }
                break;
            case R.id.ptz_focal_length:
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
                    mPtzAbilityLayout.setCommand(new int[]{9, 10});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzZoom);
                }
                break;
            case R.id.ptz_aperture:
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
                    mPtzAbilityLayout.setCommand(new int[]{13, 14});
                    mPtzAbilityLayout.setTitleName(R.string.kPtzIris);
                }
                break;
            case R.id.ptz_speed:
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
                    // The speed entry shows the speed bar instead of a command pair. Its changes
                    // arrive through onGetSiteClick.
                    mPtzAbilityLayout.setShowSpeedBar(true);
                    mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                }
                break;
            case R.id.ptz_control_tab:
                // Tab clicks keep exactly one tab checked: the tapped one turns white and the
                // other two are unchecked and greyed. Each setChecked call can in turn reach
                // onCheckedChanged, which swaps the visible content.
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
        }
    }

    /**
     * Only presets 1 to 256 are sent; anything else shows a range toast. An active isPlaying state
     * is ended first, then the preset command goes out asynchronously with the number.
     */
    private void sendPresetCommand(int command) {
        int presetNum = getPresetNumber();
        if ((presetNum > 0) && (presetNum <= 256)) {
            if (playContext.strategy.isPlaying) {
                playContext.strategy.sendPtzCommand(0, true, mPtzAuto);
            }
            playContext.strategy.sendPtzCommandAsync(command, presetNum);
        } else {
            Utils.showToast(getActivity(), R.string.kPresetPositionRange);
        }
    }

    /**
     * Digits are read positionally, for example wheels 1, 2, 8 give 1*100 + 2*10 + 8 = 128.
     */
    private int getPresetNumber() {
        return (mHundredWheelView.getCurrentItem() * 100) + (mTenWheelView.getCurrentItem() * 10) + mOneWheelView.getCurrentItem();
    }

    /**
     * Safe to call from any subscriber callback: it does nothing when no dialog was created or it
     * has already closed.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Blocks input with a non-cancelable loading dialog while the preset request runs on the
     * schedulers applied by Utils.applySchedulers. Completion, error and each result all dismiss
     * the dialog, and an error also shows the SDK error code appended to the failure text.
     */
    private void configPreset(String presetType, int channelNo, String deviceSerial) {
        Activity activity = getActivity();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        LogUtil.debugLog(TAG, "参数configPreset:" + presetType + ",channelNo" + channelNo + ",subSerial" + getPresetNumber());
        Observable voidObservable = BizFactory.create(IDeviceBiz.class).setPresetConfig(presetType, channelNo, deviceSerial, getPresetNumber()).compose(Utils.applySchedulers());
        voidObservable.subscribe(new Subscriber<Object>() {
            @Override
            public final void onCompleted() {
                dismissLoading();
            }

            @Override
            public final void onError(Throwable e) {
                dismissLoading();
                int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                Utils.showToast(getActivity(), getString(R.string.video_intercom_operation_failed) + errorCode);
                LogUtil.debugLog(TAG, "预置点操作失败" + errorCode);
            }

            @Override
            public final void onNext(Object result) {
                LogUtil.debugLog(TAG, "预置点操作成功");
                dismissLoading();
            }
        });
    }

    private void showPtzPromptOnce() {
        // Shows the hint only while the stored count is below 3, then hides it after 2000 ms
        // through message 2000. For example, with a count of 2 the hint is shown and the count
        // becomes 3, so every later call hides it.
        if (LocalInfoManager.getInstance().ptzPromptCount < 3) {
            mPtzPromptIv.setBackgroundResource(R.drawable.ptz_prompt_2);
            mPtzPromptIv.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(2000, 2000);
            LocalInfoManager.getInstance().setPtzPromptCount(LocalInfoManager.getInstance().ptzPromptCount + 1);
        } else {
            mPtzPromptIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ptz_control_tab:
                // Every change of the control tab, checked or unchecked, also calls
                // showPtzPromptOnce and so uses up one of the three hint showings.
                mPtzPromptLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                mPtzControlTab.setBackgroundColor(isChecked ? getAppResources().getColor(R.color.c1) : getAppResources().getColor(R.color.ptz_tab_bg_color));
                showPtzPromptOnce();
                if (isChecked) {
                    mPtzControlLy.setBackgroundResource(R.drawable.ptz_prompt_2_bg);
                } else {
                    mPtzControlLy.setBackgroundColor(getAppResources().getColor(R.color.white));
                }
                break;
            case R.id.more_tab:
                mMoreLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                mMoreTab.setBackgroundColor(isChecked ? getAppResources().getColor(R.color.c1) : getAppResources().getColor(R.color.ptz_tab_bg_color));
                // On the device path, a device with ptz_zoom support keeps only the zoom and speed
                // icons. A device without it hides the whole function row and shows the speed bar
                // directly. This runs whether the tab was checked or unchecked.
                if (!hasPlayContext()) {
                    if (deviceInfo.getSupportValue("ptz_zoom") == 1) {
                        mPtzAuto.setVisibility(View.GONE);
                        mPtzFocusIv.setVisibility(View.GONE);
                        mPtzApertureIv.setVisibility(View.GONE);
                        mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                    } else {
                        mPtzMoreFunctionLayout.setVisibility(View.GONE);
                        mPtzAbilityLayout.setVisibility(View.VISIBLE);
                        mPtzAbilityLayout.setShowSpeedBar(true);
                        mPtzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                    }
                }if (isChecked) {
                    mPtzPromptIv.setVisibility(View.GONE);
                    mPtzControlLy.setBackgroundColor(getAppResources().getColor(R.color.white));
                }
                break;
            case R.id.quickly_locate_tab:
                mQuicklyLocateTab.setBackgroundColor(isChecked ? getAppResources().getColor(R.color.c1) : getAppResources().getColor(R.color.ptz_tab_bg_color));
                if (isChecked) {
                    mPtzPromptIv.setVisibility(View.GONE);
                    mPtzControlLy.setBackgroundColor(getAppResources().getColor(R.color.white));
                }
                // The ones wheel is reset to item 1 on every change of this tab, which also runs
                // the wheel listener's range clamp.
                mOneWheelView.setCurrentItem(1, false);
                mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    private boolean hasPlayContext() {
        // Both modes hinge on this check, so every command handler reads it at call time rather
        // than caching the mode chosen in onCreateView.
        return playContext != null;
    }

    @Override
    public final void onAbilityPressed(int position, boolean iStopFlag) {
        LogUtil.debugLog(TAG, position + "  " + iStopFlag);
        if (hasPlayContext()) {
            if (playContext.strategy.isPlaying) {
                playContext.strategy.sendPtzCommand(0, true, mPtzAuto);
            }
            playContext.strategy.sendPtzCommand(position, iStopFlag, null);
        } else {
            Activity activity = getActivity();
            if (activity instanceof MultiRealPlayActivity) {
                RealplayerOpControl opControl = ((MultiRealPlayActivity) activity).opControl;
                if (opControl.playItem.player != null) {
                    opControl.playItem.ptzHelper.controlPtz(opControl.playItem.player, opControl.cameraInfo, position,
                            opControl.playItem.deviceInfo.ptzSpeed, !iStopFlag);
                }
            }
        }
    }

    @Override
    public final void onGetSiteClick(int speed) {
        if (!hasPlayContext()) {
            deviceInfo.ptzSpeed = speed;
        } else {
            playContext.device.ptzSpeed = speed;
            playContext.strategy.speed = speed;
            ptzGestureListener.speed = speed;
            LocalDeviceManager2.getInstance().updateDevice(playContext.device, false);
        }
    }
}
