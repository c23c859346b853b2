package com.mcu.iVMS.business.play.command;

import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.BaseDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.oblatix.player.EZFECMediaPlayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.ErrorCodeManager;
import unnamed.PlayCommand;

/**
 * One play command: what plays on a surface (device, channel, login id, player) and how far it got.
 */
public class PCCmd {

    public enum CommandStatus {
        STARTING,
        PLAYING,
        STOPPED
    }

    public final SurfaceView surfaceView;
    public final BaseDevice device;
    public final BaseChannel channel;
    /** Login id of the device session (HCNetSDK). */
    public final int userId;
    public final EZFECMediaPlayer player;
    public volatile CommandStatus status = CommandStatus.STARTING;
    /** The playback command this one runs, or null for a plain player start. */
    public final PlayCommand command;
    /** Sub ports showing fisheye corrected views of this command's picture. */
    public final Set<Integer> fecSubPorts = Collections.synchronizedSet(new HashSet<Integer>());
    /** Runs the PTZ commands of the fisheye / PTZ tasks on this command's channel. */
    public final FecProcessor fecProcessor = new FecProcessor();

    /**
     * The device SDK's PTZ command codes (those PtzController2.getCommandCode gives for its moves, zoom
     * and focus) for the app's commands: 0 auto pan (29); 1 to 4 up, down, left, right (21 to 24); 5 to 8 up-left, down-left, up-right,
     * down-right (25, 27, 26, 28); 9/10 zoom in/out (11/12); 11/12 focus near/far (13/14); 13/14 iris
     * open/close (15/16).
     */
    private static final int[] SDK_PTZ_COMMANDS = {29, 21, 22, 23, 24, 25, 27, 26, 28, 11, 12, 13, 14, 15, 16};

    public final class FecProcessor {
        /**
         * Sends the app's PTZ command {@code command} at {@code speed} to the channel as the SDK's code
         * (-1 for a number outside them); {@code stop} ends it. On failure the SDK's reason becomes
         * ErrorCodeManager's last error code.
         */
        public boolean applyFec(boolean stop, int command, int speed) {
            HCNetSDK sdk = HCNetSDK.getInstance();
            int code = command >= 0 && command < SDK_PTZ_COMMANDS.length ? SDK_PTZ_COMMANDS[command] : -1;
            boolean ok = sdk.NET_DVR_PTZControlWithSpeed_Other(getUserId(), channel.getChannelNo(), code, stop ? 1 : 0, speed);
            if (!ok) {
                ErrorCodeManager.getInstance().setLastErrorCode(sdk.NET_DVR_GetLastError());
            }
            return ok;
        }
    }

    public PCCmd(SurfaceView surfaceView, BaseDevice device, BaseChannel channel, int userId, EZFECMediaPlayer player) {
        this.surfaceView = surfaceView;
        this.device = device;
        this.channel = channel;
        this.userId = userId;
        this.player = player;
        this.command = null;
    }

    /** Runs a playback command on its surface; the login id is the command's once it logged in. */
    public PCCmd(PlayCommand command) {
        this.surfaceView = command.surfaceView;
        this.device = command.device;
        this.channel = command.channel;
        this.userId = -1;
        this.player = command.player;
        this.command = command;
    }

    public int getUserId() {
        return command != null ? command.userId : userId;
    }
}
