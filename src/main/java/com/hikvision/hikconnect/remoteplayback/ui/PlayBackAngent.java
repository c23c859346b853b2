/*
 * Drives one playback window's views for an aPlayBackControl. Each player event, such as loading,
 * success, failure, stop, pause, encrypted or no file, switches which overlay shows: spinner,
 * control icon, failure text or front cover. It also records the window's PlayBackEnum state as
 * the tag of mControlStatusTv, so that tag is the only place the status is held, and the control
 * reads it back through getContentStatus. The recording flag follows whether the record-time
 * overlay is shown.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.Random;

import unnamed.PlayBackView;

/**
 * Views are injected by PlayBackAngent$$ViewBinder from the owning ScreenFrameLayout, not from the
 * Activity.
 */
public class PlayBackAngent implements PlayBackView{

    @Bind(R.id.front_cover_iv)
    ImageView mFrontCoverIv;
    @Bind(R.id.replace_iv)
    ImageView mReplaceIv;
    @Bind(R.id.surface_view)
    SurfaceView mSurfaceView;
    @Bind(R.id.control_status_tv)
    TextView mControlStatusTv;
    @Bind(R.id.realplay_loading_pb_ly)
    LinearLayout mRealplayLoadingPbLy;
    @Bind(R.id.realplay_control)
    LinearLayout mRealplayControl;
    @Bind(R.id.scale_enlarge_tv)
    TextView mScaleEnlargeTv;
    @Bind(R.id.play_failure_tv)
    TextView mPlayFailureTv;
    @Bind(R.id.realplay_loading_tv)
    TextView mRealplayLoadingTv;
    @Bind(R.id.play_info_tv)
    TextView mPlayInfoTv;
    @Bind(R.id.playback_record_layout)
    LinearLayout mPlaybackRecordLayout;
    @Bind(R.id.playback_record_iv)
    ImageView mPlaybackRecordIv;
    @Bind(R.id.playback_record_tv)
    TextView mPlaybackRecordTv;

    /**
     * True from showRecordLayout until hideRecordLayout; aPlayBackControl.isRecording reads it.
     */
    private boolean recording = false;

    private Context context;
    /**
     * Looked up in the Activity, so the context passed in must be an Activity whose layout
     * contains R.id.playback_frame_layout; it is shared by all windows.
     */
    PlayBackFrameLayout frameLayout;
    private aPlayBackControl playBackControl;
    private ScreenFrameLayout screenLayout;

    public PlayBackAngent(Context context, ScreenFrameLayout owner, aPlayBackControl callback) {
        this.context = context;
        screenLayout = owner;
        this.playBackControl = callback;
        frameLayout = (PlayBackFrameLayout) ((Activity)context).findViewById(R.id.playback_frame_layout);
        // Binding has to happen before any bound view is used, as the next line already uses
        // mSurfaceView.
        ButterKnife.bind(this, screenLayout);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public final void showAddStatus() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlIcon(R.drawable.add_ico);
        mPlayFailureTv.setVisibility(View.GONE);
        // Goes through the control, which logs the status and then calls back into
        // setContentStatus to store it as the tag.
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_ADD_STATUS);

        mFrontCoverIv.setVisibility(View.GONE);
        LogUtil.debugLog("PlayBackControl", "setFontConvertGone");
        mSurfaceView.setVisibility(View.INVISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        // An opaque black background covers the surface until onPlaySuccess makes it fully
        // transparent so the picture shows.
        mSurfaceView.setBackgroundColor(0xff000000);
    }


