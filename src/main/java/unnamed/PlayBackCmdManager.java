package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.business.play.CustomRect;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.BaseDevice;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;
import com.oblatix.hcnetsdk.EZHCNetStreamParam;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.videogo.util.ThreadManager;

import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Command layer over the device SDK and the player: keeps one play command per surface and runs
 * PTZ and fisheye sub-port commands on the command of a surface.
 */
public class PlayBackCmdManager {

    /** Messages sent to the handler: login done, search done / failed (arg1 error), capture and record saved (obj file). */
    public static final int MSG_LOGIN_FINISH = 137;
    public static final int MSG_SEARCH_SUCCESS = 211;
    public static final int MSG_SEARCH_FAIL = 212;
    public static final int MSG_CAPTURE_SUCCESS = 109;
    public static final int MSG_RECORD_START = 107;

    private final Handler handler;
    private final Map<SurfaceView, PCCmd> commands = new ConcurrentHashMap<SurfaceView, PCCmd>();

    /** Told on the UI thread how the playback commands start, stop and play. */
    public PlayUiHandler.UiCallback uiCallback;
    /** Told on the UI thread the picture time of a playing command. */
    public PlayCommand.OsdTimeCallback osdTimeCallback;
    /** Whether new playback commands open the sound; follows openSound / closeSound. */
    public boolean needAudio = true;

