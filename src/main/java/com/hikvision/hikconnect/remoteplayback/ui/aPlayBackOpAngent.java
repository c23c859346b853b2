/*
 * Declares, with no bodies and no fields, the operations the playback controller calls on the
 * screen's controls; a concrete subclass supplies every one of them. Since this type keeps no
 * state, methods that need the controller take it as a parameter.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.content.res.Configuration;
import android.view.View;

import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.util.Calendar;

/**
 * The playback screen's controls as the playback controller drives them: the play state of the
 * selected window, the time bar, the window mode, capture and recording.
 */
public abstract class aPlayBackOpAngent {
    /**
     * The state methods that follow each set the controls for one play state; nothing here records
     * which one was called last, so any such tracking belongs to the subclass.
     */
    public abstract void resetView();
    public abstract void showStopState();
    public abstract void disablePlayControls();
    public abstract void showPauseState();
    public abstract void showPlayingState();
    public abstract void showReadyState();
    public abstract boolean isScreenActive(int screenIndex);
    public abstract void scrollToTime(RemoteFileSearch remoteFileSearch, long time);
    /**
     * Receives the controller, as applyStatus and updateTimeAtPosition do, because this type holds
     * no reference to it.
     */
    public abstract Calendar getScrollCalendar(aPlayBackControl control);
    public abstract int getContentHeight();
    public abstract void setTitle(String title);
    public abstract void applyStatus(int defaultPlayBackId, aPlayBackControl control);
    public abstract void setWindowMode(int windowMode);
    public abstract int getWindowMode();
    public abstract void showAllPlayState();
    /**
     * The three history outcomes (none, loading, failed) come before showRemoteFileSearch, which
     * is given the search result itself.
     */
    public abstract void showNoHistoryRecord();
    public abstract void showHistoryLoading();
    public abstract void showHistoryFail();
    public abstract void showRemoteFileSearch(RemoteFileSearch fileSearch);
    public abstract void setSpeedText(String text);
    public abstract void applyOrientation(Configuration configuration);
    public abstract void updateSoundIcon();
    public abstract void onVideoStart();
    public abstract void onVideoStop(String imagePath);
    public abstract void setScrollListener(TimeBarHorizontalScrollView.TimeScrollListener listener);
    public abstract void updateTimeAtPosition(int x, aPlayBackControl control);
    /**
     * Paired with isAllPlaying; the subclass keeps the value, since this type has no field to hold
     * it.
     */
    public abstract void setAllPlayState(boolean playing);
    public abstract boolean isAllPlaying();
    public abstract View getMainLayout();
    public abstract void hideHorizontalTimeRooler();
    public abstract void showHorizontalTimeRooler();
    public abstract int getHorizontalTimeRoolerVisibility();
    public abstract void showCaptureImage(String path);
    public abstract void hideCapture();
}
