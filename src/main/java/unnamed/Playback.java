/*
 * Lets PlayBackPlayer hold a playback engine by this type alone, with PlaybackController behind
 * it; PlayBackPlayer forwards its handler, camera and surface here and reads the picture time and
 * sound results back.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackInfo;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.List;

/**
 * Contract of a playback player (PlaybackController): the camera and recording it plays, the
 * surface it draws on, its play/pause/stop, capture, recording, sound, zoom and its play report.
 */
public interface Playback {

    /**
     * PlayBackPlayer passes the camera's channel number, or 0 when no camera is given, and null
     * for localDeviceInfo.
     */
    void setCameraInfo(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, int channelIndex, DeviceInfoEx localDeviceInfo);

    void setFileInfo(RemotePlayBackFile playBackFile, List<RemoteFileInfo> remoteFiles, List<CloudFile> cloudFiles);

    boolean isSurfaceValid();

    void setHandler(Handler handler);

    void startPlay() throws BaseException;

    void stopPlay();

    void pausePlay() throws BaseException;

    void resumePlay() throws BaseException;

    /**
     * PlayBackPlayer.getPlayTime returns this unchanged, so it is null before the first picture.
     */
    Calendar getOSDTime();

    void startRecord(String recordPath, String capturePath, Resources resources, int captureSize) throws BaseException;

    void stopRecord();

    boolean capturePicture(String capturePath, String captureFile, Resources resources, int captureSize) throws BaseException;

    Bitmap getPicture() throws BaseException;

    /**
     * PlayBackPlayer returns the results of openSound and closeSound to its callers unchanged.
     */
    boolean openSound();

    boolean closeSound();

    void setPlaySurface(SurfaceHolder playSurface);

    SurfaceHolder getPlaySurface();

    void setAbort();

    int getPlayBackType();

    PlayBackReportInfo getPlayBackReportInfo();

    PlayBackInfo getPlayBackInfo();

    int getPlayBackMode();

    long getStreamFlow();

    /**
     * Same parameters as the display region PlaySession sets on its live player.
     */
    boolean setDisplayRegion(boolean enable, CustomRect originalRect, CustomRect currentRect) throws BaseException;

    void setStartTime();

    int getTimeOffset();

    void setSoundOpen(boolean isOpen);

    int searchCloudFileInfo(CloudFile cloudFile, String deviceSerial);

    /**
     * Takes the same FecPlayerControl type that PlaySession hands its live player for a fish-eye
     * camera's correction.
     */
    void setFECMediaPlayer(FecPlayerControl fecPlayer);
}
