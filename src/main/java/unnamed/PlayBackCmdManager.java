package unnamed;

import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.BaseDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;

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

    private final Handler handler;
    private final Map<SurfaceView, PCCmd> commands = new ConcurrentHashMap<SurfaceView, PCCmd>();

    public PlayBackCmdManager(Handler handler) {
        this.handler = handler;
    }

    /** Starts the command's player and keeps the command for its surface. */
    public void execute(PCCmd cmd) {
        commands.put(cmd.surfaceView, cmd);
        cmd.status = PCCmd.CommandStatus.STARTING;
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
        return cmd == null ? -1 : cmd.player.createFEC(fecMode, correctType, holder);
    }

    public boolean destroyFecSubPort(SurfaceView surfaceView, int subPort) {
        PCCmd cmd = getCommand(surfaceView);
        return cmd != null && cmd.player.destroyFEC(subPort);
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
}
