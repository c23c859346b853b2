/*
 * Sets out the contract between the live view screen's views and its presenter, in both
 * directions. The presenter calls the abstract display methods on a subclass. The subclass passes
 * the user's taps on through the AgentListener kept in presenter. That field is the only state
 * here, and it stays null until setListener runs.
 */
package com.hikvision.hikconnect.liveview.ui;

import com.videogo.util.WINDOW_MODE;

import unnamed.LiveViewInfo;
import unnamed.LiveViewPlayer;

/**
 * The live view screen's views as the presenter drives them: windows and their layout, play,
 * sound, record, talk, PTZ, quality, capture and fish-eye controls. The user's actions on them go
 * to the presenter, the AgentListener set by setListener.
 */
public abstract class aLiveViewOpAgent {

    /** The user's actions on the live view controls. */
    public interface AgentListener {
        /**
         * Every listener method returns void, so the views learn the outcome of a request only
         * when the presenter calls back into the display methods below.
         */
        void startPrepareTask();

        void performPlayerAction();

        void setDisplayMode(int index);

        void onWindowModeRequested(WINDOW_MODE windowMode);

        void openSettings();

        void openPlayback();

        void openLocalPlayerOptions();

        void setPtzPosition(int command, boolean start);

        void onPtzPosition();

        void startCapture(int type);

        void openStreamOptions();

        void toggleTalk();

        void toggleAutoPtz();

        void capturePicture();

        void togglePlay();

        void togglePtz(boolean rotate);

        void toggleRecord();

        void toggleSound();

        void cyclePlaybackSpeed();

        void startLocalDeviceTask();

        void unlockDoor();
    }

    /**
     * Protected so that subclasses can forward their view events to it directly; each later
     * setListener call replaces it.
     */
    protected AgentListener presenter;

    public void setListener(AgentListener listener) {
        this.presenter = listener;
    }

    /**
     * Display hooks the presenter calls. Each subclass decides how its views show the change.
     * Paired calls such as showLoading and hideLoading, or showExpandBar and hideExpandBar, keep
     * no state here that records which one ran last.
     */
    public abstract void showLoading();
    public abstract void hideLoading();
    public abstract void showToastResId(int msg);
    public abstract void showToast(String msg);
    public abstract void updatePlayButtons(boolean isPlay);
    public abstract void updateSoundButtons(boolean isSound);
    public abstract void updateRecordButtons(boolean isRecording);
    public abstract void onPtzModeChanged(boolean isPtz);
    public abstract void resetPtzMode();
    public abstract void switchToSingleWindow();
    public abstract void showExpandBar();
    public abstract void hideExpandBar();
    public abstract void showIntercomFailedDialog();
    public abstract void setPtzSite(int idx);
    public abstract void onPlayInfoChanged(LiveViewInfo info, boolean hasSound);
    public abstract void showCapture(String file);
    public abstract void onTalkInfoChanged(LiveViewInfo info);
    public abstract void onTalkStopped(LiveViewInfo info);
    public abstract void onRecordStateChanged();
    public abstract void showCaptureWithWatermark(String file);
    public abstract void setTitleText(String title);
    public abstract void setPtzOpen(boolean selected);
    public abstract void onZoomChanged(float scale);
    public abstract void adjustSmallLayout();
    public abstract void layoutWindows(int page, int screenCount);
    public abstract void refreshWindowMode();
    public abstract void changeWindowMode(LiveViewInfo info, WINDOW_MODE windowMode);
    public abstract void resetZoom();
    public abstract void onQualityChanged(LiveViewInfo info);
    public abstract void showQualityWindow(LiveViewInfo info);
    public abstract void refreshQualityPopup(LiveViewInfo info);
    public abstract void onOrientationChanged(int newConfig);
    public abstract void togglePopup();
    public abstract void showTalkTypeDialog();
    public abstract void showPtzCollect(LiveViewPlayer playCtrl);
    public abstract void showGuideText();
    public abstract void applyWindowRatio(float heightRatio, boolean playVideo, boolean isFishEye, boolean isPopup);
    public abstract void hideFishInstallProgress();
    public abstract void hideAllPopups();
    public abstract void updateFishEyeButton(int mode);
    public abstract void setCruiseSelected(boolean select);
}
