/*
 * Contract for a live-view player: surface and handler setup, start, pause, resume and stop,
 * sound, decoding mode, snapshots, recording, display region, stream flow, and reporting.
 * PtzController2 reads getPlayMode to choose its control path. setFECMediaPlayer attaches a
 * FecPlayerControl that manages the FEC views.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.realplay.RealPlayInfo;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

public abstract interface RealPlayer
{
  public abstract void setPlaySurface(SurfaceHolder holder);

  public abstract void startPlay()
    throws BaseException;

  public abstract void setHandler(Handler handler);

  public abstract void setAbort();

  public abstract void stopPlay();

  public abstract boolean isSurfaceValid();

  public abstract boolean openSound();

  public abstract boolean closeSound();

  public abstract boolean switchToHard(boolean hard);

  public abstract Bitmap getPictrue()
    throws BaseException;

  public abstract long getStreamFlow();

  public abstract boolean setDisplayRegion(boolean enable, CustomRect originalRect, CustomRect currentRect)
    throws BaseException;

  public abstract void startRecord(String filePath, String thumbnailPath, Resources resources, int resourceId)
    throws BaseException;

  public abstract boolean capturePicture(String filePath, String thumbnailPath, Resources resources, int resourceId)
    throws BaseException;

  public abstract void stopRecord();

  public abstract void setCameraInfo(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo);

  public abstract void setPlayModeAndWindow(int playMode, int windowIndex);

  public abstract boolean isHard();

  public abstract void setSoundOpen(boolean open);

  public abstract Calendar getOSDTime();

  public abstract void setIsPreRealPlay(boolean preRealPlay);

  public abstract void setReportErrorCode(int errorCode);

  public abstract RealPlayReportInfo getRealPlayReportInfo();

  public abstract RealPlayInfo getRealPlayInfo();

  public abstract String getPlayType();

  /**
   * Hands over the FecPlayerControl that builds and tears down the FEC sub ports for this player.
   */
  public abstract void setFECMediaPlayer(FecPlayerControl fecPlayer);

  /**
   * PtzController2 treats 2 as the LAN path and any other value as the CAS path.
   */
  public abstract int getPlayMode();

  public abstract boolean isPreRealPlay();

  public abstract void setStartTime();

  public abstract int getRealPlayType();

  /** Holds the stream's frames until resumePlay. */
  public abstract void pausePlay();

  /**
   * Counterpart of pausePlay.
   */
  public abstract void resumePlay();
}
