package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteFileSearch;

import java.util.Calendar;

/**
 * One playback of a cloud camera as PlayBackControl starts it: the engine that plays (player), the
 * search of the day's recordings it plays from (remoteFileSearch) and the handler both report to.
 * RemotePlayBackHelper runs it.
 */
public final class PlayBackPlayer {
    public final Context context;
    public final Playback player;
    public RemoteFileSearch remoteFileSearch = new RemoteFileSearch();
    /** The fisheye correction mode of the window it plays in (0: none). */
    public final byte fecMode;
    public Handler handler;
    public DeviceInfoEx deviceInfo;
    public CameraInfoEx cameraInfo;

    /** playMode is the engine's (see PlaybackController: 4 plays a cloud camera's device recordings). */
    public PlayBackPlayer(Context context, int playMode, byte fecMode) {
        this.context = context;
        this.player = new PlaybackController(context, playMode);
        this.fecMode = fecMode;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        player.setHandler(handler);
    }

    /** The engine reads the camera's channel of the device. */
    public void setCameraInfo(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        player.setCameraInfo(deviceInfo, cameraInfo, cameraInfo != null ? cameraInfo.getChannelNo() : 0, null);
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        player.setPlaySurface(surfaceHolder);
    }

    /** The time of the picture shown now; null before the first picture. */
    public Calendar getPlayTime() {
        return player.getOSDTime();
    }

    public boolean openSound() {
        return player.openSound();
    }

    public boolean closeSound() {
        return player.closeSound();
    }
}
