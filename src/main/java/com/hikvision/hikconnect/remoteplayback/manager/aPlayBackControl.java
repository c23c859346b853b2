package com.hikvision.hikconnect.remoteplayback.manager;

import android.content.Context;

import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.widget.CustomRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.EventTracker;
import unnamed.PlayBackCallback;
import unnamed.PlayBackView;

/**
 * Base control for one playback window. Playback state is read from and written to the view, so
 * view must be set before any status method is called.
 */
public abstract class aPlayBackControl {

    public Context context;
    public PlayBackView view;

    public PlayBackSearchEnum searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
    //回放开始时间
    public long startTime = 0;
    public Calendar calendar;

    public Timer timer = null;
    public TimerTask timerTask = null;

    public EventTracker playerHelper;

    public String fileName = null;
    public RemoteFileSearch fileSearch;
    public int fileIndex;

    public int elapsedSeconds = 0;
    public String displayText = "";

    public float mScale = 1.0f;

    public PlayBackCallback callback;


    public abstract void scale(float f, CustomRect oRect, CustomRect currentRect);

    public abstract void startPlay();

    public abstract void playFromTime(String name, Calendar time);

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void stop();

    public abstract void capture();

    public abstract void startRecord();


    public abstract void release();

    public abstract void changeQuality();

    public abstract void closeSound();

    public abstract boolean isSoundOpen();

    public abstract void openSound();

    public abstract void stopRecord();

    public abstract Object getPlayer();

    public abstract String getDeviceSerial();



    public abstract PLAYBACK_SPEED getPlaybackSpeed();

    /** Flips the shared notice-sound setting and opens or closes this window's sound to match. */
    public abstract void toggleSound();

    /** Turns electronic zoom off: the whole picture shows again at scale 1. */
    public abstract void resetZoom();

    /**
     * The lock on an encrypted window was tapped. Plays again from startTime; a control whose
     * device asks for a password overrides this to ask for it first.
     */
    public void showEncryptPasswordError() {
        playFromTime(null, DateTimeUtil.toCalendar(startTime));
    }

    /** The window's title: the name of what it plays. */
    public abstract String getDisplayName();

    public enum PLAYBACK_QUALITY {
        CLEAR,//清晰
        BALANCED,//均衡
        FLUENT,//流畅
        CUSTOM//自定义
    }

    public final boolean isPaused() {
        return getPlayBackStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS;
    }

    /**
     * Order: stop the player, put the view back in its add state, then tell the callback which
     * screen closed.
     */
    public final void restartPlay(){
        stop();
        view.showAddStatus();
        if (callback != null) {
            callback.onPlaybackStopped(view.getScreenIndex());
        }
    }

    /**
     * Only playing, ready or paused moves to the extra stop state. Any other state is left alone,
     * so a second call does nothing.
     */
    public final void stopPlay(){
        if (getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS
                || getPlayBackStatus() == PlayBackEnum.PLAYBACK_READY_STATUS
                || getPlayBackStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
            stop();
            setContentStatus(PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS);
        }
    }

    public final void seekToStartTime(){
        playFromTime(null, DateTimeUtil.toCalendar(startTime));
    }

    /**
     * The days of the shown day's month that hold recordings of the window's channel, marked in the
     * date picker.
     */
    public final List<Calendar> getCalendarData() {
        List<Calendar> days = new ArrayList<Calendar>();
        for (int day : getRecordDays(getCalendar())) {
            Calendar date = (Calendar) getCalendar().clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            days.add(date);
        }
        return days;
    }

    /**
     * The days (1-31) of the month of the given day on which the device holds recordings of the
     * channel; none when it cannot be asked.
     */
    protected abstract Set<Integer> getRecordDays(Calendar month);

    public final boolean isRecording() {
        return view.isRecording();
    }

    public final boolean isStopped() {
        return getPlayBackStatus() == PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS;
    }

    public final Calendar getCalendar() {
        // Created on first use, holding the current time.
        if (calendar == null)
            calendar = Calendar.getInstance();
        return calendar;
    }

    public final PlayBackEnum getPlayBackStatus() {
        return view.getContentStatus();
    }

    public final void setContentStatus(PlayBackEnum status) {
        LogUtil.infoLog("PlayBackControl", "setContentStatus : " + status);
        view.setContentStatus(status);
    }

    /**
     * 更新录像时间显示
     */
    public final void updateTimeText() {
        if (fileName != null) {
            // Shows only minutes and seconds; whole hours are dropped. For example, 3725 s shows
            // as "02:05".
            int m = (elapsedSeconds % 3600) / 60;
            int s = elapsedSeconds % 60;
            String text = String.format("%02d:%02d", m, s);
            view.updateRecordTime(text);
        }
    }

    /**
     * Starts a new recording: it shows the record layout and zeroes the counters. updateTimeText
     * writes nothing until fileName is set here.
     */
    public final void resetWithFileName(String fName) {
        fileName = fName;
        view.showRecordLayout();
        fileIndex = 0;
        elapsedSeconds = 0;
        if (callback != null) {
            callback.onRecordStart();
        }
    }




}
