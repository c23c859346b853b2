/*
 * Shows a bottom popup that lets the user step playback speed down or up one level at a time
 * through a LocalPlayBackControl. It shows the current speed's text and disables the button at
 * either end of the range. The constructor inflates and binds the layout, sizes the popup to the
 * space below a given y offset, and shows it at once. onClick handles slow, fast and close taps.
 * dismissPopup is shared by the close button and the dismiss listener, and it nulls popupWindow so
 * later calls do nothing.
 */
package com.hikvision.hikconnect.widget.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;

import unnamed.LocalPlayBackControl;

/**
 * 回放模块- 回放速度控制
 */
public class PlayBackSpeedWindow implements View.OnClickListener {

    /**
     * Must be an Activity: the constructor and dismissPopup cast it to one.
     */
    private Context context;

    /**
     * Holds the current speed in its speed field and receives setSpeed and setFastPlay on each
     * step.
     */
    private LocalPlayBackControl speedController;

    @Bind(R.id.playback_speed_tv)
    TextView mPlayBackSpeedTv;

    @Bind(R.id.playback_speed_slow_iv)
    Button mSlowIv;

    @Bind(R.id.playback_speed_fast_iv)
    Button mFastIv;

    /**
     * Null once dismissed, which turns further dismissPopup calls into no-ops.
     */
    public PopupWindow popupWindow;

    public PlayBackSpeedWindow(Context context, View anchorView, int y, LocalPlayBackControl speedController) {
        this.context = context;
        this.speedController = speedController;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.playback_speed_wnd, null, true);
        ButterKnife.bind(this, contentView);
        mPlayBackSpeedTv.setText(speedController.speed.value);
        // Sets the initial enabled state, so a window opened at an end speed already disables the
        // matching button.
        updateSpeedButtons(speedController.speed);
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 状态栏高度
        int statusBarHeight = rect.top;
        // 用于获取屏幕宽和高
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // 弹出高度
        int popHeight = height - y - statusBarHeight;
        // popHeight is the screen height minus y and the status bar. For example, 1920 − 600 − 72
        // = 1248 px, so the popup fills the area under y.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置移动动画
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Below API 24 the popup is placed at the bottom of the anchor's window. From API 24 on,
        // it drops down below the anchor view.
        if (Build.VERSION.SDK_INT < 24) {
            // 底显
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        // Clearing the field before calling dismissPopup makes that call return at once, so
        // dismiss is not re-entered from its own listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                dismissPopup();
            }
        });
        popupWindow.update();
    }

    /**
     * Skips dismiss while the activity is finishing and swallows any exception from dismiss.
     * Whenever the field was set, it nulls it, so repeated calls are harmless.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow != null && !((Activity) context).isFinishing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            popupWindow = null;
        }
    }

    @OnClick({R.id.quality_close_btn, R.id.playback_speed_slow_iv, R.id.playback_speed_fast_iv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quality_close_btn:
                dismissPopup();
                break;
            case R.id.playback_speed_slow_iv:
                // Stepping down always sets fast-play false, and stepping up below always sets it
                // true, whatever the new speed is.
                PLAYBACK_SPEED previous = speedController.speed.previous();
                speedController.setSpeed(previous);
                mPlayBackSpeedTv.setText(previous.value);
                speedController.setFastPlay(false);
                updateSpeedButtons(previous);
                break;
            case R.id.playback_speed_fast_iv:
                PLAYBACK_SPEED next = speedController.speed.next();
                speedController.setSpeed(next);
                mPlayBackSpeedTv.setText(next.value);
                speedController.setFastPlay(true);
                updateSpeedButtons(next);
                break;
        }
    }

    /**
     * Compares by index with the two ends. At SIXTEENTH only the fast button stays enabled, at
     * SIXTEENFOLD only the slow one, and at any other speed both are enabled.
     */
    private void updateSpeedButtons(PLAYBACK_SPEED speed) {
        if (speed.index == PLAYBACK_SPEED.SIXTEENTH.index) {
            mSlowIv.setEnabled(false);
            mFastIv.setEnabled(true);
        } else if (speed.index == PLAYBACK_SPEED.SIXTEENFOLD.index) {
            mSlowIv.setEnabled(true);
            mFastIv.setEnabled(false);
        } else {
            mSlowIv.setEnabled(true);
            mFastIv.setEnabled(true);
        }
    }
}
