package unnamed;

import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import android.graphics.Bitmap;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.BaseDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;

import org.MediaPlayer.PlayM4.Player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Command layer over the device SDK and the player: keeps one play command per surface and runs
 * PTZ and fisheye sub-port commands on the command of a surface.
 */
public class PlayBackCmdManager {

    /** PTZ speed passed to the SDK. */
    private static final int PTZ_SPEED = 4;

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

    /** Sends a PTZ command (status 0 starts, 1 stops) to the channel playing on the surface. */
    public boolean ptzControl(SurfaceView surfaceView, int command, int status) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null) {
            return false;
        }
        return cmd.fecProcessor.applyFec(status != 0, command, PTZ_SPEED);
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
    public Bitmap getLastFrame(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd == null ? null : cmd.player.capture();
    }

    /** Saves the picture of the surface's playback to a file; the file comes to the handler as MSG_CAPTURE_SUCCESS. */
    public boolean capture(SurfaceView surfaceView) {
        PlayCommand cmd = getPlayCommand(surfaceView);
        return cmd != null && cmd.capture();
    }

    /** Records the surface's playback to a file; the file comes to the handler as MSG_RECORD_START. */
    public boolean startRecord(SurfaceView surfaceView) {
        PlayCommand cmd = getPlayCommand(surfaceView);
        return cmd != null && cmd.startRecord();
    }

    public boolean stopRecord(SurfaceView surfaceView) {
        PlayCommand cmd = getPlayCommand(surfaceView);
        return cmd != null && cmd.stopRecord();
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

    /** The playback command on the surface; null (with the SDK's order error) when none runs there. */
    private PlayCommand getPlayCommand(SurfaceView surfaceView) {
        PCCmd cmd = getCommand(surfaceView);
        if (cmd == null || cmd.command == null) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.NET_DVR_ORDER_ERROR);
            return null;
        }
        return cmd.command;
    }
}
