/*
 * Binds the live-view screen's widgets and turns the user's taps into calls on the inherited
 * presenter. The presenter in turn calls the override methods here to redraw buttons, popups, talk
 * and PTZ panels, and the grid of video windows. Window-mode changes run through changeWindowMode
 * or applyWindowRatio into adjustSmallLayout and refreshWindowMode, which calls layoutWindows and
 * then refreshScreenItems to size each ScreenItemContainer and place it at a page, row and column.
 * Shared state ties these together: isSmallScreen picks compact icons and hides some buttons,
 * screenCount is saved by layoutWindows for later relayouts, and one lazily built PTZ ability
 * panel and one collect panel are swapped in and out of mMainLayout. Most display methods split on
 * the LiveViewInfo type: LiveViewPlayer and RealPlayController get separate handling, and any
 * other non-null type fails its cast.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.liveview.manager.ElectronZoomHelper;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.TalkTypeDialog;
import com.hikvision.hikconnect.util.RotateViewUtil;
import com.hikvision.hikconnect.widget.IndexProgressBar;
import com.hikvision.hikconnect.widget.realplay.LivePtzCollectLayout;
import com.hikvision.hikconnect.widget.realplay.LiveQualityLocalWindow;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.PtzAbilityLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;
import com.videogo.widget.RotateProgressBar;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ChannelCompressManager;
import unnamed.DeviceTalkbackPanel;
import unnamed.LiveViewConfig;
import unnamed.LiveViewInfo;
import unnamed.LiveViewPlayer;
import unnamed.LoadingDialog;
import unnamed.LocalInfoManager;
import unnamed.LogEvent;
import unnamed.QualityPopup;
import unnamed.RealPlayController;
import unnamed.TalkbackPanel;
import unnamed.WeakHandler;
import unnamed.WindowModePopup;

/**
 * 实时预览view操作类
 */

