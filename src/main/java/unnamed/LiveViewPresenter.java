/*
 * Presents one selected live-view window and turns the control-bar actions (play, sound, record,
 * talk, PTZ, zoom, fisheye, settings, playback, door unlock) into calls on that window's
 * LiveViewInfo, while all screen changes go through an aLiveViewOpAgent built in the constructor.
 * The window is chosen with setLiveView. After that, every LiveViewListener callback is compared
 * by identity with it, so events from windows that are no longer selected are dropped. A small
 * ViewState object tracks which of the PTZ panel, voice talk and fisheye panel is open, and the
 * close helpers check those flags before removing a fragment. The PTZ and fisheye panels are
 * fragments that replace each other in the same expand container. Work on other threads runs
 * through RxJava io/main schedulers or an AsyncTask, and its results come back to the agent on the
 * main thread.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.manager.aLiveViewOpControl;
import com.hikvision.hikconnect.liveview.ui.LiveFishEyeFragment;
import com.hikvision.hikconnect.liveview.ui.LivePlayPtzFragment;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgent;
import com.hikvision.hikconnect.liveview.ui.aLiveViewOpAgent;
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackUtils;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.app.CustomApplication;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.mcu.iVMS.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func0;

/**
 * 类说明：直播控制器
 */
public final class LiveViewPresenter extends aLiveViewOpControl implements LiveViewListener,
        LiveFishEyeFragment.FishEyeListener,
        LivePlayPtzFragment.OnCloseListener,
        aLiveViewOpAgent.AgentListener {
    /**
     * Receives every UI update this class makes; the constructor registers this presenter as its
     * listener so agent events come back through AgentListener.
     */
    private aLiveViewOpAgent liveViewAgent;
    private Activity activity;
    private aLiveViewOpControl.ControlListener controlListener;

    /**
     * Window currently driven by the controls, or null when none is selected; nearly every public
     * method starts with a null check or an instanceof test on it.
     */
    private LiveViewInfo liveViewTarget;

    /**
     * Open/closed flags for the PTZ panel, voice talk and fisheye panel; they are reset together
     * whenever the target changes.
     */
    private ViewState viewState;

    /**
     * Non-null only while the PTZ fragment sits in the expand container; opening PTZ on the rotate
     * path sets the flag without creating this fragment.
     */
    private LivePlayPtzFragment ptzFragment;
    /**
     * Non-null only while the fisheye fragment is shown; it is replaced into the same container as
     * the PTZ fragment, so the two never show at once.
     */
    private LiveFishEyeFragment fishEyeFragment;

    private IVideoIntercomBiz intercomBiz;

    /**
     * Request code for the alarm output screen started by DeviceCheckTask.
     */
    private static final int REQUEST_CODE_ALARMOUTPUT = 3;

    /**
     * 视图状态类
     */
    final class ViewState {

        boolean ptzActive = false;

        boolean talkActive = false;

        boolean captureActive = false;
    }

    /**
     * Creates the agent over the given screen containers and registers this as its listener, then
     * keeps the activity for fragment transactions and intents, and builds the intercom service
     * used by unlockDoor.
     */
    public LiveViewPresenter(Activity window, List<ScreenItemContainer> widgets, ControlListener listener) {
        controlListener = listener;
        liveViewAgent = new LiveViewOpAgent(window, widgets);
        liveViewAgent.setListener(this);
        activity = window;
        viewState = new ViewState();
        intercomBiz = BizFactory.create(IVideoIntercomBiz.class);
    }

    @Override
    public final void setLiveView(LiveViewInfo info) {
        // Re-selecting the same window is a no-op, so its open panels and talk session survive.
        if (liveViewTarget == info) {
            return;
        }

        // Must run before the flags are cleared: the close helpers act only while their flag is
        // set, so clearing first would leave the old target's PTZ, talk and fisheye panels open.
        closeFishEyeFragment();

        viewState.ptzActive = false;
        viewState.talkActive = false;
        viewState.captureActive = false;

        // Only the selected window plays sound; the previous one is muted before the switch.
        if (liveViewTarget != null) {
            liveViewTarget.closeSound();
        }

        liveViewTarget = info;

        if (info != null) {
            // Callbacks from the new target now reach this presenter; callbacks still arriving
            // from the old one are filtered out by the identity checks below.
            info.setLiveViewListener(this);

            if (info instanceof RealPlayController && ((CameraInfoEx) info.getChannelData()).isShared()) {
                ((CameraInfoEx) info.getChannelData()).getPermission(1);
            }

            liveViewAgent.setTitleText(info.getDeviceName());
            liveViewAgent.setTitleText(info.getDeviceName());

            // Passes true to updatePlayButtons for the stop, init, failure and encrypted states
            // and false for any other state, such as playing or loading.
            if (info.getPlayState() == LiveViewEnum.LIVEVIEW_STOP
                    || info.getPlayState() == LiveViewEnum.LIVEVIEW_INIT
                    || info.getPlayState() == LiveViewEnum.LIVEVIEW_FAILURE
                    || info.getPlayState() == LiveViewEnum.LIVEVIEW_ENCTYPT) {
                liveViewAgent.updatePlayButtons(true);
            } else {
                liveViewAgent.updatePlayButtons(false);
            }

            // The sound preference is global in LocalInfoManager, so a newly selected window opens
            // sound when the user last left it on.
            if (LocalInfoManager.getInstance().isNoticeSound) {
                info.openSound();
            }
        } else {
            // With no target the title is blanked and the buttons are set as for a stopped window.
            liveViewAgent.setTitleText("");
            liveViewAgent.updatePlayButtons(true);
        }

        // This is the only call that passes true as the second argument; every callback below
        // passes false.
        liveViewAgent.onPlayInfoChanged(info, true);
        liveViewAgent.showGuideText();
    }

    @Override
    public final void onWindowModeChanged(WINDOW_MODE windowMode) {
        if (windowMode != WINDOW_MODE.MODE_ONE) {
            closeFishEyeFragmentInternal();
            closePtzFragment();

            if (liveViewTarget != null) {
                liveViewTarget.resetFisheyeView();
            }
        }

        liveViewAgent.adjustSmallLayout();
        liveViewAgent.refreshWindowMode();
        liveViewAgent.onPlayInfoChanged(liveViewTarget, false);
        liveViewAgent.showGuideText();
    }

    @Override
    public final void refreshView() {
        liveViewAgent.onPlayInfoChanged(liveViewTarget, false);
    }

    @Override
    public final void onOrientationChanged(int screenOrientation) {
        liveViewAgent.onOrientationChanged(screenOrientation);

        if (activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            if (viewState.ptzActive && ptzFragment == null) {
                togglePtz(false);
            }
        }
    }

    @Override
    public final void clearDisplay() {
        liveViewAgent.togglePopup();
    }

    @Override
    public final void updateSize(int width, int height) {
        liveViewAgent.layoutWindows(width, height);
    }

    @Override
    public final void setSixteenNineRatio() {
        // 0.5625 is 9 divided by 16; the three flags are passed straight through to
        // applyWindowRatio, the same method onZoomChanged uses.
        liveViewAgent.applyWindowRatio(0.5625F, false, true, true);
        liveViewAgent.showGuideText();
    }

    @Override
    public final void togglePlay() {
        if (liveViewTarget != null) {
            if (liveViewTarget.getPlayState() == LiveViewEnum.LIVEVIEW_INIT
                    || liveViewTarget.getPlayState() == LiveViewEnum.LIVEVIEW_STOP
                    || liveViewTarget.getPlayState() == LiveViewEnum.LIVEVIEW_FAILURE) {
                OblatixLog.log(new LogEvent(110001));
                liveViewTarget.setManualStop(false);
                // A null string is passed as the start argument, as onLiveViewTerminated does.
                liveViewTarget.startPlay((String) null);
            } else {
                OblatixLog.log(new LogEvent(110017));
                liveViewTarget.setManualStop(true);
                liveViewTarget.stopPlay();
            }
        }
    }

    @Override
    public final void toggleSound() {
        if (liveViewTarget != null) {
            if (LocalInfoManager.getInstance().isNoticeSound) {
                LocalInfoManager.getInstance().isNoticeSound = false;
                liveViewAgent.updateSoundButtons(false);
                liveViewTarget.closeSound();
            } else {
                LocalInfoManager.getInstance().isNoticeSound = true;
                liveViewAgent.updateSoundButtons(true);
                liveViewTarget.openSound();
            }
        }
    }

    @Override
    public final void startPrepareTask() {
        if (liveViewTarget != null && liveViewTarget instanceof RealPlayController) {
            RealPlayController controller = (RealPlayController) liveViewTarget;
            PictureCaptureTask captureTask = new PictureCaptureTask(activity, controller.getDeviceInfo(),
                    controller.getCameraInfo());
            captureTask.start(new Void[0]);
        } else if (liveViewTarget != null) {
            liveViewTarget.capture();
        }
    }

    @Override
    public final void cyclePlaybackSpeed() {
        if (liveViewTarget != null && liveViewTarget.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
            float factor;
            float local;

            local = liveViewTarget.getZoomRatio();

            // step through 1 -> 2 -> 4 -> 8 -> 1
            if (local >= 1.0F && local < 2.0F) {
                factor = 2.0F;
            } else if (local >= 2.0F && local < 4.0F) {
                factor = 4.0F;
            } else if (local >= 4.0F && local < 8.0F) {
                factor = 8.0F;
            } else {
                factor = 1.0F;
            }

            liveViewAgent.onZoomChanged(factor);
        }
    }

    @Override
    public final void togglePtz(boolean rotate) {
        if (rotate && viewState.ptzActive) {
            liveViewAgent.setPtzOpen(true);
            viewState.ptzActive = false;

            // The agent's PTZ mode is reset before the fragment is removed; setPtzOpen receives
            // true when closing and false when opening.
            liveViewAgent.resetPtzMode();

            if (ptzFragment != null) {
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.remove(ptzFragment);
                transaction.commitAllowingStateLoss();
                ptzFragment = null;
            }
        } else {
            liveViewAgent.changeWindowMode(liveViewTarget, WINDOW_MODE.MODE_ONE);

            liveViewAgent.setPtzOpen(false);
            viewState.ptzActive = true;

            liveViewAgent.onPtzModeChanged(liveViewTarget instanceof LiveViewPlayer);

            // On the rotate path no fragment is made; onOrientationChanged creates it later once
            // the screen is in portrait.
            if (ptzFragment == null && rotate == false) {
                Bundle bundle = new Bundle();
                // Only a RealPlayController gets a device id and channel number in the arguments.
                // Other targets reach the fragment through livePlayer alone, and a null camera
                // leaves the bundle empty.
                if (liveViewTarget instanceof RealPlayController) {
                    CameraInfoEx cameraInfo = ((CameraInfoEx) liveViewTarget.getChannelData());
                    if (cameraInfo != null) {
                        bundle.putString("com.videogo.EXTRA_DEVICE_ID", cameraInfo.getDeviceId());
                        bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                    }
                }

                ptzFragment = new LivePlayPtzFragment();
                ptzFragment.closeListener = this;
                ptzFragment.setArguments(bundle);
                ptzFragment.livePlayer = liveViewTarget;

                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.replace(com.mcu.racsecurity.R.id.multirealplay_expand_ly, ptzFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void openLocalPlayerOptions() {
        if (liveViewTarget != null && liveViewTarget instanceof LiveViewPlayer) {
            liveViewAgent.showPtzCollect((LiveViewPlayer) liveViewTarget);
        }
    }

    @Override
    public final void toggleTalk() {
        if (liveViewTarget != null) {
            if (viewState.talkActive) {
                viewState.talkActive = false;
                liveViewTarget.stopVoiceTalk();
            } else if (liveViewTarget instanceof RealPlayController) {
                viewState.talkActive = true;
                liveViewTarget.startVoiceTalk(0);
            } else if (liveViewTarget instanceof LiveViewPlayer
                    && liveViewTarget.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                LiveViewPlayer player = (LiveViewPlayer) liveViewTarget;
                BaseChannel channel = player.getLocalChannel();
                LocalDevice device = player.getLocalDevice();
                if (channel.channelType == 0 && device.talkChannelNum > 0) {
                    liveViewAgent.showTalkTypeDialog();
                } else {
                    startCapture(0);
                }
            }
        }
    }

    @Override
    public final void unlockDoor() {
        if (liveViewTarget != null && liveViewTarget instanceof RealPlayController) {
            DeviceInfo deviceInfo = ((RealPlayController) liveViewTarget).getDeviceInfo();
            CameraInfo cameraInfo = ((RealPlayController) liveViewTarget).getCameraInfo();
            if (deviceInfo != null && cameraInfo != null) {
                Observable observable = intercomBiz.unlock(1, deviceInfo.getDeviceId(), cameraInfo.getChannelNo())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        liveViewAgent.showToastResId(com.mcu.racsecurity.R.string.video_intercom_unlocked);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before any scheduling, so the
                        // loading indicator appears at once.
                        liveViewAgent.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        liveViewAgent.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveViewAgent.showIntercomFailedDialog();
                    }
                });
            }
        }
    }

    @Override
    public final void performPlayerAction() {
        if (liveViewTarget != null) {
            liveViewTarget.performAction();
        }
    }

    @Override
    public final void toggleRecord() {
        if (liveViewTarget != null) {
            if (liveViewTarget.isRecording()) {
                liveViewTarget.stopRecord();
                liveViewAgent.updateRecordButtons(false);
            } else {
                liveViewTarget.startRecord();
                liveViewAgent.updateRecordButtons(true);
            }
        }
    }

    @Override
    public final void openStreamOptions() {
        if (liveViewTarget != null && liveViewTarget instanceof RealPlayController) {
            liveViewAgent.showQualityWindow(liveViewTarget);
        } else if (liveViewTarget != null && liveViewTarget instanceof LiveViewPlayer
                && liveViewTarget.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
            liveViewAgent.showQualityWindow(liveViewTarget);
        }
    }

    @Override
    public final void toggleAutoPtz() {
        if (liveViewTarget != null && liveViewTarget instanceof LiveViewPlayer) {
            LiveViewPlayer player = (LiveViewPlayer) liveViewTarget;
            if (player.running) {
                player.controlPtz(0, true, false);
            } else {
                player.controlPtz(0, false, false);
            }
        }
    }

    @Override
    public final void setPtzPosition(int pos, boolean rotate) {
        if (liveViewTarget != null) {
            if (liveViewTarget instanceof LiveViewPlayer) {
                LiveViewPlayer playback = (LiveViewPlayer) liveViewTarget;
                if (playback.running) {
                    playback.controlPtz(0, true, false);
                }
                playback.controlPtz(pos, rotate, false);
            } else {
                liveViewTarget.controlPtz(pos, rotate, false);
            }
        }
    }

    @Override
    public final void onPtzPosition() {
        if (liveViewTarget != null && liveViewTarget instanceof LiveViewPlayer) {
            if (liveViewTarget.getDeviceData() != null) {
                LocalDevice localDevice = (LocalDevice) liveViewTarget.getDeviceData();
                liveViewAgent.setPtzSite(localDevice.displayMode);
            }
        }
    }

    @Override
    public final void setDisplayMode(int displayMode) {
        if (liveViewTarget != null && liveViewTarget instanceof LiveViewPlayer) {
            LocalDevice localDevice = (LocalDevice) liveViewTarget.getDeviceData();
            localDevice.displayMode = displayMode;
            LocalDeviceManager2.getInstance().updateDevice(localDevice, false);
        }
    }

    @Override
    public final void openSettings() {
        if (liveViewTarget != null && liveViewTarget.getChannelData() != null
                && liveViewTarget.getDeviceData() != null) {
            if (liveViewTarget instanceof LiveViewPlayer) {
                // The device is handed over through a static setter because the intent carries
                // only the action and origin extras, so it has to be set before startActivity.
                AddDeiceHomeActivity.setCurrentDevice((LocalDevice) liveViewTarget.getDeviceData());
                Intent intent1 = new Intent();
                intent1.putExtra("device_action_key", 1);
                intent1.putExtra("is_from_live_view", true);
                intent1.setClass(activity, AddDeiceHomeActivity.class);
                activity.startActivity(intent1);
            } else {
                DeviceInfoEx info = (DeviceInfoEx) liveViewTarget.getDeviceData();

                if (info.getDeviceModel().isCamera() && LiveViewConfig.accountType.getValue() != 2) {
                    if (info.isShared()) {
                        Intent intent = new Intent(activity, ShareDeviceSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, DeviceSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId());
                        activity.startActivity(intent);
                    }
                } else if (info.getDeviceModel().isCamera() && LiveViewConfig.accountType.getValue() == 2) {
                    Intent intent = new Intent(activity, GuestSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId());
                    activity.startActivity(intent);
                } else if (LiveViewConfig.accountType.getValue() == 1) {
                    // Records a statistics event only on this non-camera, account-type-1 branch.
                    HikStat.onEvent(activity, HikAction.ACTION_MYCAMERALIST_moreinfo);
                    if (info.isShared()) {
                        Intent intent = new Intent(activity, ShareDeviceSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, DeviceSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId());
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, GuestSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId());
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void openPlayback() {
        if (liveViewTarget == null) {
            RemotePlayBackUtils.startPlayBack(activity);
        } else {
            if (liveViewTarget instanceof LiveViewPlayer) {
                LiveViewPlayer playback = (LiveViewPlayer) liveViewTarget;
                if (playback.getLocalChannel() != null && playback.getLocalChannel().channelType == 3) {
                    liveViewAgent.showToastResId(com.mcu.racsecurity.R.string.not_support);
                } else {
                    RemotePlayBackUtils.startPlayBackLocal(activity, playback.getLocalDevice(),
                            playback.getLocalChannel());
                }
            } else {
                RealPlayController controller = (RealPlayController) liveViewTarget;
                if (controller.getCameraInfo() != null && controller.getCameraInfo().getChannelNo() == 0) {
                    liveViewAgent.showToastResId(com.mcu.racsecurity.R.string.not_support);
                } else {
                    DeviceInfoEx deviceInfo = controller.getDeviceInfo();
                    CameraInfoEx cameraInfo = controller.getCameraInfo();
                    if (cameraInfo != null && cameraInfo.isShared() && cameraInfo.getPermission(1) != 1) {
                        liveViewAgent.showToastResId(com.mcu.racsecurity.R.string.no_playback_permission);
                    } else {
                        RemotePlayBackUtils.startPlayBackDevice(activity, deviceInfo,
                                cameraInfo.getChannelNo());
                    }
                }
            }
        }
    }

    @Override
    public final void startCapture(int pos) {
        if (liveViewTarget instanceof LiveViewPlayer) {
            viewState.talkActive = true;
            liveViewTarget.startVoiceTalk(pos);
        }
    }

    @Override
    public final void startLocalDeviceTask() {
        if (liveViewTarget != null && liveViewTarget instanceof LiveViewPlayer) {
            DeviceCheckTask deviceTask = new DeviceCheckTask(activity,
                    (LocalDevice) liveViewTarget.getDeviceData());
            deviceTask.execute(new Void[0]);
        }
    }

    @Override
    public final void capturePicture() {
        if (liveViewTarget == null || viewState.captureActive) {
            return;
        }

        if (liveViewTarget.isEnlarged()) {
            liveViewAgent.showToastResId(com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
            liveViewAgent.hideFishInstallProgress();
            return;
        }

        viewState.captureActive = true;
        // defer delays the fisheye check until subscription, so isFisheyeMode runs on the io
        // thread. A target not in fisheye mode becomes an error carrying the last SDK error code.
        Observable o = Observable.defer(new Func0() {
            @Override
            public Object call() {
                if (liveViewTarget.isFisheyeMode()) {
                    return Observable.just(true);
                }
                return Observable.error(new VideoGoNetSDKException(null,
                        ErrorCodeManager.getInstance().getLastErrorCode()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                Boolean ret = (Boolean) o;
                if (ret) {
                    // The target can be cleared by setLiveView while the check runs, so it is
                    // tested again on the main thread before use.
                    if (liveViewTarget != null) {
                        liveViewTarget.switchDisplayMode(liveViewTarget.getFishEyePlaceMode(),
                                liveViewTarget.getFishEyeCorrectMode());
                        // The display is switched to the target's stored place and correct modes
                        // first, and the same two values are passed to the fragment in its
                        // arguments.
                        fishEyeFragment = new LiveFishEyeFragment();
                        Bundle bundle = new Bundle();

                        if (liveViewTarget instanceof RealPlayController) {
                            CameraInfoEx cameraInfo = (CameraInfoEx) liveViewTarget.getChannelData();
                            if (cameraInfo != null) {
                                bundle.putString("com.videogo.EXTRA_DEVICE_ID", cameraInfo.getDeviceId());
                                bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                            }
                        } else if (liveViewTarget instanceof LiveViewPlayer) {
                            fishEyeFragment.liveViewInfo = liveViewTarget;
                        }

                        fishEyeFragment.fishEyeListener = LiveViewPresenter.this;
                        bundle.putInt("com.videogo.EXTRA_FISHEYE_PLACE_MODE", liveViewTarget.getFishEyePlaceMode());
                        bundle.putInt("com.videogo.EXTRA_FISHEYE_CORRECT_MODE",
                                liveViewTarget.getFishEyeCorrectMode());

                        fishEyeFragment.setArguments(bundle);

                        FragmentTransaction transaction = activity.getFragmentManager()
                                .beginTransaction();
                        transaction.replace(com.mcu.racsecurity.R.id.multirealplay_expand_ly, fishEyeFragment);
                        transaction.commitAllowingStateLoss();

                        liveViewAgent.showExpandBar();
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof VideoGoNetSDKException) {
                    // Error code 91 shows the fixed not-supported message; any other code is
                    // turned into text by ErrorCodeManager. For this exception type the progress
                    // is hidden and the flag is cleared so the panel can be requested again.
                    if (((VideoGoNetSDKException) e).getErrorCode() == 91) {
                        liveViewAgent.showToastResId(com.mcu.racsecurity.R.string.kNetDvrErrorNoSupport);
                    } else {
                        liveViewAgent.showToast(ErrorCodeManager.getInstance()
                                .getErrorDescription(((VideoGoNetSDKException) e).getErrorCode()));
                    }
                    liveViewAgent.hideFishInstallProgress();
                    viewState.captureActive = false;
                }
            }
        };
        o.subscribe(subscriber);
    }

    @Override
    public void onWindowModeRequested(WINDOW_MODE windowMode) {
        if (controlListener != null) {
            controlListener.onWindowModeChanged(windowMode);
        }

        onWindowModeChanged(windowMode);
    }

    @Override
    public void onLiveViewPaused(LiveViewInfo info) {
        if (info == liveViewTarget && liveViewAgent != null) {
            liveViewAgent.updatePlayButtons(false);
            liveViewAgent.onPlayInfoChanged(info, false);
        }
    }

    @Override
    public void onLiveViewMessage(LiveViewInfo info, String errorCode) {
        if (info == liveViewTarget) {
            liveViewAgent.showToast(errorCode);
        }
    }

    @Override
    public void onLiveViewSucceeded(LiveViewInfo info) {
        // A successful start also hides every popup and closes PTZ, talk and fisheye through
        // closeFishEyeFragment.
        if (info == liveViewTarget && liveViewAgent != null) {
            liveViewAgent.updatePlayButtons(true);
            liveViewAgent.onPlayInfoChanged(info, false);
            liveViewAgent.hideAllPopups();

            closeFishEyeFragment();
        }
    }

    @Override
    public void onLiveViewFinished(LiveViewInfo info) {
        if (info == liveViewTarget && liveViewAgent != null) {
            liveViewAgent.updatePlayButtons(true);
            liveViewAgent.onPlayInfoChanged(info, false);

            closeFishEyeFragment();
        }
    }

    @Override
    public void onLiveViewLoading(LiveViewInfo info) {
        if (info == liveViewTarget && liveViewAgent != null) {
            liveViewAgent.updatePlayButtons(false);
            liveViewAgent.onPlayInfoChanged(info, false);
        }
    }

    @Override
    public void onLiveViewResumed(LiveViewInfo info) {
        if (info == liveViewTarget && liveViewAgent != null) {
            liveViewAgent.updatePlayButtons(true);
            liveViewAgent.onPlayInfoChanged(info, false);
        }
    }

    @Override
    public void onTalkStarted(LiveViewInfo info) {
        if (info == liveViewTarget && viewState.talkActive) {
            liveViewAgent.onTalkInfoChanged(info);
        }
    }

    @Override
    public void onTalkStopped(LiveViewInfo info) {
        if (info == liveViewTarget) {
            viewState.talkActive = false;
            liveViewAgent.onTalkStopped(info);
        }
    }

    @Override
    public void onPlaybackStopped(LiveViewInfo info) {
        if (info == liveViewTarget) {
            viewState.talkActive = false;
            liveViewAgent.onTalkStopped(info);
        }
    }

    @Override
    public void onVideoSizeChanged(LiveViewInfo info) {
        if (info == liveViewTarget) {
            liveViewAgent.onRecordStateChanged();
        }
    }

    @Override
    public void onLiveViewReady(LiveViewInfo info) {
        if (info == liveViewTarget) {
            liveViewAgent.resetZoom();
        }
    }

    @Override
    public void onLiveViewTip(LiveViewInfo info, String message) {
        if (info == liveViewTarget) {
            liveViewAgent.showToast(message);
        }
    }

    @Override
    public void onLiveViewTerminated(LiveViewInfo info) {
        if (info == liveViewTarget) {
            liveViewAgent.onQualityChanged(info);

            info.setManualStop(false);
            info.stopPlay();
            info.startPlay((String) null);
        }
    }

    @Override
    public void onPlayerInfoUpdated(LiveViewInfo info) {
        if (info == liveViewTarget) {
            liveViewAgent.onPlayInfoChanged(info, false);
        }
    }

    @Override
    public void onPtzStateChanged(LiveViewInfo info) {

        if (info == liveViewTarget && info instanceof LiveViewPlayer && ptzFragment != null) {

            LivePlayPtzFragment fragment = ptzFragment;
            if (fragment.livePlayer != null && fragment.livePlayer instanceof LiveViewPlayer) {
                if (((LiveViewPlayer) fragment.livePlayer).running) {
                    fragment.mPtzAuto.setSelected(true);
                } else {
                    fragment.mPtzAuto.setSelected(false);
                }
            }

            liveViewAgent.setCruiseSelected(((LiveViewPlayer) liveViewTarget).running);
        }
    }

    @Override
    public void onZoomChanged(LiveViewInfo info, float ratio, boolean zoomIn) {
        if (liveViewTarget == info && liveViewTarget != null) {
            boolean isNeedUpdate = liveViewTarget.getFishEyeCorrectMode() != 0;
            liveViewAgent.applyWindowRatio(ratio, zoomIn, isNeedUpdate, false);
        }
    }

    @Override
    public void onClose() {
        closePtzFragment();
    }

    /**
     * Closes PTZ, stops an active talk session and closes the fisheye panel, in that order. It is
     * used when the target changes and when playback succeeds or finishes.
     */
    private void closeFishEyeFragment() {
        closePtzFragment();

        if (viewState.talkActive == true && liveViewTarget != null) {
            viewState.talkActive = false;
            liveViewTarget.stopVoiceTalk();

            liveViewAgent.onTalkStopped(liveViewTarget);
        }

        closeFishEyeFragmentInternal();
    }

    /**
     * Does nothing unless PTZ is marked open. The fragment may be null when PTZ was opened on the
     * rotate path, and then only the flag and agent state are reset.
     */
    private void closePtzFragment() {
        if (viewState.ptzActive) {
            liveViewAgent.setPtzOpen(true);
            viewState.ptzActive = false;

            liveViewAgent.resetPtzMode();

            if (ptzFragment != null) {
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.remove(ptzFragment);
                transaction.commitAllowingStateLoss();
                ptzFragment = null;
            }
        }
    }

    /**
     * Does nothing unless the fisheye flag is set, which capturePicture sets and its error path or
     * this method clears.
     */
    private void closeFishEyeFragmentInternal() {
        if (viewState.captureActive) {
            liveViewAgent.setPtzOpen(true);
            viewState.captureActive = false;

            liveViewAgent.hideExpandBar();

            if (fishEyeFragment != null) {
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.remove(fishEyeFragment);
                transaction.commitAllowingStateLoss();
                fishEyeFragment = null;
            }
        }
    }

    @Override
    public void onDisplaySizeChanged(int width, int height) {
        if (liveViewTarget != null) {
            liveViewTarget.switchDisplayMode(width, height);
            liveViewAgent.updateFishEyeButton(height);
        }
    }

    @Override
    public void onFishEyeClosed() {
        closeFishEyeFragmentInternal();
    }

    /**
     * Checks a local device off the main thread, then opens its alarm output screen or shows why
     * it cannot.
     */
    final class DeviceCheckTask extends AsyncTask<Void, Void, Boolean> {

        private LocalDevice device;
        private int errorCode;
        private Context context;

        DeviceCheckTask(Context context, LocalDevice device) {
            this.context = context;
            this.device = device;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A null device fails this test and the task returns false; errorCode is read right
            // after a failed check so it belongs to that check.
            if (device instanceof LocalDevice) {
                LocalDevice localDevice = device;
                if (LocalDeviceManager.getInstance().checkDevice(localDevice) == true) {
                    return true;
                } else {
                    errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                    return false;
                }

            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            liveViewAgent.showLoading();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            liveViewAgent.hideLoading();

            // A device that passes the check but reports zero alarm outputs gets a toast instead
            // of the screen.
            if (result) {
                if (device.alarmOutputCount > 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, AlarmOutputActivity.class);
                    intent.putExtra("device_db_id", device.getDbId());
                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE_ALARMOUTPUT);
                    // The transition pair follows the app's slide-animation setting.
                    if (CustomApplication.getInstance().settings.isSlideAnimation()) {
                        ((Activity) context).overridePendingTransition(
                                com.mcu.racsecurity.R.anim.push_left_in, com.mcu.racsecurity.R.anim.push_left_out);
                    } else {
                        ((Activity) context).overridePendingTransition(
                                com.mcu.racsecurity.R.anim.popup_show, com.mcu.racsecurity.R.anim.popup_dismiss);
                    }
                } else {
                    Utils.showToast(context, context.getResources().getString(
                            com.mcu.racsecurity.R.string.kZeroAlarmOutput));
                }
            } else {
                StringBuffer sb = new StringBuffer();
                String errorString = ErrorCodeManager.getInstance()
                        .getErrorDescription(errorCode);

                // Builds the failure toast as the device name, a colon, then the error description
                // in brackets.
                sb.append(device.getName()).append(":").append(" [").append(errorString).append("]");

                Utils.showToast(context, sb.toString());
            }
        }
    }
}
