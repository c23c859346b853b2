package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.widget.CustomRect;

/**
 * One live view window's player as the screens see it: the device and channel it plays (a cloud
 * DeviceInfoEx and CameraInfoEx, or a LocalDevice and LocalChannel), its recording, and the
 * operations on it. The players (RealPlayController, LiveViewPlayer) call these operations first:
 * each says whether the request fits the window's state, then the player does the work.
 */
public abstract class LiveViewInfo {
    protected final Context context;
    /** Refreshed from the server while a cloud window plays (CameraInfoRefreshThread). */
    protected Object deviceInfo;
    private final Object channel;
    /** The file being recorded to; null while not recording. */
    protected String recordPath;
    /** Receives this window's play, talk, record and display events; may be null. */
    protected LiveViewListener listener;
    /** The digital zoom of the picture, 1 when not zoomed. */
    protected float zoomRatio = 1.0F;
    /** Fish-eye correct mode (-1: the plain picture) and place mode of the window. */
    protected int displayMode = -1;
    protected int displayIndex = 3;
    /** Set when the user stopped the window himself, cleared before a start. */
    protected boolean manualStop = false;
    /** Zoom works only while the window is the only one shown. */
    protected boolean singleWindow = true;
    private boolean soundOpen = false;
    private boolean talking = false;

    protected LiveViewInfo(Context context, Object device, Object channel) {
        this.context = context;
        this.deviceInfo = device;
        this.channel = channel;
    }

    public Object getDevice() {
        return deviceInfo;
    }

    public Object getDeviceData() {
        return getDevice();
    }

    public Object getChannel() {
        return channel;
    }

    public Object getCamera() {
        return getChannel();
    }

    public Object getChannelData() {
        return getChannel();
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    public void setLiveViewListener(LiveViewListener listener) {
        this.listener = listener;
    }

    public void setManualStop(boolean manualStop) {
        this.manualStop = manualStop;
    }

    public boolean isManualStop() {
        return manualStop;
    }

    public void setSingleWindow(boolean singleWindow) {
        this.singleWindow = singleWindow;
    }

    /** The window's state, as its view shows it. */
    public abstract LiveViewEnum getPlayState();

    /** The title of the window: the device and channel (or camera) name. */
    public abstract String getDeviceName();

    /** Whether the channel is a fish-eye camera (may ask the device). */
    public abstract boolean isFisheyeMode();

    /** Puts a fish-eye window back to its plain picture. */
    public abstract void resetFisheyeView();

    public abstract void setLoading(boolean isLoading);

    /** The PTZ speed of the device. */
    public abstract void setPtzParameter(int speed);

    private boolean hasSource() {
        return deviceInfo != null && channel != null;
    }

    private boolean isPlaying() {
        return getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    /** Starts play; the code is the device's verification code, or null for the saved one. */
    public boolean startPlay(String verificationCode) {
        return hasSource();
    }

    public boolean stopPlay() {
        return hasSource();
    }

    public boolean pausePlay() {
        return isPlaying();
    }

    public boolean resumePlay() {
        return isPlaying();
    }

    public boolean stopPlayback() {
        return hasSource();
    }

    public boolean startRecord() {
        return isPlaying() && !isRecording();
    }

    public boolean stopRecord() {
        return isRecording();
    }

    public boolean openSound() {
        if (soundOpen) {
            return false;
        }
        soundOpen = true;
        return true;
    }

    public boolean closeSound() {
        if (!soundOpen) {
            return false;
        }
        soundOpen = false;
        return true;
    }

    public boolean startVoiceTalk(int talkMode) {
        if (talking || !isPlaying()) {
            return false;
        }
        talking = true;
        return true;
    }

    public boolean stopVoiceTalk() {
        if (!talking) {
            return false;
        }
        talking = false;
        return true;
    }

    public boolean isEnlarged() {
        return zoomRatio > 1.0F;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public boolean canCapture() {
        return isPlaying() && !isEnlarged();
    }

    public boolean capture() {
        return canCapture();
    }

    /** Mirrors the picture of a playing window (the mirror button); the players send it on. */
    public boolean performAction() {
        return isPlaying();
    }

    public boolean zoomRegion(float scale, CustomRect overlayRect, CustomRect realRect) {
        return singleWindow && isPlaying();
    }

    public boolean controlPtz(int command, boolean stop, boolean isSlow) {
        return isPlaying();
    }

    public boolean ptzLocate(int x, int y, boolean mode) {
        return isPlaying();
    }

    public boolean setVideoQuality(int position, boolean isStartRecord, ShowChannelCompress channelCompress, boolean isSaveQualityInfo) {
        return hasSource();
    }

    /** Whether a fish-eye correction (not the plain picture) is shown. */
    public boolean isFecDisplay() {
        return displayMode != -1 && isFisheyeMode();
    }

    public int getFishEyePlaceMode() {
        return displayIndex;
    }

    public int getFishEyeCorrectMode() {
        return displayMode;
    }

    /** Shows the fish-eye picture of the given place mode in the given correct mode. */
    public boolean switchDisplayMode(int index, int mode) {
        return isPlaying();
    }

    /** Stops everything and frees the player; the listener hears no more of this window. */
    public boolean release() {
        listener = null;
        return true;
    }
}