public class LiveViewOpAgent extends aLiveViewOpAgent implements View.OnClickListener,
        IndexProgressBar.OnGetSiteClickListener, PtzAbilityLayout.OnAbilityClickListener,
        WindowModePopup.ModeSelectListener {
    private static final String TAG = LiveViewOpAgent.class.getName();
    /** 实时预览、播放界面 **/

    @Bind
    View titleBar; // 标题栏
    @Bind
    TextView titleView; // 标题文字


    /**
     * Swaps the two record buttons inside mRealPlayRecordContainer. The same instance is used by
     * updateRecordButtons, onRecordStateChanged and showCaptureWithWatermark.
     */
    private RotateViewUtil rotateViewUtil = null;

    @Bind
    LiveViewFrameLayout liveViewLayout;
    /**
     * Video window cells supplied by the caller. Each cell's list position is the index that
     * layoutWindows tests against the visible page range, and layoutWindows adds every cell to
     * liveViewLayout on the first layout only.
     */
    private List<ScreenItemContainer> screenContainers; // 子view
    /**
     * Built on the activity and used only to hide the capture preview 4 seconds after it appears.
     */
    private Handler handler;

    // 按钮
    @Bind
    TextView playBtn;
    @Bind
    TextView soundBtn;
    @Bind
    Button settingButton;
    @Bind
    Button playBackButton;
    @Bind
    TextView amplifyBtn;
    @Bind
    Button mFishEyeBtn;
    @Bind
    RotateProgressBar mFishInstallProgressBar;
    @Bind
    Button mirrorBtn;
    @Bind
    Button mRealPlayPtzBtn;
    @Bind
    Button mRealPlaySpeechBtn;
    @Bind
    Button mRealPlayTalkBtn;
    @Bind
    Button mRealPlayQualityBtn;
    @Bind
    Button mRealPlayCaptureBtn;
    @Bind
    Button videoBtn;
    @Bind
    Button videoStartBtn;
    @Bind
    Button mRealPlayUnlockBtn;
    @Bind
    TextView realMultiFrameBtn;
    @Bind
    TextView realSoundBtn;
    @Bind
    TextView realPlayBtn;
    @Bind
    TextView realAmplifyBtn;
    @Bind
    View mAlarmOutBtn;
    @Bind
    TextView windowModeOne;
    @Bind
    TextView windowModeFour;
    @Bind
    TextView windowModeNine;
    @Bind
    TextView windowModeTwelve;
    @Bind
    TextView windowModeSixteen;
    /**
     * Landscape window-mode strip. togglePopup shows and hides it, and the hide timer hides it 3
     * seconds after the last interaction.
     */
    @Bind
    View multiPopupView;
    @Bind
    TextView backButton;

    /**
     * Horizontal strip of portrait operation buttons. It is hidden while a talk panel or PTZ mode
     * is showing and brought back by resetPtzMode or onPlayInfoChanged.
     */
    @Bind
    HorizontalScrollView mRealPlayOperationBar;
    @Bind
    View mRealPlayRecordContainer;

    /**
     * Set only by adjustSmallLayout, in portrait sixteen-window mode when the spare height is
     * under 600 px. While it is true, compact icons are used and the quality, talk and PTZ buttons
     * stay hidden, because onPlayInfoChanged checks it before showing them.
     */
    private boolean isSmallScreen = false;
    /**
     * Paired with hideTask. Both are replaced on every restartHideTimer call, so at most one hide
     * is ever pending.
     */
    private Timer hideTimer = null;
    /**
     * Hides the page indicator 3 seconds after showGuideText. Each call cancels the previous timer
     * first.
     */
    private Timer guideTimer = null;
    private TimerTask hideTask = null;

    // 对讲面板
    private DeviceTalkbackPanel cameraTalkBackHelper;
    /**
     * The camera and local talk panels are kept in separate fields. onTalkInfoChanged replaces the
     * matching one with a new instance each time talk starts.
     */
    private TalkbackPanel localTalkBackHelper;

    /**
     * Only one of these two quality popups is built per showQualityWindow call, chosen by the info
     * type. onQualityChanged and hideAllPopups use whichever exists.
     */
    private QualityPopup cameraQualityPopup = null;
    private LiveQualityLocalWindow qualityWindow = null;

    @Bind
    FrameLayout captureLayout;

    @Bind
    ImageView captureView;

    @Bind
    ImageView captureWaterMark;

    @Bind
    TextView mHorizontalPtzBtn;

    @Bind
    View mHorizontalPtzLine;

    @Bind
    View mPtzOpenLocalLayout;

    @Bind
    View mHorizontalOperatorLayout;

    @Bind
    TextView mHorizontalCruiseBtn;

    @Bind
    TextView mHorizontalFocallengthBtn;

    @Bind
    TextView mHorizontalCollectionBtn;

    @Bind
    TextView mHorizontalFocalizeBtn;

    @Bind
    TextView mHorizontalApertureBtn;

    @Bind
    TextView mHorizontalSpeedBtn;

    @Bind
    View mRealPlayTalkBackLayout;

    @Bind
    View mFishEyeLayout;

    @Bind
    TextView mMultiFrameBtn;

    @Bind
    RelativeLayout mMainLayout;

    @Bind
    TextView mGuideTv;

    @Bind
    RelativeLayout mLiveViewParentLayout;

    /**
     * A single panel shared by the focus, zoom and iris buttons (through showPtzPanel) and by the
     * speed button. Its listeners are rewired on each switch so presses reach onAbilityPressed in
     * the first case and onGetSiteClick in the second.
     */
    private PtzAbilityLayout ptzAbilityLayout;

    /**
     * Rebuilt on every tap of the landscape multi-frame button. It is kept here so the hide timer,
     * onOrientationChanged and hideAllPopups can dismiss it.
     */
    private WindowModePopup multiFramePopup = null;
    /**
     * Exists only while the talk type dialog is open. The dismiss listener sets it back to null.
     */
    private TalkTypeDialog talkTypeDialog;
    @Bind
    View mRealPlayExpandLy;
    private Activity activity;
    /**
     * True for 3 seconds after a record tap. Taps on either record button during that time are
     * ignored.
     */
    private boolean videoClickLocked = false;
    /**
     * Created on the first showLoading and reused by every later show and hide.
     */
    private LoadingDialog loadingDialog;

    /**
     * Channel count from the last layoutWindows call. refreshWindowMode passes it back in when the
     * mode or ratio changes and no new count is known.
     */
    private int screenCount;

    public LiveViewOpAgent(final Activity activity, List<ScreenItemContainer> screenContainers) {
        this.activity = activity;
        this.screenContainers = screenContainers;
        ButterKnife.bind(this, activity);
        rotateViewUtil = new RotateViewUtil();
        handler = new WeakHandler(activity);
    }

    /**
     * Dispatches every bound click by view id. Most branches log an event and hand the action to
     * the presenter; the PTZ panel branches also change the panels and the selection on screen
     * here.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realplay_capture_iv:
                // 打开图片管理
                Intent intent = new Intent(activity,
                        ImagesManagerActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing image manager instance and
                // closes the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // Clearing the image and hiding the layout removes the thumbnail at once, so the
                // user does not return to a stale preview that the 4-second handler has not yet
                // hidden.
                captureView.setImageURI(null);
                captureLayout.setVisibility(View.GONE);
                break;
            case R.id.back_btn:// 返回
                activity.onBackPressed();
                break;
            case R.id.device_settings:// 设备设置
                OblatixLog.log(new LogEvent(110002));
                presenter.openSettings();
                break;
            case R.id.fisheye_btn:// 鱼眼
                OblatixLog.log(new LogEvent(110008));
                // The progress spinner is shown before the capture request. It is hidden again by
                // hideFishInstallProgress, showExpandBar or hideExpandBar.
                mFishInstallProgressBar.setVisibility(View.VISIBLE);
                presenter.capturePicture();
                break;
            case R.id.device_play_back: // 回放
                OblatixLog.log(new LogEvent(110011));
                presenter.openPlayback();
                break;
            case R.id.window_mode_one: // 单窗口
                // Tapping the mode already in use does nothing: no event is logged and no
                // presenter request is made. The four cases below follow the same guard.
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
                    OblatixLog.log(new LogEvent(110012));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
                    presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
                }
                break;
            case R.id.window_mode_four: // 四分频窗口
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_FOUR) {
                    OblatixLog.log(new LogEvent(110013));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_FOUR);
                    presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
                }
                break;
            case R.id.window_mode_nine: // 九分窗口
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_NINE) {
                    OblatixLog.log(new LogEvent(110014));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_NINE);
                    presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
                }
                break;
            case R.id.window_mode_twelve: // 十二分窗口
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_TWELVE) {
                    OblatixLog.log(new LogEvent(110015));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_TWELVE);
                    presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
                }
                break;
            case R.id.window_mode_sixteen: // 十六分窗口
                if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_SIXTEEN) {
                    OblatixLog.log(new LogEvent(110016));
                    liveViewLayout.setWindowMode(WINDOW_MODE.MODE_SIXTEEN);
                    presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
                }
                break;
            case R.id.realplay_btn:
                restartHideTimer();
                presenter.togglePlay();
                break;
            case R.id.realmulti_btn: { // 实时画面 窗口模式按钮
                // A new popup is built on each tap and its listener is set to this agent, so the
                // user's choice comes back through onModeSelected and closing it comes back
                // through onPopupClosed.
                multiFramePopup = new WindowModePopup(activity, realMultiFrameBtn, liveViewLayout);
                multiFramePopup.listener = this;
                WindowModePopup popup = multiFramePopup;
                try {
                    if (popup.titleView != null) {
                        // Both offsets are negative, which moves the popup up and to the left of
                        // the anchor. For a 400x300 popup on a 60x60 button, x = -(200 + 120) =
                        // -320 and y = -(150 + 30) = -180. Nothing is shown when the anchor is
                        // null.
                        popup.popupWindow.showAsDropDown(popup.titleView,
                                -(popup.contentView.getMeasuredWidth() / 2 + popup.titleView.getMeasuredWidth() * 2),
                                -(popup.contentView.getMeasuredHeight() / 2 + popup.titleView.getMeasuredHeight() / 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If showing the popup throws, the trace is printed and the popup is
                    // dismissed, so no half-shown window is left on screen.
                    popup.dismissPopup();
                }
                // The auto-hide is cancelled while the window-mode popup is open. onPopupClosed
                // restarts it once the popup closes.
                cancelHideTimer();
                break;
            }
            // There is no break here on purpose. The landscape sound button first restarts the
            // hide timer, then falls into the portrait case, so both buttons log the same event
            // and make the same toggleSound call.
            case R.id.realsound_btn: // 音频开关按钮
                restartHideTimer();
            case R.id.sound_btn:
                OblatixLog.log(new LogEvent(110019));
                presenter.toggleSound();
                break;
            // This case falls through the same way: the landscape button restarts the timer, then
            // shares the portrait button's logging and its cyclePlaybackSpeed call.
            case R.id.realenlarge_btn: // 电子放大
                restartHideTimer();
            case R.id.enlarge_btn:
                OblatixLog.log(new LogEvent(110020));
                presenter.cyclePlaybackSpeed();
                break;
            case R.id.horizontal_collection_btn: // PTZ收藏点
                // Only the presenter is asked here. No panel is drawn; the collect panel appears
                // only when showPtzCollect is called.
                presenter.openLocalPlayerOptions();
                break;
            case R.id.horizontal_cruise_btn: // PTZ巡航
                // Both PTZ panels are removed before cruise is toggled, so no focus, zoom, iris,
                // speed or collect panel stays over the video while cruising.
                clearPtzPanels();
                removePtzCollect();
                presenter.toggleAutoPtz();
                break;
            case R.id.horizontal_focalize_btn: // PTZ焦点
                removePtzCollect();
                restartHideTimer();
                clearPtzPanels();
                // clearPtzPanels has just deselected the five panel buttons, so only the focus
                // button is selected now. Cruise is deselected as well.
                mHorizontalFocalizeBtn.setSelected(true);
                mHorizontalCruiseBtn.setSelected(false);
                // The two command values are stored in the panel by setCommand. When a button is
                // pressed, onAbilityPressed forwards the matching one to the presenter with a
                // start or stop flag.
                showPtzPanel(R.drawable.ptz_focal_b_selector, R.drawable.ptz_focal_s_selector,
                        R.string.kPtzFocus, new int[]{11, 12});
                break;
            case R.id.horizontal_focallength_btn: // PTZ镜头
                removePtzCollect();
                restartHideTimer();
                clearPtzPanels();
                mHorizontalFocallengthBtn.setSelected(true);
                mHorizontalCruiseBtn.setSelected(false);
                showPtzPanel(R.drawable.ptz_focal_length_s_selector,
                        R.drawable.ptz_focal_length_b_selector, R.string.kPtzZoom,
                        new int[]{9, 10});
                break;
            case R.id.horizontal_aperture_btn: // PTZ光圈
                removePtzCollect();
                restartHideTimer();
                clearPtzPanels();
                mHorizontalApertureBtn.setSelected(true);
                mHorizontalCruiseBtn.setSelected(false);
                showPtzPanel(R.drawable.ptz_aperture_b_selector, R.drawable.ptz_aperture_s_selector,
                        R.string.kPtzIris, new int[]{13, 14});
                break;
            case R.id.horizontal_speed_btn: // PTZ速度
                removePtzCollect();
                clearPtzPanels();
                restartHideTimer();
                mHorizontalSpeedBtn.setSelected(true);
                mHorizontalCruiseBtn.setSelected(false);
                // The speed panel reuses the shared ability panel. On first use it is built with
                // the same 230 dp wide, bottom-centred layout as showPtzPanel, but only the index
                // progress bar listener is attached, not the ability listener.
                if (ptzAbilityLayout == null) {
                    ptzAbilityLayout = new PtzAbilityLayout(activity);
                    RelativeLayout.LayoutParams layouttRL = new RelativeLayout.LayoutParams
                            (Utils.dip2px(activity, 230), RelativeLayout.LayoutParams
                                    .WRAP_CONTENT);
                    layouttRL.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.main_layout);
                    layouttRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.main_layout);
                    layouttRL.setMargins(0, 0, 0, Utils.dip2px(activity, 10));
                    ptzAbilityLayout.setLayoutParams(layouttRL);
                    // indexProgressBar
                    ptzAbilityLayout.getIndexProgressBar().setOnGetSiteClickListener(this);
                } else {
                    // If the panel last served showPtzPanel, its ability listener is still set.
                    // Removing it and attaching the site listener sends index bar taps to
                    // onGetSiteClick and stops stale ability presses.
                    if (ptzAbilityLayout.getOnAbilityClickListener() != null) {
                        ptzAbilityLayout.setOnAbilityClickListener(null);
                        // indexProgressBar
                        ptzAbilityLayout.getIndexProgressBar().setOnGetSiteClickListener(this);
                    }
                }
                ptzAbilityLayout.setVisibility(View.VISIBLE);
                ptzAbilityLayout.setShowSpeedBar(true);
                // clearPtzPanels removed the panel just above, so it is normally added again here.
                // The parent check avoids addView throwing IllegalStateException for a view that
                // still has a parent.
                if (ptzAbilityLayout.getParent() == null) {
                    mMainLayout.addView(ptzAbilityLayout);
                }
                ptzAbilityLayout.setTitleName(R.string.ptz_rotation_speed);
                presenter.onPtzPosition();
                break;
            case R.id.horizontal_ptz_btn: // ptz控制
                restartHideTimer();
                // The landscape PTZ button passes true and the portrait button below passes false.
                // The presenter decides what the flag changes; onPtzModeChanged then redraws the
                // result.
                presenter.togglePtz(true);
                break;
            case R.id.play_btn: // 播放停止按钮
                presenter.togglePlay();
                break;
            case R.id.realplay_unlock_btn: // 开门
                OblatixLog.log(new LogEvent(110003));
                presenter.unlockDoor();
                break;
            case R.id.realplay_ptz_btn://ptz
                OblatixLog.log(new LogEvent(110004));
                restartHideTimer();
                presenter.togglePtz(false);
                break;
            case R.id.realplay_talk_btn: // 对讲按钮
                OblatixLog.log(new LogEvent(110005));
                // The talk button is disabled until onTalkInfoChanged, onTalkStopped or a
                // dismissed talk type dialog enables it again. This keeps repeated taps from
                // sending more toggleTalk calls.
                mRealPlayTalkBtn.setEnabled(false);
                presenter.toggleTalk();
                break;
            case R.id.realplay_previously_btn: // 抓拍
                OblatixLog.log(new LogEvent(110006));
                presenter.startPrepareTask();
                break;
            case R.id.realplay_video_btn:
            case R.id.realplay_video_start_btn:
                // 三秒内忽略重复点击
                if (!videoClickLocked) {
                    videoClickLocked = true;
                    // The unlock is posted on the tapped view, so it runs on the UI thread where
                    // the flag is read.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoClickLocked = false;
                        }
                    }, 3000);
                    OblatixLog.log(new LogEvent(110007));
                    presenter.toggleRecord();
                }
                break;
            case R.id.mirror_btn: // 镜像翻转
                OblatixLog.log(new LogEvent(110009));
                presenter.performPlayerAction();
                break;
            case R.id.realplay_quality_btn: // 质量
                OblatixLog.log(new LogEvent(110010));
                presenter.openStreamOptions();
                break;
            case R.id.realplay_alarm_btn: // 报警
                presenter.startLocalDeviceTask();
                break;
        }
    }

    /**
     * Removes only the ability panel, not the collect panel, and deselects the five panel buttons.
     * The cruise and PTZ buttons keep their state.
     */
    private void clearPtzPanels() {
        if (ptzAbilityLayout != null) {
            mMainLayout.removeView(ptzAbilityLayout);
        }
        mHorizontalFocallengthBtn.setSelected(false);
        mHorizontalCollectionBtn.setSelected(false);
        mHorizontalFocalizeBtn.setSelected(false);
        mHorizontalApertureBtn.setSelected(false);
        mHorizontalSpeedBtn.setSelected(false);
    }

    /**
     * Shows the shared ability panel for one adjustment. add and minus are drawable ids, title is
     * a string id, and command holds the two command values returned through onAbilityPressed.
     */
    private void showPtzPanel(int add, int minus, int title, int[] command) {
        if (ptzAbilityLayout == null) {
            ptzAbilityLayout = new PtzAbilityLayout(activity);
            RelativeLayout.LayoutParams layouttRL = new RelativeLayout.LayoutParams(Utils
                    .dip2px(activity, 230), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layouttRL.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.main_layout);
            layouttRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.main_layout);
            layouttRL.setMargins(0, 0, 0, Utils.dip2px(activity, 10));
            ptzAbilityLayout.setLayoutParams(layouttRL);
            ptzAbilityLayout.setOnAbilityClickListener(this);
        } else {
            // This is the reverse of the speed case. The ability listener is attached again and
            // the index bar listener is removed, but only when the panel was last wired for speed.
            if (ptzAbilityLayout.getOnAbilityClickListener() == null) {
                ptzAbilityLayout.setOnAbilityClickListener(this);
                // indexProgressBar
                ptzAbilityLayout.getIndexProgressBar().setOnGetSiteClickListener(null);
            }
        }
        ptzAbilityLayout.setVisibility(View.VISIBLE);
        // The speed bar is hidden for focus, zoom and iris. Only the speed case shows it.
        ptzAbilityLayout.setShowSpeedBar(false);
        if (ptzAbilityLayout.getParent() == null) {
            mMainLayout.addView(ptzAbilityLayout);
        }
        ptzAbilityLayout.setAddIcon(add);
        ptzAbilityLayout.setTitleName(title);
        ptzAbilityLayout.setMinusIcon(minus);
        ptzAbilityLayout.setCommand(command);
    }

    /**
     * The collect panel is removed from the layout but the instance is kept, so showPtzCollect
     * reuses it next time.
     */
    private void removePtzCollect() {
        if (ptzCollectLayout != null) {
            mMainLayout.removeView(ptzCollectLayout);
        }
    }

    //初始化延迟隐藏消失的timer
    private void restartHideTimer() {
        cancelHideTimer();
        hideTimer = new Timer();
        hideTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view hide is skipped once the activity is finishing. The multi-frame
                        // popup dismiss below runs either way.
                        if (!activity.isFinishing() && multiPopupView != null
                                && multiPopupView.getVisibility() == View.VISIBLE) {
                            multiPopupView.setVisibility(View.GONE);
                        }
                        if (multiFramePopup != null) {
                            multiFramePopup.dismissPopup();
                        }

                    }
                });
            }
        };
        // Fires once, 3000 ms after the most recent restart.
        hideTimer.schedule(hideTask, 3000);
    }

    //关闭延迟隐藏消失的timer
    private void cancelHideTimer() {
        // Does nothing when nothing is scheduled. Both the timer and the task are set back to null
        // so restartHideTimer always starts fresh.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Calling this before any showLoading does nothing, since the dialog is only created on
        // the first show.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToastResId(int msg) {
        Utils.showToastRes(activity, msg);
    }

    @Override
    public void showToast(String msg) {
        Utils.showToast(activity, msg);
    }

    @Override
    public void updatePlayButtons(boolean isPlay) {
        if (isPlay) {
            playBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
        } else {
            playBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
        }
    }

    @Override
    public void updateSoundButtons(boolean isSound) {
        // 更改预览界面声音图标
        if (isSound) {
            soundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
            realSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
        } else {
            soundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
            realSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
        }
    }

    @Override
    public void updateRecordButtons(boolean isRecording) {
        if (isRecording) {
            // The two buttons are passed in opposite order in the two branches.
            // onRecordStateChanged and showCaptureWithWatermark use the same order as the
            // not-recording branch.
            rotateViewUtil.switchViews(mRealPlayRecordContainer, videoBtn, videoStartBtn);
        } else {
            rotateViewUtil.switchViews(mRealPlayRecordContainer, videoStartBtn, videoBtn);
        }
    }

    @Override
    public void onPtzModeChanged(boolean isPtz) {
        // The landscape PTZ button is selected in both branches. Only resetPtzMode deselects it.
        mHorizontalPtzBtn.setSelected(true);
        if (isPtz) {
            mPtzOpenLocalLayout.setVisibility(View.VISIBLE);
            mHorizontalOperatorLayout.setVisibility(View.GONE);
        } else {
            mPtzOpenLocalLayout.setVisibility(View.GONE);
            mHorizontalOperatorLayout.setVisibility(View.VISIBLE);
        }
        //转屏判断是竖屏，则显示操作条
        if (activity.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            mRealPlayExpandLy.setVisibility(View.VISIBLE);
        }
        // The portrait operation bar is hidden in both branches, and in portrait the expand bar
        // takes its place.
        mRealPlayOperationBar.setVisibility(View.GONE);
    }

    @Override
    public void resetPtzMode() {
        clearPtzPanels();
        removePtzCollect();
        mHorizontalPtzBtn.setSelected(false);
        mPtzOpenLocalLayout.setVisibility(View.GONE);
        mHorizontalOperatorLayout.setVisibility(View.VISIBLE);
        mRealPlayOperationBar.setVisibility(View.VISIBLE);
        mRealPlayExpandLy.setVisibility(View.GONE);
    }

    @Override
    public void switchToSingleWindow() {
        // hideExpandBar also hides the fish-eye progress. In portrait the expand bar is then shown
        // again straight away.
        hideExpandBar();
        //转屏判断是竖屏，则显示操作条
        if (activity.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            mRealPlayExpandLy.setVisibility(View.VISIBLE);
        }
        //如果当前仍为多窗口模式，则切换到单窗口
        if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
            presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
        }
    }

    /**
     * Shows the expand bar holding the panel just put into it, and hides the fish-eye progress
     * that hideExpandBar would otherwise hide.
     */
    @Override
    public void showExpandBar() {
        hideFishInstallProgress();
        mRealPlayExpandLy.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideExpandBar() {
        //隐藏鱼眼进度
        hideFishInstallProgress();
        mRealPlayExpandLy.setVisibility(View.GONE);
    }

    @Override
    public void showIntercomFailedDialog() {
        // Any loading dialog is closed first so it does not cover the failure dialog. Retry calls
        // unlockDoor again, which can bring this dialog back if it fails again.
        hideLoading();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.video_intercom_failed_in_unlock)
                .setPositiveButton(R.string.retry,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                presenter.unlockDoor();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void setPtzSite(int idx) {
        // ptzAbilityLayout is only created by a PTZ panel button or the speed button. Until then
        // the field is null and this call would fail.
        ptzAbilityLayout.getIndexProgressBar().setCurrentSite(idx);
    }

    @Override
    public void onPlayInfoChanged(LiveViewInfo info, boolean hasSound) {
        // The multi-frame button is hidden for every info, including null.
        mMultiFrameBtn.setVisibility(View.GONE);
        // With no info, the operation bar is hidden and both play buttons show the play selector.
        if (info == null) {
            mRealPlayOperationBar.setVisibility(View.GONE);
            playBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
        } else {
            mRealPlayOperationBar.setVisibility(View.VISIBLE);
            // The 50 dp scroll is posted 100 ms after the bar has just been made visible, rather
            // than run inside this same call.
            if (hasSound) {
                mRealPlayOperationBar.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRealPlayOperationBar.smoothScrollTo(Utils.dip2px
                                (activity, 50), 0);
                    }
                }, 100);
            }
            // The local player branch shows a fixed set of buttons with no per-device support or
            // permission checks. Only isSmallScreen and the play state change what is shown.
            if (info instanceof LiveViewPlayer) {
                if (info.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                    playBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                    realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
                } else {
                    playBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                    realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
                }
                mAlarmOutBtn.setVisibility(View.VISIBLE);
                View operationBar = activity.findViewById(R.id.realplay_operate_bar);
                operationBar.setVisibility(View.VISIBLE);
                // On a small screen PTZ, talk and quality stay hidden, the same rule
                // adjustSmallLayout applies.
                if (!isSmallScreen) {
                    mRealPlayPtzBtn.setVisibility(View.VISIBLE);
                    mRealPlayTalkBtn.setVisibility(View.VISIBLE);
                    mRealPlayQualityBtn.setVisibility(View.VISIBLE);
                } else {
                    mRealPlayPtzBtn.setVisibility(View.GONE);
                    mRealPlayTalkBtn.setVisibility(View.GONE);
                    mRealPlayQualityBtn.setVisibility(View.GONE);
                }
                mHorizontalPtzBtn.setVisibility(View.VISIBLE);
                mHorizontalPtzLine.setVisibility(View.VISIBLE);
                mFishEyeLayout.setVisibility(View.VISIBLE);
                mRealPlaySpeechBtn.setVisibility(View.GONE);
                mRealPlayCaptureBtn.setVisibility(View.VISIBLE);
                mRealPlayRecordContainer.setVisibility(View.VISIBLE);
                mirrorBtn.setVisibility(View.GONE);

                // 质量
                mRealPlayQualityBtn.setText(R.string.kQualityCustom);

                // 开门
                mRealPlayUnlockBtn.setVisibility(View.GONE);
                // 声音按钮状态
                if (LocalInfoManager.getInstance().isNoticeSound) {
                    soundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
                    realSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
                } else {
                    soundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
                    realSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
                }
                // For the local player the record buttons follow isRecording alone. The camera
                // branch below also requires the playing state.
                if (info.isRecording()) {
                    videoStartBtn.setVisibility(View.VISIBLE);
                    videoBtn.setVisibility(View.GONE);
                } else {
                    videoStartBtn.setVisibility(View.GONE);
                    videoBtn.setVisibility(View.VISIBLE);
                }
                // enableControls and disableControls run after the visibility setup, so they only
                // change which visible buttons respond.
                if (info.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                    enableControls(info);
                } else {
                    disableControls(info);
                }
                // 鱼眼
                setFishEyeIcon(info.getFishEyeCorrectMode());

                //是否正在巡航
                if (((LiveViewPlayer) info).running)
                    mHorizontalCruiseBtn.setSelected(true);
                else
                    mHorizontalCruiseBtn.setSelected(false);
            } else {
                mAlarmOutBtn.setVisibility(View.GONE);
                // Any info that is not a LiveViewPlayer is cast to RealPlayController here, so a
                // third LiveViewInfo type would throw ClassCastException.
                CameraInfoEx cameraInfoEx = ((RealPlayController) info).getCameraInfo();
                DeviceInfoEx deviceInfoEx = ((RealPlayController) info).getDeviceInfo();
                // Without camera or device info, the operation bar is kept in place but invisible.
                // Play, sound and zoom are disabled, and both play buttons show the play selector.
                if (info == null || cameraInfoEx == null || deviceInfoEx == null) {

                    //操作条
                    View operationBar = activity.findViewById(R.id.realplay_operate_bar);
                    operationBar.setVisibility(View.INVISIBLE);
                    realPlayBtn.setEnabled(false);
                    realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
                    realSoundBtn.setEnabled(false);
                    setZoomEnabled(false);
                    // 播放
                    playBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                } else {
                    //操作条
                    View operationBar = activity.findViewById(R.id.realplay_operate_bar);
                    // 截屏和录制
                    mRealPlayCaptureBtn.setVisibility(View.VISIBLE);
                    mRealPlayRecordContainer.setVisibility(View.VISIBLE);
                    mRealPlayTalkBtn.setVisibility(View.VISIBLE);
                    mRealPlayQualityBtn.setVisibility(View.VISIBLE);
                    mRealPlayPtzBtn.setVisibility(View.VISIBLE);
                    mRealPlaySpeechBtn.setVisibility(View.VISIBLE);
                    mRealPlayUnlockBtn.setVisibility(View.VISIBLE);
                    mirrorBtn.setVisibility(View.VISIBLE);
                    mFishEyeLayout.setVisibility(View.VISIBLE);

                    // LIVEVIEW_START also counts as playing for the icon. Any state not named in
                    // either list leaves the play icons as they were.
                    if (info.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING
                            || info.getPlayState() == LiveViewEnum.LIVEVIEW_START) {
                        // 播放
                        playBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                        realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
                    } else if (info.getPlayState() == LiveViewEnum.LIVEVIEW_STOP
                            || info.getPlayState() == LiveViewEnum.LIVEVIEW_INIT
                            || info.getPlayState() == LiveViewEnum.LIVEVIEW_ENCTYPT) {
                        // 播放
                        playBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                        realPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
                    }

                    if (LocalInfoManager.getInstance().isNoticeSound) {
                        soundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
                        realSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
                    } else {
                        soundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
                        realSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
                    }

                    updateQualityText(info);
                    // The stop-recording button is shown only while recording and playing. In any
                    // other state the start button is shown.
                    if (info.isRecording()
                            && info.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                        videoStartBtn.setVisibility(View.VISIBLE);
                        videoBtn.setVisibility(View.GONE);
                    } else {
                        videoStartBtn.setVisibility(View.GONE);
                        videoBtn.setVisibility(View.VISIBLE);
                    }

                    // 是否支持语音能力,影响语音按钮
                    if (deviceInfoEx.getSupportValue("support_message") == 1
                            && !"VIS".equals(deviceInfoEx.deviceType)) {
                        mRealPlaySpeechBtn.setVisibility(View.VISIBLE);
                        if (cameraInfoEx.isAvailable()) {
                            mRealPlaySpeechBtn.setEnabled(true);
                        } else {
                            mRealPlaySpeechBtn.setEnabled(false);
                        }
                    } else {
                        mRealPlaySpeechBtn.setVisibility(View.GONE);
                    }

                    // SCP设备不显示语音
                    if ("SCP".equals(deviceInfoEx.deviceType)) {
                        mRealPlaySpeechBtn.setVisibility(View.GONE);
                    }

                    // Talk is shown for support_talk 1 or 3, unless the screen is small.
                    if (deviceInfoEx.getSupportValue("support_talk") == 1
                            || deviceInfoEx.getSupportValue("support_talk") == 3) {
                        if (isSmallScreen) {
                            mRealPlayTalkBtn.setVisibility(View.GONE);
                        } else {
                            mRealPlayTalkBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRealPlayTalkBtn.setVisibility(View.GONE);
                    }

                    // 是否支持鱼眼调整
                    if (deviceInfoEx.getSupportValue("support_fisheye_mode") == 1) {
                        mFishEyeLayout.setVisibility(View.VISIBLE);
                    } else {
                        mFishEyeLayout.setVisibility(View.GONE);
                    }

                    // 根据当前模式，调整鱼眼按钮
                    setFishEyeIcon(info.getFishEyeCorrectMode());

                    // PTZ needs support_ptz equal to 1 and a normal screen. The portrait button,
                    // the landscape button and its divider line are shown or hidden together.
                    if (deviceInfoEx.getSupportValue("support_ptz") == 1 && !isSmallScreen) {
                        mRealPlayPtzBtn.setVisibility(View.VISIBLE);
                        mHorizontalPtzBtn.setVisibility(View.VISIBLE);
                        mHorizontalPtzLine.setVisibility(View.VISIBLE);
                    } else {
                        mRealPlayPtzBtn.setVisibility(View.GONE);
                        mHorizontalPtzBtn.setVisibility(View.GONE);
                        mHorizontalPtzLine.setVisibility(View.GONE);
                    }

                    // 是否支持开锁。
                    if (LiveViewConfig.accountType.get() == 1) {
                        if (deviceInfoEx.getSupportValue("support_unlock") == 1) {
                            mRealPlayUnlockBtn.setVisibility(View.VISIBLE);
                        } else {
                            mRealPlayUnlockBtn.setVisibility(View.GONE);
                        }
                    } else {
                        mRealPlayUnlockBtn.setVisibility(View.GONE);
                    }

                    if ("VIS".equals(deviceInfoEx.deviceType) || isSmallScreen) {
                        mRealPlayQualityBtn.setVisibility(View.GONE);
                    } else {
                        mRealPlayQualityBtn.setVisibility(View.VISIBLE);
                    }

                    // The mirror button follows ptz_center_mirror here, but the permission block
                    // below sets it again for the camera types it covers.
                    if (deviceInfoEx.getSupportValue("ptz_center_mirror") == 1) {
                        mirrorBtn.setVisibility(View.VISIBLE);
                    } else {
                        mirrorBtn.setVisibility(View.GONE);
                    }

                    // For camera type 2 or 5 with accountType not equal to 2, each permission must
                    // equal 1 to keep its button. For example, support_ptz 1 with permission 8 at
                    // 0 hides the portrait PTZ button while the landscape PTZ button stays
                    // visible. Mirror is set both ways, so its permission overrides
                    // ptz_center_mirror.
                    if (((cameraInfoEx.cameraType == 2) || (cameraInfoEx.cameraType == 5))
                            && LiveViewConfig.accountType.get() != 2)
                    {
                        operationBar.setVisibility(View.VISIBLE);
                        // 截屏
                        if (cameraInfoEx.getPermission(5) != 1) {
                            mRealPlayCaptureBtn.setVisibility(View.GONE);
                        }

                        // 录制
                        if (cameraInfoEx.getPermission(6) != 1) {
                            mRealPlayRecordContainer.setVisibility(View.GONE);
                        }
                        // 对讲
                        if (cameraInfoEx.getPermission(3) != 1) {
                            mRealPlayTalkBtn.setVisibility(View.GONE);
                        }
                        // 画质
                        if (cameraInfoEx.getPermission(4) != 1) {
                            mRealPlayQualityBtn.setVisibility(View.GONE);
                        }

                        // PTZ功能
                        if (cameraInfoEx.getPermission(8) != 1) {
                            mRealPlayPtzBtn.setVisibility(View.GONE);
                        }

                        // 语音
                        if (cameraInfoEx.getPermission(9) != 1) {
                            mRealPlaySpeechBtn.setVisibility(View.GONE);
                        }
                        // 镜像
                        if (cameraInfoEx.getPermission(10) == 1) {
                            mirrorBtn.setVisibility(View.VISIBLE);
                        } else {
                            mirrorBtn.setVisibility(View.GONE);
                        }

                    }
                    // 播放操作区域可见
                    operationBar = activity.findViewById(R.id.realplay_operate_bar);
                    operationBar.setVisibility(View.VISIBLE);
                    if (info.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                        // 播放中，启用操作按钮
                        enableControls(info);
                    } else {
                        // 未播放，禁用操作按钮
                        disableControls(info);
                    }
                }
            }
        }
    }

    //显示截图
    @Override
    public void showCapture(String file) {
        captureLayout.setVisibility(View.VISIBLE);
        captureWaterMark.setVisibility(View.GONE);
        captureView.setImageURI(Uri.fromFile(new File(file)));

        //四秒后隐藏
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                captureLayout.setVisibility(View.GONE);
            }
        }, 4000);
    }

    @Override
    public void onTalkInfoChanged(LiveViewInfo info) {
        // The talk button is enabled again in both branches. Each branch builds a new panel, fades
        // the talk layout up and hides the operation bar while the panel is shown.
        if (info instanceof RealPlayController) {
            RealPlayController playCtrl = (RealPlayController) info;
            mRealPlayTalkBtn.setEnabled(true);
            // Without device info only the button is enabled again and no camera panel appears.
            if (null == playCtrl || playCtrl.getDeviceInfo() == null) {
                return;
            }
            cameraTalkBackHelper = new DeviceTalkbackPanel(
                    activity, mRealPlayTalkBackLayout, mRealPlayOperationBar, playCtrl);
            Animation anim = AnimationUtils.loadAnimation(
                    activity, R.anim.fade_up);
            mRealPlayTalkBackLayout.setAnimation(anim);
            mRealPlayTalkBackLayout.setVisibility(View.VISIBLE);
            mRealPlayOperationBar.setVisibility(View.GONE);
        } else if (info instanceof LiveViewPlayer) {
            mRealPlayTalkBtn.setEnabled(true);
            localTalkBackHelper = new TalkbackPanel(
                    activity, mRealPlayTalkBackLayout, mRealPlayOperationBar, (LiveViewPlayer) info);
            Animation anim = AnimationUtils.loadAnimation(
                    activity, R.anim.fade_up);
            mRealPlayTalkBackLayout.setAnimation(anim);
            mRealPlayTalkBackLayout.setVisibility(View.VISIBLE);
            mRealPlayOperationBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTalkStopped(LiveViewInfo info) {
        if (cameraTalkBackHelper != null) {
            cameraTalkBackHelper.hidePanel();
        }
        if (localTalkBackHelper != null) {
            TalkbackPanel panel = localTalkBackHelper;
            panel.mainView.setVisibility(View.VISIBLE);
            if (panel.talkbackView.getVisibility() == View.VISIBLE) {
                panel.talkbackView.setAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_down));
                panel.talkbackView.setVisibility(View.GONE);
            }
            panel.ringView = null;
        }
        // After talk stops, the talk button is enabled only if the given info is still playing. A
        // null info leaves it disabled.
        if (info != null && info.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
            mRealPlayTalkBtn.setEnabled(true);
        } else {
            mRealPlayTalkBtn.setEnabled(false);
        }
    }

    @Override
    public void onRecordStateChanged() {
        // Uses the same button order as the not-recording branch of updateRecordButtons.
        rotateViewUtil.switchViews(mRealPlayRecordContainer, videoStartBtn, videoBtn);
    }

    //显示带水印截图
    @Override
    public void showCaptureWithWatermark(String file) {
        // The record buttons are switched as in onRecordStateChanged, then the capture preview is
        // shown with its watermark overlay visible.
        rotateViewUtil.switchViews(mRealPlayRecordContainer, videoStartBtn, videoBtn);
        captureLayout.setVisibility(View.VISIBLE);
        captureWaterMark.setVisibility(View.VISIBLE);
        captureView.setImageURI(Uri.fromFile(new File(file)));

        //四秒后隐藏
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                captureLayout.setVisibility(View.GONE);
            }
        }, 4000);
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setPtzOpen(boolean selected) {
        // The flag is inverted: selected true turns the layout's PTZ mode off.
        liveViewLayout.setOpenPtz(!selected);
    }

    @Override
    public void onZoomChanged(float scale) {
        // 以当前显示区域中心为基准缩放
        ElectronZoomHelper zoomHelper = liveViewLayout.zoomHelper;
        float width = zoomHelper.originRect.getWidth() * scale;
        float height = zoomHelper.originRect.getHeight() * scale;
        float left = zoomHelper.displayRect.left - (width - zoomHelper.displayRect.getWidth()) / 2.0F;
        float top = zoomHelper.displayRect.top - (height - zoomHelper.displayRect.getHeight()) / 2.0F;
        zoomHelper.displayRect.set(left, top, width + left, height + top);
        ElectronZoomHelper.limitRect(zoomHelper.originRect, zoomHelper.displayRect);
        // The scale is stored after the rect is clamped, and the listener gets the final scale,
        // origin and display rect. resetZoom only puts the scale back to 1.
        zoomHelper.scale = scale;
        zoomHelper.zoomListener.zoomRegion(zoomHelper.scale, zoomHelper.originRect, zoomHelper.displayRect);
    }

    // 小屏改变
    @Override
    public void adjustSmallLayout() {
        // Runs only in portrait. In landscape isSmallScreen and the icons are left as they are.
        if (activity.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_SIXTEEN
                    && !isSmallScreen) {
                DisplayMetrics screen = activity.getResources().getDisplayMetrics();
                View controlLayout = activity.findViewById(R.id.multi_play_control_layout);
                // measure(0,0) passes an UNSPECIFIED spec, so the control layout reports its
                // natural height even if it has not been laid out yet.
                controlLayout.measure(0, 0);
                // Spare height is screen height minus the screen width, the control layout and 44
                // dp. On 1080x1920 px at density 3 with a 300 px control layout: 1920 - (1080 +
                // 300 + 132) = 408, which is under 600, so the small layout is chosen.
                int blankHeight = screen.heightPixels - (screen.widthPixels + controlLayout
                        .getMeasuredHeight() + Utils.dip2px(activity, 44));
                if (blankHeight < 600) {
                    isSmallScreen = true;
                    mRealPlayUnlockBtn.setBackgroundResource(R.drawable.play_unlock_selector_small);
                    mAlarmOutBtn.setBackgroundResource(R.drawable.play_alarm_selector_small);
                    mRealPlayCaptureBtn.setBackgroundResource(R.drawable
                            .play_previously_selector_small);
                    videoBtn.setBackgroundResource(R.drawable.play_video_selector_small);
                    videoStartBtn.setBackgroundResource(R.drawable
                            .preview_recording_sel_small);
                    mirrorBtn.setBackgroundResource(R.drawable.small_preview_mirror_selector);
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_selector);

                    // 隐藏画质、对讲和云台按钮
                    mRealPlayQualityBtn.setVisibility(View.GONE);
                    mRealPlayTalkBtn.setVisibility(View.GONE);
                    mRealPlayPtzBtn.setVisibility(View.GONE);
                }
            } else if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_SIXTEEN) {
                // Every portrait case outside sixteen-window mode restores the regular icons. The
                // quality, talk and PTZ buttons come back only when onPlayInfoChanged runs next.
                if (isSmallScreen) {
                    isSmallScreen = false;
                    mRealPlayUnlockBtn.setBackgroundResource(R.drawable.play_unlock_selector);
                    mRealPlayCaptureBtn.setBackgroundResource(R.drawable.play_previously_selector);
                    videoBtn.setBackgroundResource(R.drawable.play_video_selector);
                    videoStartBtn.setBackgroundResource(R.drawable.play_video_start);
                    mirrorBtn.setBackgroundResource(R.drawable.vertical_preview_mirror_selector);
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_fisheye_selector);
                    mAlarmOutBtn.setBackgroundResource(R.drawable.play_alarm_selector);
                }
            }
        }
    }

    //计算窗口位置（重）
    @Override
    public void layoutWindows(int page, int screenCount) {
        // Saved so refreshWindowMode can later re-run this method with the same channel count.
        this.screenCount = screenCount;

        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        int height;
        // In portrait the height is the screen width times the mode's ratio. In landscape it is
        // the screen height minus the top of the visible frame, which is where the status bar
        // ends.
        if (activity.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            //纵向按窗口模式的比例
            height = (int) (width * windowMode.ratio);
        } else {
            //横向用屏幕高度减去状态栏高度
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            height = outMetrics.heightPixels - statusBarHeight;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveViewLayout
                .getLayoutParams();
        //计算主view的尺寸, 判断是否需要重新设置主view大小，防止频繁调用
        if (params.height != height) {
            params.height = height;
            liveViewLayout.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mLiveViewParentLayout
                    .getLayoutParams();
            params2.height = height;
        }

        //根据窗口尺寸计算每个子view尺寸
        int width2 = width / windowMode.mColumnCount;//宽
        int height2 = height / windowMode.mRowCount;//高
        liveViewLayout.setSize(width2, height2);

        //获取屏幕页数
        int screenCount1 = LiveViewContant.getPageCount(
                screenCount, windowMode);

        liveViewLayout.setScreenCount(screenCount1);

        //显示上一页、当前页、下一页，其余隐藏
        int firstIndex = (page - 1) * windowMode.mColumnCount * windowMode.mRowCount;
        int lastIndex = (page + 2) * windowMode.mRowCount * windowMode.mColumnCount;

        Log.d("有效索引", firstIndex + "  " + lastIndex);

        boolean needAddChild = false;
        // An empty layout marks the first call, when every container is added. Later calls only
        // resize the containers and change their visibility.
        if (liveViewLayout.getChildCount() == 0) {
            needAddChild = true;
        }
        for (int i = 0; i < screenContainers.size(); i++) {
            ScreenItemContainer container = screenContainers.get(i);
            container.resizeViews(width2, height2);
            // 首次布局时把子view添加到layout中
            if (needAddChild) {
                liveViewLayout.addView(container);
            }
            //显示出来，仅有效内容显示
            if (i < firstIndex || i >= lastIndex) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    //计算窗口位置
    @Override
    public void refreshWindowMode() {
        //获取当前选中的窗口
        ScreenItemContainer container = liveViewLayout.getCurrentContainer();
        int windowIndex = 0;
        if (container != null) {
            windowIndex = container.getWindowSerial();
        }
        //计算需要滚动到第几页
        int currentPage = LiveViewContant.getPageIndex(windowIndex,
                liveViewLayout.getWindowMode());
        LogUtil.debug("索引==", currentPage + "  " + windowIndex);
        //重新布局
        layoutWindows(currentPage, this.screenCount);
        refreshScreenItems();//重新计算各个子view的索引

        //滚动到当前页面
        liveViewLayout.setCurrentPage(currentPage);
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        // Pages sit one screen width apart, so page 2 on a 1080 px wide screen ends at x = 2160.
        liveViewLayout.scroller.setFinalX(currentPage * width);
        liveViewLayout.scroller.setFinalY(0);
        //再设一遍主view尺寸
        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();
        // Same height rule as layoutWindows, but here the params are always written back, even
        // when the height is unchanged.
        int height;
        Rect frame = new Rect();
        if (activity.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            //纵向按窗口模式的比例
            height = (int) (width * windowMode.ratio);
        } else {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            height = outMetrics.heightPixels - statusBarHeight;
        }
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) liveViewLayout
                .getLayoutParams();
        params1.height = height;
        liveViewLayout.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mLiveViewParentLayout
                .getLayoutParams();
        params2.height = height;

        //更新选中图标
        windowModeOne.setSelected(false);
        windowModeFour.setSelected(false);
        windowModeNine.setSelected(false);
        windowModeTwelve.setSelected(false);
        windowModeSixteen.setSelected(false);

        // 按钮状态
        switch (liveViewLayout.getWindowMode()) {
            case MODE_ONE:
                windowModeOne.setSelected(true);
                realMultiFrameBtn
                        .setBackgroundResource(R.drawable.horizontal_preview_1frame_selector);
                break;
            case MODE_FOUR:
                realMultiFrameBtn
                        .setBackgroundResource(R.drawable.horizontal_preview_4frame_selector);
                windowModeFour.setSelected(true);
                break;
            case MODE_NINE:
                realMultiFrameBtn
                        .setBackgroundResource(R.drawable.horizontal_preview_9frame_selector);
                windowModeNine.setSelected(true);
                break;
            case MODE_TWELVE:
                realMultiFrameBtn
                        .setBackgroundResource(R.drawable.horizontal_preview_12frame_selector);
                windowModeTwelve.setSelected(true);
                break;
            case MODE_SIXTEEN:
                realMultiFrameBtn
                        .setBackgroundResource(R.drawable.horizontal_preview_16frame_selector);
                windowModeSixteen.setSelected(true);
                break;
        }
    }

    @Override
    public void changeWindowMode(LiveViewInfo info, WINDOW_MODE windowMode) {
        //当窗口模式发生变化时
        if (liveViewLayout.getWindowMode() != windowMode) {
            liveViewLayout.setLastWindowMode(liveViewLayout.getWindowMode());
            liveViewLayout.setWindowMode(windowMode);
            adjustSmallLayout();
            refreshWindowMode();
            onPlayInfoChanged(info, false);
        }
    }

    @Override
    public void resetZoom() {
        // Only the stored scale is reset. The display rect stays as it is until the next zoom
        // update.
        liveViewLayout.zoomHelper.scale = 1.0F;
    }

    @Override
    public void onQualityChanged(LiveViewInfo info) {
        // For a camera the popup is closed, the button text is updated, and any exception from
        // closing its dialog is printed and ignored.
        if (info instanceof RealPlayController) {
            if (cameraQualityPopup != null) {
                cameraQualityPopup.dismissPopup();
                updateQualityText(info);
                try {
                    cameraQualityPopup.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (info instanceof LiveViewPlayer && qualityWindow != null) {
            LiveQualityLocalWindow window = qualityWindow;
            window.mQualityLayout.setVisibility(View.VISIBLE);
            window.mQualityCustomLayout.setVisibility(View.GONE);
            window.mQualityCustomTv.setVisibility(View.INVISIBLE);
            int quality = window.playController.getLocalChannel().streamType;
            ChannelCompressManager.getInstance();
            window.playController.getLocalChannel();
            if (quality == 0) {
                window.mQualityClear.setSelected(true);
                window.mQualityFluent.setSelected(false);
            } else {
                window.mQualityClear.setSelected(false);
                window.mQualityFluent.setSelected(true);
            }
            // The button text is only updated when the window has a button and a local channel.
            if (window.qualityButton != null && window.playController.getLocalChannel() != null) {
                int currentQuality = window.playController.getLocalChannel().streamType;
                ChannelCompressManager.getInstance();
                window.playController.getLocalChannel();
                if (currentQuality == 0) {
                    window.qualityButton.setText(R.string.kQuality1);
                } else {
                    window.qualityButton.setText(R.string.kQuality3);
                }
            }
        }
    }

    @Override
    public void showQualityWindow(LiveViewInfo info) {
        if (info instanceof RealPlayController) {
            View title = activity.findViewById(R.id.title_layout);
            View multi = activity.findViewById(R.id.multi_play_control_layout);
            cameraQualityPopup = new QualityPopup(activity,
                    mMainLayout,
                    title.getHeight() + liveViewLayout.getHeight() + multi.getHeight(),
                    (RealPlayController) info
            );
        } else {
            View title = activity.findViewById(R.id.title_layout);
            View multi = activity.findViewById(R.id.multi_play_control_layout);
            qualityWindow = new LiveQualityLocalWindow(
                    activity,
                    (View) liveViewLayout.getParent(),
                    liveViewLayout,
                    title.getHeight() + liveViewLayout.getHeight() + multi.getHeight(),
                    mRealPlayQualityBtn,
                    (LiveViewPlayer) info
            );
        }
    }

    @Override
    public void refreshQualityPopup(LiveViewInfo info) {
        if (cameraQualityPopup != null) {
            cameraQualityPopup.dismissPopup();
            updateQualityText(info);
            try {
                cameraQualityPopup.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOrientationChanged(int newConfig) {
        // Entering landscape hides the title bar and toggles the mode strip, which shows it if it
        // was hidden. Portrait brings back the title and closes the strip, both PTZ panels and the
        // window-mode popup.
        if (newConfig == Configuration.ORIENTATION_LANDSCAPE) {
            titleBar.setVisibility(View.GONE);
            togglePopup();
        } else {
            titleBar.setVisibility(View.VISIBLE);
            multiPopupView.setVisibility(View.GONE);
            removePtzCollect();
            clearPtzPanels();
            if (multiFramePopup != null) {
                multiFramePopup.dismissPopup();
            }
        }
    }

    @Override
    public void togglePopup() {
        // Only acts in landscape. It closes both PTZ panels, then flips the mode strip: showing it
        // starts the 3-second hide, and hiding it cancels the hide.
        if (activity.getResources().getConfiguration()
                .orientation != Configuration.ORIENTATION_PORTRAIT) {//横屏
            clearPtzPanels();
            removePtzCollect();
            if (multiPopupView != null) {
                if (multiPopupView.getVisibility() == View.VISIBLE) {
                    multiPopupView.setVisibility(View.GONE);
                    cancelHideTimer();
                } else {
                    multiPopupView.setVisibility(View.VISIBLE);
                    restartHideTimer();
                }
            }
        }
    }

    @Override
    public void showTalkTypeDialog() {
        talkTypeDialog = new TalkTypeDialog(activity);
        talkTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (talkTypeDialog != null && !talkTypeDialog.typeSelected) {
                    mRealPlayTalkBtn.setEnabled(true);
                }
                talkTypeDialog = null;
            }
        });
        talkTypeDialog
                .onTalkTypeSelectListener = new TalkTypeDialog.OnTalkTypeSelectListener() {
            @Override
            public void onTalkTypeSelected(int type) {
                // The chosen talk type is passed straight to the presenter's startCapture.
                presenter.startCapture(type);
            }
        };
        talkTypeDialog.show();
    }

    /**
     * Built from the first playCtrl passed to showPtzCollect. Later calls reuse it even with a
     * different playCtrl and only refresh the cruise state.
     */
    private LivePtzCollectLayout ptzCollectLayout;

    @Override
    public void showPtzCollect(LiveViewPlayer playCtrl) {
        // The ability panel is removed first, so only the collect panel is on screen. The
        // collection button ends up as the only selected panel button.
        clearPtzPanels();
        if (ptzCollectLayout == null) {
            ptzCollectLayout = new LivePtzCollectLayout(activity, playCtrl);
            RelativeLayout.LayoutParams layouttRL = new RelativeLayout
                    .LayoutParams(Utils.dip2px(activity, 230), RelativeLayout
                    .LayoutParams.WRAP_CONTENT);
            layouttRL.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.main_layout);
            layouttRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.main_layout);
            layouttRL.setMargins(0, 0, 0, Utils.dip2px(activity, 10));
            ptzCollectLayout.setLayoutParams(layouttRL);
        }
        if (playCtrl.running)
            mHorizontalCruiseBtn.setSelected(true);
        else
            mHorizontalCruiseBtn.setSelected(false);
        if (ptzCollectLayout.getParent() == null) {
            mMainLayout.addView(ptzCollectLayout);
        }
        mHorizontalApertureBtn.setSelected(false);
        mHorizontalFocalizeBtn.setSelected(false);
        mHorizontalCollectionBtn.setSelected(true);
        mHorizontalSpeedBtn.setSelected(false);
        mHorizontalFocallengthBtn.setSelected(false);
    }

    @Override
    public void showGuideText() {
        if (guideTimer != null) {
            guideTimer.cancel();
            guideTimer = null;
        }
        // With one page or none, the indicator is hidden. Otherwise it shows the 1-based page
        // number: current page 0 of 3 pages reads "1/3", because the int addition runs before the
        // string join.
        if (liveViewLayout.getScreenCount() <= 1) {
            mGuideTv.setVisibility(View.GONE);
        } else {
            mGuideTv.setVisibility(View.VISIBLE);
            mGuideTv.setText(liveViewLayout.getCurrentPage() + 1 + "/" + liveViewLayout
                    .getScreenCount());
            guideTimer = new Timer();
            // The indicator hides 3 seconds after the most recent call. The view change is moved
            // to the UI thread.
            guideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGuideTv.setVisibility(View.GONE);
                        }
                    });
                }
            }, 3000);
        }
    }

    @Override
    public void applyWindowRatio(float heightRatio, boolean playVideo, boolean isFishEye,
                                 boolean isPopup) {
        // A popup request with the ratio already in use changes nothing and returns early.
        if (isPopup) {
            if (heightRatio == liveViewLayout.getWindowMode().ratio) {
                return;
            }
        }
        // The ratio is written into the shared MODE_ONE constant. Every later height worked out
        // from MODE_ONE.ratio, in layoutWindows and refreshWindowMode, uses the new value.
        WINDOW_MODE.MODE_ONE.ratio = heightRatio;
        if (playVideo) {
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
            presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
        }
        refreshWindowMode();
        adjustSmallLayout();
        // The flag is inverted: isFishEye true turns the layout's fish-eye option off.
        if (isFishEye) {
            liveViewLayout.setOpenFishEye(false);
        } else {
            liveViewLayout.setOpenFishEye(true);
        }
    }

    @Override
    public void hideFishInstallProgress() {
        // INVISIBLE keeps the spinner's space in the layout, so the layout does not shift.
        mFishInstallProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideAllPopups() {
        if (cameraQualityPopup != null) {
            cameraQualityPopup.dismissPopup();
        }
        if (qualityWindow != null) {
            qualityWindow.dismissPopup();
        }
        if (cameraTalkBackHelper != null) {
            DeviceTalkbackPanel panel = cameraTalkBackHelper;
            panel.mainView.setVisibility(View.VISIBLE);
            if (panel.talkbackView.getVisibility() == View.VISIBLE) {
                panel.talkbackView.setAnimation(AnimationUtils.loadAnimation(panel.context, R.anim.fade_down));
                panel.talkbackView.setVisibility(View.GONE);
            }
            panel.ringView = null;
            panel.playerController.stopVoiceTalk();
        }
        if (localTalkBackHelper != null) {
            localTalkBackHelper.hidePanel();
        }
        if (multiFramePopup != null) {
            multiFramePopup.dismissPopup();
        }
    }

    @Override
    public void updateFishEyeButton(int mode) {
        switch (mode) {
            case 0:
                setZoomEnabled(false);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_ptz_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_4ptz_selector);
                }
                break;
            case 1:
                setZoomEnabled(false);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_180_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_180panorama_selector);
                }
                break;
            case 2:
                setZoomEnabled(false);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_360_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_360panorama_selector);
                }
                break;
            default:
                setZoomEnabled(true);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_fisheye_selector);
                }
                break;
        }
    }

    @Override
    public void setCruiseSelected(boolean select) {
        mHorizontalCruiseBtn.setSelected(select);
    }

    @Override
    public void onAbilityPressed(int command, boolean start) {
        presenter.setPtzPosition(command, start);
    }

    @Override
    public void onGetSiteClick(int index) {
        presenter.setDisplayMode(index);
    }

    /**
     * Same mapping as updateFishEyeButton. It is used inside onPlayInfoChanged so the icon follows
     * the info's correct mode.
     */
    private void setFishEyeIcon(int mode) {
        switch (mode) {
            case 0:
                setZoomEnabled(false);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_ptz_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_4ptz_selector);
                }
                break;
            case 1:
                setZoomEnabled(false);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_180_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_180panorama_selector);
                }
                break;
            case 2:
                setZoomEnabled(false);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_360_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_360panorama_selector);
                }
                break;
            default:
                setZoomEnabled(true);
                if (isSmallScreen) {
                    mFishEyeBtn.setBackgroundResource(R.drawable.small_preview_eyefish_selector);
                } else {
                    mFishEyeBtn.setBackgroundResource(R.drawable.vertical_preview_fisheye_selector);
                }
                break;
        }
    }

    /**
     * Changes the portrait and landscape zoom buttons together.
     */
    private void setZoomEnabled(boolean enabled) {
        amplifyBtn.setEnabled(enabled);
        realAmplifyBtn.setEnabled(enabled);
    }

    /**
     * Enables every operation button. Quality is enabled only in one- or four-window mode, and
     * updateQualityText runs last, so a camera's availability can disable it again.
     */
    private void enableControls(LiveViewInfo info) {
        //全开
        mRealPlayPtzBtn.setEnabled(true);
        mRealPlaySpeechBtn.setEnabled(true);
        mRealPlayTalkBtn.setEnabled(true);
        mRealPlayCaptureBtn.setEnabled(true);
        videoBtn.setEnabled(true);
        videoStartBtn.setEnabled(true);
        playBtn.setEnabled(true);
        soundBtn.setEnabled(true);
        mFishEyeBtn.setEnabled(true);
        mirrorBtn.setEnabled(true);
        realPlayBtn.setEnabled(true);
        realSoundBtn.setEnabled(true);
        mHorizontalPtzBtn.setEnabled(true);
        setZoomEnabled(true);
        realMultiFrameBtn.setEnabled(true);
        if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE
                || liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_FOUR) {
            mRealPlayQualityBtn.setEnabled(true);
        } else {
            mRealPlayQualityBtn.setEnabled(false);
        }
        updateQualityText(info);
    }

    /**
     * Disables the operation buttons. The play buttons stay enabled for a local player; for a
     * camera they stay enabled only while its device is online.
     */
    private void disableControls(LiveViewInfo info) {
        mRealPlayPtzBtn.setEnabled(false);
        mRealPlaySpeechBtn.setEnabled(false);
        mRealPlayTalkBtn.setEnabled(false);
        mRealPlayCaptureBtn.setEnabled(false);
        videoBtn.setEnabled(false);
        videoStartBtn.setEnabled(false);
        mRealPlayQualityBtn.setEnabled(false);
        mFishEyeBtn.setEnabled(false);
        soundBtn.setEnabled(false);
        mirrorBtn.setEnabled(false);
        realSoundBtn.setEnabled(false);
        mHorizontalPtzBtn.setEnabled(false);
        setZoomEnabled(false);
        // 播放按钮
        if (info instanceof LiveViewPlayer) {
            playBtn.setEnabled(true);
            realPlayBtn.setEnabled(true);
        } else {
            // Any info that is not a LiveViewPlayer, including null, reaches this cast.
            DeviceInfoEx deviceInfoEx = ((RealPlayController) info).getDeviceInfo();
            if (deviceInfoEx != null && deviceInfoEx.isOnline()) {
                playBtn.setEnabled(true);
                realPlayBtn.setEnabled(true);
            } else {
                playBtn.setEnabled(false);
                realPlayBtn.setEnabled(false);
            }
        }
        // The multi-frame button stays enabled whenever the info has a channel, even when playback
        // is stopped.
        if (info != null && info.getChannel() != null)
            realMultiFrameBtn.setEnabled(true);
        else
            realMultiFrameBtn.setEnabled(false);
        //设置字
        updateQualityText(info);
    }


    /**
     * Local player: stream type 0 shows kQuality1 and any other type shows kQuality3. Camera:
     * enabled only when available and in one- or four-window mode, and video levels 0, 1 and 2 set
     * their texts. Other levels, or no camera info, leave the text unchanged.
     */
    private void updateQualityText(LiveViewInfo info) {
        if (info instanceof LiveViewPlayer) {
            // The local player's channel is assumed to be a LocalChannel; any other channel type
            // fails this cast.
            int quality = ((LocalChannel) info.getChannel()).streamType;
            ChannelCompressManager.getInstance();
            if (quality == 0) {
                mRealPlayQualityBtn.setText(R.string.kQuality1);
            } else {
                mRealPlayQualityBtn.setText(R.string.kQuality3);
            }
        } else {
            CameraInfoEx cameraInfo = null;
            if (info instanceof RealPlayController) {
                cameraInfo = ((RealPlayController) info).getCameraInfo();
            }
            if (cameraInfo != null) {
                if (cameraInfo.isAvailable() && (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE
                        || liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_FOUR)) {
                    mRealPlayQualityBtn.setEnabled(true);
                } else {
                    mRealPlayQualityBtn.setEnabled(false);
                }
                // 质量按钮
                if (cameraInfo.getVideoLevel() == 0) {
                    mRealPlayQualityBtn.setText(R.string.fluency_definition);
                } else if (cameraInfo.getVideoLevel() == 1) {
                    mRealPlayQualityBtn.setText(R.string.standard_definition);
                } else if (cameraInfo.getVideoLevel() == 2) {
                    mRealPlayQualityBtn.setText(R.string.high_definition);
                }
            }
        }
    }

    /**
     * Gives each container its page, row and column from its window serial. With 2 rows and 2
     * columns, serial 13 gives page 13/4 = 3, remainder 1, so row 0 and column 1.
     */
    private void refreshScreenItems() {
        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();
        for (int i = 0; i < screenContainers.size(); i++) {
            ScreenItemContainer container = screenContainers.get(i);
            // The serial number is also set as the container's play info text.
            container.setPlayInfo("" + container.getWindowSerial());
            int windowIndex = container.getWindowSerial();
            int screenIndex = windowIndex / (windowMode.mRowCount * windowMode.mColumnCount);
            int rowIndex = (windowIndex % (windowMode.mRowCount * windowMode.mColumnCount))
                    / windowMode.mColumnCount;
            int columnIndex = (windowIndex % (windowMode.mRowCount * windowMode.mColumnCount))
                    % windowMode.mColumnCount;
            Log.d("measureWindows", screenIndex + "  " + rowIndex + "  " + columnIndex);
            container.setScreenIndex(screenIndex);
            container.setRowIndex(rowIndex);
            container.setColumnIndex(columnIndex);
            com.hikvision.hikconnect.widget.realplay.CGRect rect = liveViewLayout.getCellRect(screenIndex, columnIndex, rowIndex);
            container.setCGRect(rect);
        }
        // One layout request after all containers are updated applies the new cell rects together.
        liveViewLayout.requestLayout();
    }

    @Override
    public void onModeSelected(WINDOW_MODE windowMode) {
        if (liveViewLayout.getWindowMode() != windowMode) {
            liveViewLayout.setLastWindowMode(liveViewLayout.getWindowMode());
            liveViewLayout.setWindowMode(windowMode);
            presenter.onWindowModeRequested(liveViewLayout.getWindowMode());
        }
    }

    @Override
    public void onPopupClosed() {
        restartHideTimer();
    }
}
