package com.hikvision.hikconnect.realplay;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.OblatixFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ErrorCodeManager;

/**
 * The views of one live view window of the single-device screen, built inside its screen layout:
 * the picture surface, the last frame as cover, the capture or recording thumbnail, loading,
 * error and retry views, the add button shown when nothing plays, the recording clock and the PTZ
 * direction arrow.
 */
public class PlayWindowAngent {
    public static final String TAG = "PlayWindowAngent";
    /** How long a capture or recording thumbnail stays up. */
    private static final long THUMBNAIL_SHOW_TIME = 2000L;

    public final ScreenFrameLayout screenLayout;
    public final OblatixFrameLayout oblatixLayout;
    public final Handler handler;
    public final SurfaceView surfaceView;
    public final ImageView coverImageView;
    public final ImageView thumbnailView;
    public final ProgressBar loadingView;
    public final TextView loadingTextView;
    public final TextView errorView;
    public final ImageView retryView;
    public final LinearLayout addLayout;
    public final ImageView addButton;
    public final ImageView playIconView;
    public final TextView recordTimeView;
    public final ImageView ptzDirectionView;
    public final TextView presetView;
    public ImageView watermarkView;
    public Timer timer;
    public TimerTask timerTask;

    public final Runnable hideThumbnailRunnable = new Runnable() {
        @Override
        public void run() {
            thumbnailView.setVisibility(View.GONE);
            if (watermarkView != null) {
                screenLayout.removeView(watermarkView);
                watermarkView = null;
            }
        }
    };

    private final Runnable hidePresetRunnable = new Runnable() {
        @Override
        public void run() {
            presetView.setVisibility(View.GONE);
        }
    };

    public PlayWindowAngent(ScreenFrameLayout screenLayout, OblatixFrameLayout oblatixLayout, Handler handler) {
        this.screenLayout = screenLayout;
        this.oblatixLayout = oblatixLayout;
        this.handler = handler;
        Context context = screenLayout.getContext();
        surfaceView = new SurfaceView(context);
        screenLayout.addView(surfaceView, fill());
        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        screenLayout.addView(coverImageView, fill());
        thumbnailView = hidden(new ImageView(context), Gravity.LEFT | Gravity.BOTTOM);
        loadingView = hidden(new ProgressBar(context), Gravity.CENTER);
        loadingTextView = hidden(new TextView(context), Gravity.CENTER);
        errorView = hidden(new TextView(context), Gravity.CENTER);
        retryView = hidden(new ImageView(context), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addLayout = new LinearLayout(context);
        addLayout.setGravity(Gravity.CENTER);
        addButton = new ImageView(context);
        addLayout.addView(addButton);
        screenLayout.addView(addLayout, fill());
        playIconView = hidden(new ImageView(context), Gravity.CENTER);
        recordTimeView = hidden(new TextView(context), Gravity.RIGHT | Gravity.TOP);
        ptzDirectionView = hidden(new ImageView(context), Gravity.CENTER);
        presetView = hidden(new TextView(context), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    private static FrameLayout.LayoutParams fill() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private static FrameLayout.LayoutParams corner(int gravity) {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
    }

    /** Adds a view, hidden at first, in the window at that gravity. */
    private <V extends View> V hidden(V view, int gravity) {
        view.setVisibility(View.GONE);
        screenLayout.addView(view, corner(gravity));
        return view;
    }

    /**
     * The picture shown for a capture or recording at path: the file itself when it is a JPEG,
     * else the JPEG saved beside it under the same name. With fish-eye correction on, the
     * corrected picture is saved with "_fec" before the extension.
     */
    public static String getPicturePath(String path, boolean fecEnabled) {
        String base = path;
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot > slash) {
            if (!fecEnabled && path.substring(dot).equalsIgnoreCase(".jpg")) {
                return path;
            }
            base = path.substring(0, dot);
        }
        return fecEnabled ? base + "_fec.jpg" : base + ".jpg";
    }

    static String formatRecordTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, secs)
                : String.format("%02d:%02d", minutes, secs);
    }

    /** True while the recording clock is shown. */
    public final boolean isRecording() {
        return recordTimeView.getVisibility() == View.VISIBLE;
    }

    public final void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void postHideThumbnail() {
        handler.removeCallbacks(hideThumbnailRunnable);
        handler.postDelayed(hideThumbnailRunnable, THUMBNAIL_SHOW_TIME);
    }

    /** Shows the loading views with the given progress in percent. */
    public final void updateLoading(int percent) {
        coverImageView.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        playIconView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingTextView.setText(percent + "%");
        loadingTextView.setVisibility(View.VISIBLE);
    }

    /** The picture plays: only the surface and the recording clock stay. */
    public final void resetViews() {
        coverImageView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        playIconView.setVisibility(View.GONE);
        ptzDirectionView.setVisibility(View.GONE);
        presetView.setVisibility(View.GONE);
    }

    /** Play stopped: the last frame stays as cover with the play icon over it. */
    public final void showStopped() {
        cancelTimer();
        recordTimeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        ptzDirectionView.setVisibility(View.GONE);
        coverImageView.setVisibility(View.VISIBLE);
        playIconView.setVisibility(View.VISIBLE);
    }

    /** Play failed: the error's message and the retry button; 0 stands for no known cause. */
    public final void showError(int errorCode) {
        cancelTimer();
        recordTimeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        playIconView.setVisibility(View.GONE);
        ptzDirectionView.setVisibility(View.GONE);
        Context context = screenLayout.getContext();
        errorView.setText(errorCode == 0 ? context.getString(R.string.realplay_play_fail)
                : ErrorCodeManager.getInstance().getErrorMessage(errorCode));
        errorView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the arrow of a PTZ direction (1 up, 2 down, 3 left, 4 right, 5 up-left, 6 down-left,
     * 7 up-right, 8 down-right) while the move runs, and hides it when the move stops.
     */
    public final void showPtzDirection(boolean stop, int direction) {
        int resId;
        switch (direction) {
            case 1: resId = R.drawable.arrow_up_list; break;
            case 2: resId = R.drawable.arrow_down_list; break;
            case 3: resId = R.drawable.arrow_left_list; break;
            case 4: resId = R.drawable.arrow_right_list; break;
            case 5: resId = R.drawable.arrow_left_up_list; break;
            case 6: resId = R.drawable.arrow_left_down_list; break;
            case 7: resId = R.drawable.arrow_right_up_list; break;
            case 8: resId = R.drawable.arrow_right_down_list; break;
            default: resId = 0; break;
        }
        if (stop || resId == 0) {
            ptzDirectionView.setVisibility(View.GONE);
        } else {
            ptzDirectionView.setBackgroundResource(resId);
            ptzDirectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows for a moment that a preset command was sent: 9 saves the current position as a
     * preset, 10 moves to a preset. Other commands change nothing.
     */
    public final void updatePresetState(boolean stop, int command) {
        if (command != 9 && command != 10) {
            return;
        }
        presetView.setText(command == 9 ? R.string.realplay_preset_set : R.string.realplay_preset_call);
        presetView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hidePresetRunnable);
        handler.postDelayed(hidePresetRunnable, THUMBNAIL_SHOW_TIME);
    }
}
