package com.videogo.camera;

/**
 * A channel (camera) of a cloud device, with what the account may do with it. A camera shared with
 * the account carries its permissions as dash-separated flags by index ("1-1-0-1-..."), 1 granted.
 */
public class CameraInfoEx extends CameraInfo implements unnamed.CameraChannel {
    /** How long a cover picture stays fresh before the list captures a new one. */
    public static final long CAPTURE_INTERVAL = 10 * 60 * 1000L;

    public String cameraId;
    public String cameraName;
    public String deviceId;
    public String deviceSerial;
    /** The kind of camera; 2 and 5 are the kinds whose live view buttons follow the permissions. */
    public int cameraType;
    public boolean online;
    /** Shown in the device's channel list. */
    public boolean displayed = true;
    /** Shared with this account by another one. */
    public boolean shared;
    /** Shared by this account with others. */
    public boolean sharing;
    public String permission = "";
    /** 0 fluent, 1 standard, 2 high. */
    public int videoLevel;
    /** Which levels the camera offers: dash-separated flags in fluent-standard-high order, "0" hides one. */
    public String qualityVisibility;
    /** The stream is encrypted with the device's verification code. */
    public boolean encrypted;
    public volatile boolean isCapturing;
    public long captureTime;
    /** Picked in the channel list for live view or playback. */
    public boolean selected;
    /** Picked in the channel list for a favourite. */
    public boolean favoriteSelected;
    /** True once a new cover picture of the camera has been captured and saved. */
    public boolean coverCaptured;
    /** True while the camera plays in a live-view pane; the pane clears it when released. */
    public boolean livePlaying;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isSharing() {
        return sharing;
    }

    /** Whether the account may watch the camera now: online, and, when shared, allowed to (permission 0). */
    public boolean isAvailable() {
        return online && getPermission(0) == 1;
    }

    /** 1 when the account holds permission number index: always for its own cameras. */
    public int getPermission(int index) {
        if (!shared) {
            return 1;
        }
        String[] flags = permission == null ? new String[0] : permission.split("-");
        return index < flags.length && "1".equals(flags[index]) ? 1 : 0;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public String getQualityVisibility() {
        return qualityVisibility;
    }

    public boolean needEncryptPassword() {
        return encrypted;
    }

    /**
     * Whether the list should capture a new cover now: no capture running and the last one older
     * than CAPTURE_INTERVAL. A true answer starts the capture (isCapturing), which its callback ends.
     */
    public synchronized boolean needCapture() {
        long now = System.currentTimeMillis();
        if (isCapturing || now - captureTime < CAPTURE_INTERVAL) {
            return false;
        }
        isCapturing = true;
        captureTime = now;
        return true;
    }

    /** 1: a cloud device's camera. */
    public int getDeviceType() {
        return 1;
    }

    public String getChannelName() {
        return cameraName;
    }

    public int getChannelType() {
        return cameraType;
    }

    /** 1 online, 0 offline. */
    public int getChannelState() {
        return online ? 1 : 0;
    }

    /** The stream played: the camera's video level. */
    public int getStreamType() {
        return videoLevel;
    }

    /** Permission number 1 of a shared camera: playback. */
    public int getPlaybackPermission() {
        return getPermission(1);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFavoriteSelected() {
        return favoriteSelected;
    }

    public void setFavoriteSelected(boolean selected) {
        this.favoriteSelected = selected;
    }
}