    @Override
    public final void onPlayStart() {
        // Starts the loading display at 0% and sets the READY status before the control sets READY
        // again.
        onLoading(0);
        LogUtil.debugLog("PlayBackControl", "onPlayStart");
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_READY_STATUS);
        mSurfaceView.setBackgroundColor(0xff000000);
    }

    @Override
    public final void onPlaySuccess() {
        mRealplayControl.setVisibility(View.GONE);
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        mSurfaceView.setBackgroundColor(0x00000000);
    }

    @Override
    public final void onLoading(final int percent) {
        LogUtil.debugLog("PlayBackControl", "onLoading");
        mRealplayControl.setVisibility(View.GONE);
        mRealplayLoadingPbLy.setVisibility(View.VISIBLE);
        mRealplayLoadingTv.setText(percent + "%");

        // After 500 ms, shows the given percent plus a random 0 to 19; for example, 40 can become
        // anything from 40% to 59%. new Handler() uses the calling thread's looper, so this must
        // run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                mRealplayLoadingTv.setText((random.nextInt(20) + percent) + "%");
            }
        }, 500);

        setContentStatus(PlayBackEnum.PLAYBACK_READY_STATUS);
        // Reaching exactly 40 percent is what marks the search as succeeded.
        if (percent == 40) {
            playBackControl.searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_SUCCESS;
        }
    }


    @Override
    public final void onPlayFail(String errorMsg) {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlIcon(R.drawable.play_fail_selector);
        mPlayFailureTv.setVisibility(View.VISIBLE);
        mPlayFailureTv.setText(errorMsg);
        // A failure ends in the same STOP status as onPlayStop; the two differ only in the icon
        // and the visible failure text.
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_STOP_STATUS);

    }

    @Override
    public final void onPlayStop() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlIcon(R.drawable.play_play_selector);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_STOP_STATUS);
        mSurfaceView.setBackgroundColor(0xff000000);
    }

    @Override
    public final void onPlayPause() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlIcon(R.drawable.play_play_selector);
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_PAUSE_STATUS);
    }

    @Override
    public final boolean isSelectedScreen(){
        // An identity check: this window is selected only when the frame layout's current screen
        // is this very ScreenFrameLayout.
        return (frameLayout.getScreenLayoutIndex()==screenLayout);
    }


    @Override
    public final boolean isRecording() {
        return recording;
    }

    @Override
    public final void onPlayEncrypt() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.VISIBLE);
        setControlIcon(R.drawable.lock_ico);
        // The lock icon and the ENCTYPT status mark a window that is waiting for the encryption
        // step.
        playBackControl.setContentStatus(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS);
    }

    @Override
    public final void onNoRecordFile() {
        mRealplayLoadingPbLy.setVisibility(View.GONE);
        mControlStatusTv.setVisibility(View.GONE);
        mRealplayControl.setVisibility(View.VISIBLE);
        mPlayFailureTv.setVisibility(View.VISIBLE);
        mPlayFailureTv.setText(R.string.remoteplayback_norecordfile);
        // Stores the tag directly, without the log that playBackControl.setContentStatus writes.
        setContentStatus(PlayBackEnum.PLAYBACK_STOP_STATUS);
        playBackControl.searchState = (PlayBackSearchEnum.PLAYBACK_SEARCH_NONE);
    }

    @Override
    public final void onNoSdCard() {
        // Reuses the no-file display, then overwrites the NONE search state; the order matters,
        // because calling onNoRecordFile afterwards would set NONE again.
        onNoRecordFile();
        playBackControl.searchState = PlayBackSearchEnum.PLAYBACK_NO_CARD;
    }

    @Override
    public final int getScreenIndex() {
        // Gives 0 when no screen layout is set.
        return screenLayout == null ? 0:screenLayout.getScreenIndex();
    }

    @Override
    public final void showRecordLayout() {
        mPlaybackRecordLayout.setVisibility(View.VISIBLE);
        // Starts at "00:00", the same mm:ss format that aPlayBackControl.updateTimeText sends
        // later.
        mPlaybackRecordTv.setText("00:00");
        recording = true;
    }

    @Override
    public final void hideRecordLayout() {
        mPlaybackRecordLayout.setVisibility(View.GONE);
        recording = false;
    }


    @Override
    public final void updateRecordTime(String text) {
        mPlaybackRecordTv.setText(text);
        // The visibility flips on every update, so the record icon blinks once per time update.
        if (mPlaybackRecordIv.getVisibility() == View.VISIBLE) {
            mPlaybackRecordIv.setVisibility(View.INVISIBLE);
        } else {
            mPlaybackRecordIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final PlayBackEnum getContentStatus() {
        // Gives null before any status has been set; callers compare the result against
        // PlayBackEnum values.
        return (PlayBackEnum) mControlStatusTv.getTag();
    }

    @Override
    public final void setContentStatus(PlayBackEnum status) {
        mControlStatusTv.setTag(status);
    }

    @Override
    public final void setFrontCover(Bitmap bitmap) {
        LogUtil.debugLog("PlayBackControl", "setFontConvertBitmap : " + (bitmap == null));
        if (bitmap != null) {
            mFrontCoverIv.setVisibility(View.VISIBLE);
            mFrontCoverIv.setImageBitmap(bitmap);
        } else {
            mFrontCoverIv.setVisibility(View.GONE);
            mFrontCoverIv.setImageBitmap(null);
        }
    }

    @Override
    public final void setScaleText(float f) {

        // A scale of 1 or less hides the label; the text is still updated.
        if (f <= 1.0f) {
            mScaleEnlargeTv.setVisibility(View.GONE);
        } else {
            mScaleEnlargeTv.setVisibility(View.VISIBLE);
        }
        String text = String.valueOf(f);
        // Keeps at most three characters, truncating rather than rounding: 1.5 shows "1.5X", 1.25
        // shows "1.2X", 2.0 shows "2.0X" and 10.0 shows "10.X".
        CharSequence s = text.subSequence(0, Math.min(3, text.length()));
        mScaleEnlargeTv.setText(s + "X");

    }

    @Override
    public final ScreenFrameLayout getScreenFrameLayout() {
        return screenLayout;
    }

    @Override
    public final SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public final void updateControlSize() {
        //根据播放窗口大小调整播放控制按钮大小
        if(frameLayout.getWindowMode() == 1){
            mControlStatusTv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 60), Utils.dip2px(context, 60)));
        }else{
            mControlStatusTv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(context, 30), Utils.dip2px(context, 30)));
        }
    }

    /**
     * Every icon change also resizes the button, so the size always follows the current window
     * mode.
     */
    private void setControlIcon(int drawableId) {
        mControlStatusTv.setBackgroundResource(drawableId);
        //根据播放窗口大小调整播放控制按钮大小
        updateControlSize();
    }
}