    /** Takes a command's reports to the UI thread, for the command still current on its surface. */
    public final PlayCommand.UiListener uiListener = new PlayCommand.UiListener() {
        @Override
        public void onLoginFinish(PlayCommand cmd) {
            if (isCurrent(cmd)) {
                handler.sendEmptyMessage(MSG_LOGIN_FINISH);
            }
        }

        @Override
        public void onSearchFinish(PlayCommand cmd, boolean isSucc, int errorCode) {
            if (isCurrent(cmd)) {
                handler.obtainMessage(isSucc ? MSG_SEARCH_SUCCESS : MSG_SEARCH_FAIL, errorCode, 0).sendToTarget();
            }
        }

        @Override
        public void onStartFinish(PlayCommand cmd, final boolean isSucc, final int errorCode) {
            PCCmd pcCmd = getCommand(cmd.surfaceView);
            if (!isCurrent(cmd)) {
                return;
            }
            pcCmd.status = isSucc ? PCCmd.CommandStatus.PLAYING : PCCmd.CommandStatus.STOPPED;
            if (!isSucc) {
                ErrorCodeManager.getInstance().setLastErrorCode(errorCode);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (uiCallback != null) {
                        uiCallback.onStartFinishUI(isSucc, errorCode);
                    }
                }
            });
        }

        @Override
        public void onStopFinish(PlayCommand cmd) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (uiCallback != null) {
                        uiCallback.onStopFinishUI();
                    }
                }
            });
        }

        @Override
        public void onPlayFinished(PlayCommand cmd) {
            if (isCurrent(cmd)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uiCallback != null) {
                            uiCallback.onPlayFinishedUI();
                        }
                    }
                });
            }
        }

        @Override
        public void onPlayException(PlayCommand cmd, int errorCode) {
            if (isCurrent(cmd)) {
                ErrorCodeManager.getInstance().setLastErrorCode(errorCode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uiCallback != null) {
                            uiCallback.onPlayExceptionUI();
                        }
                    }
                });
            }
        }
    };

    public final PlayCommand.OsdTimeCallback timeListener = new PlayCommand.OsdTimeCallback() {
        @Override
        public void onOsdTime(final PlayCommand cmd) {
            if (isCurrent(cmd)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (osdTimeCallback != null) {
                            osdTimeCallback.onOsdTime(cmd);
                        }
                    }
                });
            }
        }
    };

    public final PlayCommand.FileListener captureListener = new PlayCommand.FileListener() {
        @Override
        public void onFileSaved(PlayCommand cmd, String fileName) {
            handler.obtainMessage(MSG_CAPTURE_SUCCESS, fileName).sendToTarget();
        }
    };

    public final PlayCommand.FileListener recordListener = new PlayCommand.FileListener() {
        @Override
        public void onFileSaved(PlayCommand cmd, String fileName) {
            handler.obtainMessage(MSG_RECORD_START, fileName).sendToTarget();
        }
    };

    public PlayBackCmdManager(Handler handler) {
        this.handler = handler;
    }

    private boolean isCurrent(PlayCommand cmd) {
        PCCmd pcCmd = getCommand(cmd.surfaceView);
        return pcCmd != null && pcCmd.command == cmd;
    }

    /**
     * Keeps the command for its surface (stopping the one it replaces) and starts it: a playback
     * command runs on a worker thread, a plain one starts its player.
     */
    public void execute(final PCCmd cmd) {
        PCCmd old = commands.put(cmd.surfaceView, cmd);
        if (old != null && old != cmd) {
            stopCommand(old);
        }
        cmd.status = PCCmd.CommandStatus.STARTING;
        if (cmd.command != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cmd.command.run();
                }
            }, "PlayCommand").start();
            return;
        }
        cmd.player.setDisplay(cmd.surfaceView.getHolder());
        cmd.player.start();
        cmd.status = PCCmd.CommandStatus.PLAYING;
    }

    public PCCmd getCommand(SurfaceView surfaceView) {
        return surfaceView == null ? null : commands.get(surfaceView);
    }

    public PCCmd.CommandStatus getCommandStatus(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd == null ? PCCmd.CommandStatus.STOPPED : cmd.status;
    }

    public boolean isPlaying(SurfaceView surfaceView) {
        return getCommandStatus(surfaceView) == PCCmd.CommandStatus.PLAYING;
    }

    public BaseDevice getDevice(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd == null ? null : cmd.device;
    }

    public BaseChannel getChannel(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd == null ? null : cmd.channel;
    }

    /** Sends a preset command (19 set, 20 clear, 21 go to) for preset number status, as ptzLocate. */
    public boolean ptzControl(SurfaceView surfaceView, int command, int status) {
        return ptzLocate(surfaceView, command, status);
    }

    /** Fisheye correction needs a playing command. */
    public boolean isFecSupported(SurfaceView surfaceView) {
        return isPlaying(surfaceView);
    }

    /** Returns the new sub port, or -1 when nothing plays on the surface. */
    public int createFecSubPort(SurfaceView surfaceView, int fecMode, int correctType, SurfaceHolder holder) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null) {
            return -1;
        }
        int subPort = cmd.player.createFEC(fecMode, correctType, holder);
        if (subPort >= 0) {
            cmd.fecSubPorts.add(subPort);
        }
        return subPort;
    }

    public boolean destroyFecSubPort(SurfaceView surfaceView, int subPort) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null || !cmd.player.destroyFEC(subPort)) {
            return false;
        }
        cmd.fecSubPorts.remove(subPort);
        return true;
    }

    /** Whether fisheye corrected views of the surface's picture are open. */
    public boolean isFisheye(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && !cmd.fecSubPorts.isEmpty();
    }

    public boolean setFecParam(SurfaceView surfaceView, int subPort, Player.FISHEYE_PARAM param) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.setParamFEC(subPort, param.updateType, param.zoom, param.wideScanOffset,
                param.ptzParam.ptzPositionX, param.ptzParam.ptzPositionY, param.cycleParam.radiusLeft,
                param.cycleParam.radiusRight, param.cycleParam.radiusTop, param.cycleParam.radiusBottom);
    }

    /** Shows the main picture of the surface's player on the holder (null hides it). */
    public void setSurfaceHolder(SurfaceView surfaceView, SurfaceHolder holder) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd != null) {
            cmd.player.setDisplay(holder);
        }
    }

    /** Stops what plays on the surface and forgets its command; false when nothing did. */
    public boolean stop(SurfaceView surfaceView) {
        PCCmd cmd = surfaceView == null ? null : commands.remove(surfaceView);
        if (cmd == null) {
            return false;
        }
        stopCommand(cmd);
        return true;
    }

    private void stopCommand(PCCmd cmd) {
        cmd.status = PCCmd.CommandStatus.STOPPED;
        if (cmd.command != null) {
            cmd.command.stop();
        } else {
            cmd.player.stop();
        }
    }

    /** The picture the surface shows now, or null. */

    /** The start result a live view hears when the stream needs another verification code. */
    public static final int ERROR_VERIFICATION_CODE = 8201;
    /** Progress (arg1, percent) of a live start, sent to the handler. */
    public static final int MSG_LOADING = 0x89;

    /** Told, on the handler's thread, how live starts went and what happens to their streams. */
    public UiCallbackHolder.PlayStateListener playStateListener;

    /** The files being recorded, by surface. */
    private final Map<SurfaceView, String> recordFiles = new ConcurrentHashMap<SurfaceView, String>();

    /** The live start still running for each surface; registration and stopPlay lock on it. */
    private final Map<SurfaceView, Runnable> pendingStarts = new ConcurrentHashMap<SurfaceView, Runnable>();

    /**
     * Starts the live stream of the channel on the surface, on a worker thread: logs in to the
     * device (keeping the session in device.userId), then plays the channel's stream. The result
     * reaches playStateListener.onStartFinish.
     */
    public void startPlay(final SurfaceView surfaceView, final LocalDevice device, final LocalChannel channel) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                HCNetSDK sdk = HCNetSDK.getInstance();
                if (device.userId < 0) {
                    int userId = sdk.NET_DVR_Login_V30(device.ipDomainAddress, device.port, device.getUserName(), device.getPassword(), null);
                    if (userId < 0) {
                        int error = sdk.NET_DVR_GetLastError();
                        ErrorCodeManager.getInstance().setLastErrorCode(error);
                        notifyStart(false, error);
                        return;
                    }
                    device.userId = userId;
                }
                handler.obtainMessage(MSG_LOADING, 50, 0).sendToTarget();
                EZFECMediaPlayer player = new EZFECMediaPlayer(PlayerEnvironment.getInstance().streamClientManager);
                final PCCmd cmd = new PCCmd(surfaceView, device, channel, device.userId, player);
                EZHCNetStreamParam param = new EZHCNetStreamParam();
                param.iUserId = device.userId;
                param.iChannelNumber = channel.getChannelNo();
                param.iStreamType = channel.streamType;
                player.setDataSource(param, device.verificationCode != null);
                player.setSecretKey(device.verificationCode);
                player.setOnInfoListener(new EZMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaInfo info) {
                        if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED) {
                            cmd.status = PCCmd.CommandStatus.PLAYING;
                            notifyStart(true, 0);
                        }
                        return true;
                    }
                });
                player.setOnErrorListener(new EZMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(EZMediaPlayer mediaPlayer, EZMediaPlayer.MediaError error, int detailErrorCode) {
                        boolean started = cmd.status == PCCmd.CommandStatus.PLAYING;
                        cmd.status = PCCmd.CommandStatus.STOPPED;
                        if (commands.remove(surfaceView, cmd)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cmd.player.release();
                                }
                            });
                        }
                        if (started) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (playStateListener != null) {
                                        playStateListener.onStreamInterrupted();
                                    }
                                }
                            });
                            return true;
                        }
                        int code = error == EZMediaPlayer.MediaError.MEDIA_ERROR_SECRET_KEY ? ERROR_VERIFICATION_CODE : detailErrorCode;
                        ErrorCodeManager.getInstance().setLastErrorCode(code);
                        notifyStart(false, code);
                        return true;
                    }
                });
                synchronized (pendingStarts) {
                    if (pendingStarts.get(surfaceView) != this) {
                        player.release();
                        return;
                    }
                    pendingStarts.remove(surfaceView);
                    PCCmd old = commands.put(surfaceView, cmd);
                    if (old != null) {
                        stopCommand(old);
                        if (old.command == null) {
                            old.player.release();
                        }
                    }
                    player.setDisplay(surfaceView.getHolder());
                    player.start();
                }
            }
        };
        pendingStarts.put(surfaceView, task);
        ThreadManager.getDefaultPool().execute(task);
    }

    private void notifyStart(final boolean result, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playStateListener != null) {
                    playStateListener.onStartFinish(result, errorCode);
                }
            }
        });
    }

    /** Stops and frees the player of the surface; the device session stays open. */
    public void stopPlay(SurfaceView surfaceView) {
        PCCmd cmd;
        synchronized (pendingStarts) {
            pendingStarts.remove(surfaceView);
            cmd = commands.remove(surfaceView);
        }
        if (cmd != null) {
            cmd.status = PCCmd.CommandStatus.STOPPED;
            cmd.player.release();
        }
        recordFiles.remove(surfaceView);
    }

    public boolean openSound(SurfaceView surfaceView) {
        needAudio = true;
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.playSound();
    }

    public boolean closeSound(SurfaceView surfaceView) {
        needAudio = false;
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.stopSound();
    }

    public boolean isSoundOpen(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.isSoundPlaying();
    }

    /**
     * Has the device convert the surface's playback stream to the parameters, or (null) play it as
     * stored again. The conversion applies from the next start.
     */
    public boolean convertStream(SurfaceView surfaceView, ConvertStreamPara para) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return false;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        boolean ok = para == null
                ? sdk.NET_DVR_PlayBackConvert(cmd.getUserId(), cmd.channel.getChannelNo(), -1, 0, 0)
                : sdk.NET_DVR_PlayBackConvert(cmd.getUserId(), cmd.channel.getChannelNo(), para.resolutionIndex,
                        para.frameRateIndex, para.bitrateIndex);
        if (!ok) {
            ErrorCodeManager.getInstance().setLastErrorCode(sdk.NET_DVR_GetLastError());
        }
        return ok;
    }

    /**
     * The days (1-31) of the month of the given day on which the device's recording search finds
     * recordings of the channel, each day a recording touches (one past midnight counts on both);
     * logs in first when the device holds no session. None when the login or the search fails.
     */
    public Set<Integer> getRecordDays(LocalDevice device, LocalChannel channel, Calendar month) {
        Set<Integer> days = new HashSet<Integer>();
        HCNetSDK sdk = HCNetSDK.getInstance();
        Calendar start = new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        Calendar stop = (Calendar) start.clone();
        stop.add(Calendar.MONTH, 1);
        int handle = LoginManager.getInstance().login(device)
                ? sdk.NET_DVR_FindFile_V30(device.userId, channel.getChannelNo(), start, stop) : -1;
        if (handle < 0) {
            return days;
        }
        Calendar[] startStop = new Calendar[2];
        int result;
        while ((result = sdk.NET_DVR_FindNextFile_V30(handle, startStop)) == HCNetSDK.NET_DVR_FILE_SUCCESS
                || result == HCNetSDK.NET_DVR_ISFINDING) {
            if (result == HCNetSDK.NET_DVR_ISFINDING) {
                continue;
            }
            for (Calendar day = new GregorianCalendar(startStop[0].get(Calendar.YEAR), startStop[0].get(Calendar.MONTH),
                    startStop[0].get(Calendar.DAY_OF_MONTH)); day.before(startStop[1]); day.add(Calendar.DAY_OF_MONTH, 1)) {
                if (day.get(Calendar.MONTH) == start.get(Calendar.MONTH)) {
                    days.add(day.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        sdk.NET_DVR_FindClose_V30(handle);
        return days;
    }

    /** The size of the picture playing on the surface, or null when nothing plays. */
    public Resolution2 getResolution(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd == null ? null : new Resolution2(cmd.player.getVideoWidth(), cmd.player.getVideoHeight());
    }

    /**
     * Shows only the part of the picture that realRect (the picture as drawn) puts inside
     * eRect (the surface); enable false shows the whole picture again.
     */
    public boolean setZoom(SurfaceView surfaceView, boolean enable, CustomRect realRect, CustomRect eRect) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null) {
            return false;
        }
        if (!enable) {
            return cmd.player.setDisplayRegion(null);
        }
        float width = realRect.right - realRect.left;
        float height = realRect.bottom - realRect.top;
        int videoWidth = cmd.player.getVideoWidth();
        int videoHeight = cmd.player.getVideoHeight();
        Player.MPRect region = new Player.MPRect();
        region.left = (int) ((eRect.left - realRect.left) / width * videoWidth);
        region.top = (int) ((eRect.top - realRect.top) / height * videoHeight);
        region.right = (int) ((eRect.right - realRect.left) / width * videoWidth);
        region.bottom = (int) ((eRect.bottom - realRect.top) / height * videoHeight);
        return cmd.player.setDisplayRegion(region);
    }

    /** The picture on the surface now, or null when nothing plays. */
    public Bitmap getLastFrame(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd == null ? null : cmd.player.capture();
    }

    /** Whether a fisheye-corrected view of the surface's player is open. */
    public boolean isFecDisplay(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.hasFEC();
    }

    /**
     * Saves the picture on the surface as a JPEG: a playback's through its command (the file comes
     * to the handler as MSG_CAPTURE_SUCCESS), a live picture under storageDir/Pictures.
     */
    public boolean capture(SurfaceView surfaceView) {
        PCCmd pcCmd = getCommand(surfaceView);
        if (pcCmd != null && pcCmd.command != null) {
            return pcCmd.command.capture();
        }
        Bitmap bitmap = getLastFrame(surfaceView);
        if (bitmap == null) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return false;
        }
        File file = new File(newMediaPath(surfaceView, "Pictures") + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records the surface's stream to a file: a playback's through its command, a live stream into
     * storageDir/Records; the handler gets the file as MSG_RECORD_START.
     */
    public boolean startRecord(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return false;
        }
        if (cmd.command != null) {
            return cmd.command.startRecord();
        }
        String path = newMediaPath(surfaceView, "Records") + ".mp4";
        if (!cmd.player.startRecording(path, 0)) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return false;
        }
        recordFiles.put(surfaceView, path);
        handler.obtainMessage(MSG_RECORD_START, path).sendToTarget();
        return true;
    }

    public boolean isRecording(SurfaceView surfaceView) {
        return recordFiles.containsKey(surfaceView);
    }

    public boolean stopRecord(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd != null && cmd.command != null) {
            return cmd.command.stopRecord();
        }
        if (cmd == null || recordFiles.remove(surfaceView) == null) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return false;
        }
        cmd.player.stopRecording();
        return true;
    }

    private String newMediaPath(SurfaceView surfaceView, String folder) {
        PCCmd cmd = getCommand(surfaceView);
        return LocalInfoManager.getInstance().newMediaPath(folder, cmd.device.getName(), cmd.channel.getChannelNo());
    }

    /**
     * Sets (19), clears (20) or goes to (21) the preset with that number on the channel playing on
     * the surface, with the SDK's SET_PRESET (8), CLE_PRESET (9) and GOTO_PRESET (39). On failure
     * the SDK's reason becomes ErrorCodeManager's last error code.
     */
    public boolean ptzLocate(SurfaceView surfaceView, int command, int presetNo) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return false;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        int sdkCommand = command == 19 ? 8 : command == 20 ? 9 : 39;
        boolean ok = sdk.NET_DVR_PTZPreset_Other(cmd.getUserId(), cmd.channel.getChannelNo(), sdkCommand, presetNo);
        if (!ok) {
            ErrorCodeManager.getInstance().setLastErrorCode(sdk.NET_DVR_GetLastError());
        }
        return ok;
    }
}
