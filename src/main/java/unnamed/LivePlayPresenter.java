/*
 * Drives one live view window. It builds a PlayWindowAngent and a PlayBackCmdManager that share
 * one Handler, plus a PTZ controller and a FishEyeController over the same window and manager.
 * startLiveView and stopLiveView start and stop the command for the window's surface. The manager
 * reports back through the UiCallback methods, which update the views, the listener and a hosting
 * MultiRealPlayActivity. startFecMode rearranges the layout and, after 100 ms, asks the fisheye
 * controller to create sub ports. It also keeps fecMode, correctType and fecPending so that a
 * later successful start reapplies the correction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.realplay.MultiRealPlayActivity;
import com.hikvision.hikconnect.realplay.PlayWindowAngent;
import com.hikvision.hikconnect.realplay.PlayWindowAngent$1;
import com.hikvision.hikconnect.realplay.RealplayerOpControl;
import com.hikvision.hikconnect.widget.realplay.OblatixFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;
import com.mcu.iVMS.R;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.List;
import java.util.Timer;

public class LivePlayPresenter implements PlayUiHandler.UiCallback
{
    private static final String LOG_TAG = LivePlayPresenter.class.getName();

    /** 播放窗口 */
    public PlayWindowAngent playWindow;

    /** 播放命令管理对象 */
    public PlayBackCmdManager playControl;

    /** 设备对象 */
    public LocalDevice device;

    /** 通道对象 */
    public LocalChannel channel;

    /** Context */
    public Context context;

    /** 窗口播放监听 */
    public PlayWindowListener listener;

    /** 鱼眼算法对象 */
    public FishEyeController fecController;

    /** PTZ申请处理对象 */
    public PtzController strategy;

    /** 矫正模式 */
    public int fecMode = 3;

    /** 矫正类型 */
    public int correctType = -1;

    /** 是否正在申请开启矫正模式 */
    public boolean fecPending = false;

    /** Handler */
    private Handler handler = new Handler() {
        // The handler is given to both the window and the manager, so messages from either are
        // handled here on the handler's thread.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 107:
                {
                    /* 记录文件路径并启动每秒计时 */
                    String path = (String) msg.obj;
                    // The path stored as the thumbnail tag is what refreshPlayback reads later to
                    // show the recording's thumbnail.
                    playWindow.thumbnailView.setTag(path);
                    // The old timer is cancelled first so only one per-second timer exists; the
                    // new one fires at once and then every 1000 ms.
                    playWindow.cancelTimer();
                    playWindow.timer = new Timer();
                    playWindow.timerTask = new PlayWindowAngent$1(playWindow);
                    playWindow.timer.schedule(playWindow.timerTask, 0L, 1000L);
                    break;
                }
                case 109:
                {
                    /* 显示图片缩略图 */
                    String path = (String) msg.obj;
                    boolean fecEnabled = fecController.isFecEnabled();
                    // A null or empty path skips both the event tracking and the thumbnail.
                    if (!TextUtils.isEmpty(path))
                    {
                        // The oblatix layout's context is cast to Activity here, so it must be
                        // one.
                        EventTracker.getInstance(
                                ((Activity) playWindow.oblatixLayout.getContext()).getApplication())
                                .track(EventTracker.CAPTURE_EVENT);
                        String picturePath = PlayWindowAngent.getPicturePath(path, fecEnabled);
                        LogUtil.debugLog(PlayWindowAngent.TAG, picturePath);
                        try
                        {
                            playWindow.thumbnailView.setImageURI(Uri.parse(picturePath));
                            playWindow.thumbnailView.setVisibility(View.VISIBLE);
                        } catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                        playWindow.postHideThumbnail();
                    }
                    break;
                }
                case 137:
                    // arg1 carries the loading progress value.
                    playWindow.updateLoading(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param context Context
     * @param screenFrameLayout ScreenFrameLayout
     * @param oblatixFrameLayout OblatixFrameLayout
     */
    public LivePlayPresenter(Context context, ScreenFrameLayout screenFrameLayout,
            OblatixFrameLayout oblatixFrameLayout)
    {
        this.context = context;
        // The window and the manager are built before the two controllers, because both
        // controllers take them in their constructors.
        playWindow = new PlayWindowAngent(screenFrameLayout, oblatixFrameLayout, handler);
        playControl = new PlayBackCmdManager(handler);
        // Registering this presenter is what routes the manager's start, stop and error results to
        // the UiCallback methods below; release clears it.
        playControl.uiCallback = this;
        strategy = new PtzController(playWindow, playControl);
        fecController = new FishEyeController(playWindow, playControl);

    }

    /**
     * <p>
     * Description: 设置设备通道对象
     * </p>
     * 
     * @param device LocalDevice
     * @param channel LocalChannel
     */
    public final void setChannel(LocalDevice device, LocalChannel channel)
    {
        // Either value may be null; startLiveView then does nothing, and a null device makes the
        // PTZ speed fall back to PtzController.defaultSpeed.
        this.device = device;
        this.channel = channel;
        /* 设置默认系数 */
        strategy.speed = device == null ? PtzController.defaultSpeed : device.ptzSpeed;
    }

    /**
     * <p>
     * Description: 开始播放
     * </p>
     */
    public final void startLiveView()
    {
        if (device != null && channel != null)
        {
            PCCmd.CommandStatus status = playControl.getCommandStatus(playWindow.surfaceView);
            // A window that is already playing or starting is left alone, so repeated taps do not
            // issue a second start.
            if (status == PCCmd.CommandStatus.PLAYING
                    || status == PCCmd.CommandStatus.STARTING)
            {
                return;
            }
            /* 当前开启播放的窗口 */
            if (listener != null)
            {
                // The listener hears about the start before loading is shown; the outcome arrives
                // later through onStartFinishUI.
                listener.onPlayStarting(playWindow.screenLayout.getScreenIndex());
            }

            /* 前端处理 */
            playWindow.updateLoading(0);
            LogUtil.debugLog(LivePlayPresenter.LOG_TAG,
                    "startLiveView4500 " + playWindow.screenLayout.getScreenIndex());
            /* 后台开启播放 */
            playControl.startPlay(playWindow.surfaceView, device, channel);
        }
    }

    /**
     * <p>
     * Description: 更新视频质量按钮
     * </p>
     * 
     * @param qualityBtn Button
     */
    public final void updateQualityButton(Button qualityBtn)
    {
        if (qualityBtn != null && channel != null)
        {
            int compressType = channel.streamType;
            ChannelCompressManager.getCompressor();
            // Stream type 0 shows kQuality1, and any other type shows kQuality3.
            if (compressType == 0)
            {
                qualityBtn.setText(R.string.kQuality1);
            } else
            {
                qualityBtn.setText(R.string.kQuality3);
            }
        }
    }

    /**
     * <p>
     * Description: 获取当前播放命令的状态
     * </p>
     * 
     * @return
     */
    public final PCCmd.CommandStatus getCommandStatus()
    {
        return playControl.getCommandStatus(playWindow.surfaceView);
    }

    /**
     * <p>
     * Description: 停止录像并更新缩略图
     * </p>
     * 
     * @return boolean
     */
    public final boolean refreshPlayback()
    {
        boolean isCapture = false;
        // Nothing happens unless the window is recording, and the method then returns false.
        if (playWindow.isRecording())
        {
            isCapture = playControl.stopRecord(playWindow.surfaceView);
            // A failed stopRecord only shows the last error's description; the thumbnail handling
            // and the listener call below still run.
            if (!isCapture)
            {
                Utils.showToast(context,
                        ErrorCodeManager.getInstance()
                                .getErrorDescription(ErrorCodeManager.getInstance().getLastErrorCode()));
            }

            boolean fecEnabled = fecController.isFecEnabled();
            // The tag holds the path saved by handler message 107, and it is cleared afterwards so
            // the thumbnail is shown only once per recording.
            if (playWindow.thumbnailView.getTag() != null)
            {
                playWindow.recordTimeView.setVisibility(View.GONE);
                try
                {
                    // The fisheye state is passed along, so the picture path can differ when
                    // correction is enabled.
                    String picturePath = PlayWindowAngent.getPicturePath(
                            (String) playWindow.thumbnailView.getTag(), fecEnabled);
                    LogUtil.debugLog(PlayWindowAngent.TAG, picturePath);
                    playWindow.thumbnailView.setImageURI(Uri.parse(picturePath));
                    // A new watermark view, sized 53 by 30 through Utils.dip2px, is added to
                    // screenLayout on every call that has a path.
                    if (playWindow.screenLayout != null)
                    {
                        /* 添加录像水印 */
                        playWindow.watermarkView = new ImageView(playWindow.oblatixLayout.getContext());
                        playWindow.watermarkView
                                .setBackgroundResource(com.mcu.racsecurity.R.drawable.video_file_watermark);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.width = Utils.dip2px(playWindow.oblatixLayout.getContext(), 53.0F);
                        params.height = Utils.dip2px(playWindow.oblatixLayout.getContext(), 30.0F);
                        params.gravity = 83;
                        playWindow.watermarkView.setLayoutParams(params);
                        playWindow.screenLayout.addView(playWindow.watermarkView);
                        playWindow.screenLayout.postInvalidate();
                    }
                    playWindow.thumbnailView.setVisibility(View.VISIBLE);
                } catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                }
                // The tag is cleared and the hide is posted even if decoding ran out of memory.
                playWindow.thumbnailView.setTag(null);
                playWindow.postHideThumbnail();
            }
            if (listener != null)
            {
                // The listener is notified after every recording stop, including one that failed.
                listener.onPictureCaptured(playWindow.screenLayout.getScreenIndex());
            }
        }
        return isCapture;
    }

    /**
     * <p>
     * Description: 是否录制中
     * </p>
     * 
     * @return boolean
     */
    public final boolean isRecording()
    {
        return playControl.isRecording(playWindow.surfaceView);
    }

    /**
     * <p>
     * Description: 是否开启声音
     * </p>
     * 
     * @return boolean
     */
    public final boolean isAudioOn()
    {
        return playControl.isSoundOpen(playWindow.surfaceView);
    }

    /**
     * <p>
     * Description: 停止播放
     * </p>
     */
    public final void stopLiveView()
    {
        // The order matters here. The last frame is taken and recording is stopped while the play
        // command still exists, and only then is playback stopped.
        if (listener != null)
        {
            listener.onPlayStopped(playWindow.screenLayout.getScreenIndex());
        }
        /* 前端显示处理 */
        playWindow.showStopped();
        /* 更新播放画面 */
        Bitmap bit = playControl.getLastFrame(playWindow.surfaceView);
        LogUtil.debugLog(PlayWindowAngent.TAG, "pictureBit" + bit);
        // A null frame leaves the cover image as it was.
        if (bit != null)
        {
            playWindow.coverImageView.setImageBitmap(bit);
        }
        refreshPlayback();
        /* 停止播放命令 */
        playControl.stopPlay(playWindow.surfaceView);
        LogUtil.debugLog(LOG_TAG, "stopLiveView4500 " + playWindow.screenLayout.getScreenIndex());

        // 四分屏矫正时恢复为单窗口显示
        OblatixFrameLayout mOblatixFrameLayout = playWindow.oblatixLayout;
        // This runs only inside MultiRealPlayActivity, with four-way correction active
        // (correctType 0) and this window selected. It restores single window mode 1 with fec mode
        // 24 and shows the operate views that startFecMode hid; correctType itself stays 0.
        if (context instanceof MultiRealPlayActivity && correctType == 0
                && mOblatixFrameLayout.getScreenIndex() == playWindow.screenLayout.getScreenIndex())
        {
            mOblatixFrameLayout.setSelectView(mOblatixFrameLayout.getScreenIndex());
            // 显示操作界面
            for (int i = 0; i < mOblatixFrameLayout.getChildCount(); i++)
            {
                View operateView = mOblatixFrameLayout.getChildAt(i)
                        .findViewById(com.mcu.racsecurity.R.id.single_preview_operate);
                // Each child of the oblatix layout is expected to contain the operate view.
                if (operateView.getVisibility() != View.VISIBLE)
                {
                    operateView.setVisibility(View.VISIBLE);
                }
            }
            mOblatixFrameLayout.setDefaultMode(1);
            mOblatixFrameLayout.setFecMode(24);
            ((MultiRealPlayActivity) context).opControl.refresh();
        }
    }

    /**
     * <p>
     * Description: 播放启动成功时UI变化
     * </p>
     * 
     * @param isSuccess boolean
     * @param errorCode int
     */
    @Override
    public final void onStartFinishUI(boolean isSuccess, int errorCode)
    {
        boolean isAutoStart = false;
        LogUtil.debugLog("onStartFinishUI", isSuccess + "   " + errorCode);
        // On success, resetViews runs first, then sound, the listener, the overlay views, the
        // aspect ratio and finally fisheye reapplication.
        if (isSuccess)
        {
            playWindow.resetViews();

            /* 是否自动开启 */
            isAutoStart = playWindow.screenLayout.getScreenIndex() == playWindow.oblatixLayout.getScreenIndex()
                    && GlobalConfig.getInstance().autoStart;
            // Sound opens automatically only on the selected window, and only when the global
            // autoStart setting is on.
            if (isAutoStart)
            {
                playControl.openSound(playWindow.surfaceView);
            }
            if (listener != null)
            {
                listener.onPlayStarted(playWindow.screenLayout.getScreenIndex());
            }

            // 处理播放成功后前端显示变化以及分辨率对窗口大小变化影响
            playWindow.loadingView.setVisibility(View.GONE);
            playWindow.loadingTextView.setVisibility(View.GONE);
            playWindow.errorView.setVisibility(View.GONE);
            playWindow.retryView.setVisibility(View.GONE);
            playWindow.addLayout.setVisibility(View.GONE);
            // The ratio is the shorter side over the longer side, whatever the orientation:
            // 1920x1080 gives 1080/1920 = 0.5625, and 720x1280 gives the same. A null resolution
            // or a non-positive size keeps the layout's current ratio.
            Resolution2 resolution = playControl.getResolution(playWindow.surfaceView);
            float ratio = playWindow.screenLayout.getmRealRatio();
            if (resolution != null)
            {
                int width = resolution.width;
                int height = resolution.height;
                if (width > 0 && height > 0)
                {
                    LogUtil.debugLog(LOG_TAG, width + "   " + height);
                    if (width < height)
                    {
                        ratio = (float) width / height;
                    } else
                    {
                        ratio = (float) height / width;
                    }
                    LogUtil.debugLog(LOG_TAG, "分辨率：" + width + "*" + height + "   " + ratio);
                }
            }
            playWindow.screenLayout.setmRealRatio(ratio);

            // The fisheye state is reapplied only when defaultFecMode says correction is on, a
            // request is pending and this window is selected. startFecMode then redoes the layout
            // and schedules startFec again.
            if (fecController.isFecEnabled() && fecPending
                    && playWindow.screenLayout.getScreenIndex() == playWindow.oblatixLayout.getScreenIndex())
            {
                /* 鱼眼摄像头具体业务逻辑 */
                fecController.isPlaying();
                // This branch casts the context to MultiRealPlayActivity without checking it, so
                // it must run inside that activity.
                startFecMode(this.fecMode, this.correctType);
                /* MultiRealplayActivity中涉及到控制条的UI部分 */
                RealplayerOpControl operation = ((MultiRealPlayActivity) context).opControl;
                ((MultiRealPlayActivity) context).selectScreen(playWindow.screenLayout.getScreenIndex());
                // The control bar's window mode is synced to the layout mode that startFecMode has
                // just set.
                operation.setWindowMode(playWindow.oblatixLayout.getDefaultMode());
                operation.updateWindowMode(operation.getWindowMode());
            }
        } else
        {
            if (listener != null)
            {
                listener.onPlayStopped(playWindow.screenLayout.getScreenIndex());
            }
            // 处理失败后前端显示变化
            playWindow.showError(errorCode);
        }
        // The activity's controls are refreshed after both success and failure.
        if (context instanceof MultiRealPlayActivity)
        {
            ((MultiRealPlayActivity) context).updateControls();
        }
    }

    @Override
    public final void onStopFinishUI()
    {
        LogUtil.debugLog("onStopFinishUI", "onStopFinishUI");
        playWindow.showStopped();
        if (context instanceof MultiRealPlayActivity)
        {
            ((MultiRealPlayActivity) context).updateControls();
        }
    }

    @Override
    public final void onReStartUI()
    {
        LogUtil.debugLog("onReStartUI", "onReStartUI");
    }

    @Override
    public final void onPlayFinishedUI()
    {
        LogUtil.debugLog("onPlayFinishedUI", "onPlayFinishedUI");
        playWindow.loadingView.setVisibility(View.GONE);
        playWindow.loadingTextView.setVisibility(View.GONE);
        playWindow.errorView.setVisibility(View.GONE);
        playWindow.retryView.setVisibility(View.GONE);
        // When playback finishes, every status view is hidden and the add layout is shown so a
        // channel can be added.
        playWindow.addLayout.setVisibility(View.VISIBLE);
        playWindow.playIconView.setVisibility(View.GONE);
        // 单窗口选中时使用大图标
        if (playWindow.oblatixLayout.getDefaultMode() == 1
                && playWindow.oblatixLayout.getScreenIndex() == playWindow.screenLayout.getScreenIndex())
        {
            playWindow.addButton.setLayoutParams(new LinearLayout.LayoutParams(
                    Utils.dip2px(playWindow.surfaceView.getContext(), 60.0F),
                    Utils.dip2px(playWindow.surfaceView.getContext(), 60.0F)));
            playWindow.addButton.setBackgroundResource(com.mcu.racsecurity.R.drawable.add_ico_b);
        } else
        {
            playWindow.addButton.setLayoutParams(new LinearLayout.LayoutParams(
                    Utils.dip2px(playWindow.surfaceView.getContext(), 30.0F),
                    Utils.dip2px(playWindow.surfaceView.getContext(), 30.0F)));
            playWindow.addButton.setBackgroundResource(com.mcu.racsecurity.R.drawable.add_ico);
        }
        // The button's tag is set to 0 after it is sized.
        playWindow.addButton.setTag(Integer.valueOf(0));
    }

    /**
     * <p>
     * Description: 启动和切换模式
     * </p>
     * 
     * @param fecMode 矫正模式
     * @param correctType 矫正类型
     */
    public final void startFecMode(int fecMode, int correctType)
    {
        // The mode and type are kept and fecPending is set, so onStartFinishUI can reapply them
        // after a restart.
        this.fecMode = fecMode;
        this.correctType = correctType;
        fecPending = true;
        ScreenFrameLayout layout = playWindow.screenLayout;
        OblatixFrameLayout oblatixFrameLayout = playWindow.oblatixLayout;
        if (listener != null)
        {
            // The listener hears about the new correct type before any layout change.
            listener.onFecModeChanged(layout.getScreenIndex(), correctType);
        }

        if (context instanceof MultiRealPlayActivity)
        {
            ((MultiRealPlayActivity) context).selectScreen(playWindow.screenLayout.getScreenIndex());
        }

        switch (correctType)
        {
            // The previous default mode is saved as the layout's tag. The layout then switches to
            // mode 4 with fec mode 24 and selects view 0.
            case 0:
                // 四分屏显示，每个窗口使用各自的surface
                oblatixFrameLayout.setTag(oblatixFrameLayout.getDefaultMode());
                oblatixFrameLayout.setDefaultMode(4);
                oblatixFrameLayout.setFecMode(24);
                oblatixFrameLayout.setSelectView(0);
                List<ScreenFrameLayout> lists = oblatixFrameLayout.getScreenLayoutList();
                int iCount = 0;
                // Holders fill slots 0 to 3 in order from the visible layouts; a null or hidden
                // layout is skipped without using a slot. With visibility [yes, no, yes, yes, yes,
                // yes], slots 0 to 3 get layouts 0, 2, 3 and 4, and the loop stops there. Fewer
                // than four visible layouts leave the later slots with whatever holders they had.
                for (int i = 0; i < lists.size(); i++)
                {
                    ScreenFrameLayout layoutFec = lists.get(i);
                    if (layoutFec != null
                            && layoutFec.getVisibility() == ScreenFrameLayout.VISIBLE)
                    {
                        SurfaceView surfaceViewFec = (SurfaceView) layoutFec
                                .findViewById(com.mcu.racsecurity.R.id.surface_view);
                        LogUtil.debugLog(
                                LivePlayPresenter.LOG_TAG,
                                "ScreenFrameLayout =" + " "
                                        + layoutFec.getScreenIndex());
                        // Registering a holder only stores it; the sub ports are created later by
                        // the delayed startFec.
                        fecController.setFecSurfaceHolder(iCount,
                                surfaceViewFec.getHolder());
                        // 隐藏鱼眼的操作界面
                        View operateView = layoutFec
                                .findViewById(com.mcu.racsecurity.R.id.single_preview_operate);
                        operateView.setVisibility(View.GONE);
                        iCount++;
                        if (iCount > 3)
                        {
                            break;
                        }
                    } else
                    {
                        LogUtil.debugLog(
                                LivePlayPresenter.LOG_TAG,
                                "ScreenFrameLayout === "
                                        + (layoutFec == null ? 0
                                                : layoutFec.getScreenIndex()));
                    }
                }
                break;
            // Types 1 and 2 use single mode with fec mode 25. Slot 0 gets this window's own
            // surface holder, so the one sub port draws into the surface that startFec detaches
            // from the main stream.
            case 1:
            case 2:
                // 显示操作界面
                for (int i = 0; i < oblatixFrameLayout.getChildCount(); i++)
                {
                    View operateView = oblatixFrameLayout.getChildAt(i).findViewById(
                            com.mcu.racsecurity.R.id.single_preview_operate);
                    if (operateView.getVisibility() != View.VISIBLE)
                    {
                        operateView.setVisibility(View.VISIBLE);
                    }
                }
                int defaultMode = 1;
                oblatixFrameLayout.setDefaultMode(defaultMode);
                int framelayourMode = 25;
                oblatixFrameLayout.setFecMode(framelayourMode);
                oblatixFrameLayout.setSelectView(layout.getScreenIndex());
                fecController.setFecSurfaceHolder(0, playWindow.surfaceView.getHolder());
                break;
            // Any other type, including -1, restores single mode with fec mode 23 and registers no
            // holder; startFec with -1 then gives the main surface back.
            default:
                // 显示操作界面
                for (int i = 0; i < oblatixFrameLayout.getChildCount(); i++)
                {
                    View operateView = oblatixFrameLayout.getChildAt(i).findViewById(
                            com.mcu.racsecurity.R.id.single_preview_operate);
                    if (operateView.getVisibility() != View.VISIBLE)
                    {
                        operateView.setVisibility(View.VISIBLE);
                    }
                }
                oblatixFrameLayout.setDefaultMode(1);
                int framelayoutMode = 23;
                oblatixFrameLayout.setSelectView(layout.getScreenIndex());
                oblatixFrameLayout.setFecMode(framelayoutMode);
                break;
        }
        if (context instanceof MultiRealPlayActivity)
        {
            ((MultiRealPlayActivity) context).opControl.refresh();
        }

        /* 延迟100ms后启动鱼眼矫正 */
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // The runnable uses this call's arguments and runs on the handler 100 ms after the
                // layout changes above. startFec then passes sub port creation to a pool thread.
                fecController.startFec(fecMode, correctType);
            }
        }, 100L);
    }

    @Override
    public final void onPlayExceptionUI()
    {
        // An error with code 0 is shown when playback raises an exception.
        playWindow.showError(0);
    }

    /**
     * <p>
     * Description: 修改视频质量
     * </p>
     * 
     * @param handler Handler
     * @param qualityBtn Button
     */
    public final void modifyQuality(Handler handler, Button qualityBtn)
    {
        // A null channel only shows a toast.
        if (channel == null)
        {
            Utils.showToast(context, R.string.kModifyQualityFail);
            return;
        }

        int compressType = channel.streamType;
        ChannelCompressManager.getCompressor();
        // Only stream type 0 is switched, to type 1; for any other type the method does nothing.
        if (compressType == 0)
        {
            ChannelCompressor compressor = ChannelCompressManager.getCompressor();
            ChannelCompressManager.getCompressor();
            if (compressor.changeCompress(channel, 1))
            {
                updateQualityButton(qualityBtn);
                if (handler != null)
                {
                    // On success, the caller's handler gets message 50 and the view restarts with
                    // stopLiveView then startLiveView, so playback uses the new stream.
                    handler.sendEmptyMessage(50);
                }
                stopLiveView();
                startLiveView();
            } else
            {
                StringBuffer message = new StringBuffer();
                // The failure message is built from the device name and channel name, so device
                // must be set here.
                message.append(device.getName()).append(channel.name)
                        .append(context.getString(R.string.kModifyQualityFail));
                Utils.showToast(context, message.toString());
            }
        }
    }

    public final boolean isSplitMode()
    {
        // Layout default modes 1 and 4 count as split mode.
        return playWindow.oblatixLayout.getDefaultMode() == 1
                || playWindow.oblatixLayout.getDefaultMode() == 4;
    }

    /**
     * <p>
     * Description: 资源释放
     * </p>
     */
    public final void release()
    {
        // The presenter is detached from the manager's UI callbacks first, so later results no
        // longer reach these views.
        playControl.uiCallback = null;
        playWindow.resetViews();
        playWindow.handler.removeCallbacks(playWindow.hideThumbnailRunnable);
        // Passing null removes every pending callback and message on the window's handler, not
        // just the thumbnail hide, and the record timer is cancelled after that.
        playWindow.handler.removeCallbacksAndMessages(null);
        playWindow.cancelTimer();
    }
}
