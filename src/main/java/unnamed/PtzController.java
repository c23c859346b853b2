/*
 * Sends pan/tilt/zoom commands for one play window. sendPtzCommand wraps a command and the current
 * speed in a FecPlayTask and queues it through LoopCommandManager. The task's callback closes the
 * loading dialog, tracks in isPlaying whether command 0 is running, and shows a "device-channel
 * [error]" toast on failure. sendPtzCommandAsync instead calls the command manager's ptzControl on
 * a new thread and reports failures through the handler. schedulePtzCommand and schedulePtzAction
 * delay a command by 300 ms and use static counters so that only the last of a burst is sent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hikvision.hikconnect.realplay.PlayWindowAngent;
import com.mcu.iVMS.base.loop.LoopCommand;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.BaseDevice;
import com.mcu.iVMS.entity.channel.BaseChannel;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;

/**
 * 云台控制
 */
public class PtzController {

    private static final String TAG = PtzController.class.getName();

    private PlayWindowAngent playWindow;
    /**
     * Set true by a successful command-0 start and false by a successful command-0 stop;
     * sendPtzCommandAsync reads it to stop that command first.
     */
    public boolean isPlaying = false;
    /**
     * Copied into speed when an instance is built, so changing it later affects only controllers
     * and listeners created afterwards.
     */
    public static int defaultSpeed = 5;
    public int speed = defaultSpeed;

    // 云台操作指令管理
    private PlayBackCmdManager controller;
    // 转圈框
    private LoadingDialog progressDialog;

    // 延时任务计数，只执行最后一个延时任务
    private static int pendingMoveCount = 0; // schedulePtzCommand 中待执行的任务数
    /**
     * Both counters are static, so delayed tasks from every PtzController instance share them.
     */
    private static int pendingPresetCount = 0;// schedulePtzAction 中待执行的任务数

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that creates the PtzController; the worker thread in sendPtzCommandAsync posts its
     * toasts here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 0x56 is the code sendPtzCommandAsync puts on its message, and msg.obj carries
                // the finished toast text.
                case 0x56:
                    Utils.showToast(PtzController.this.playWindow.surfaceView.getContext(), msg.obj.toString());
                    break;
            }
        }
    };

    public PtzController(PlayWindowAngent playWindow, PlayBackCmdManager cmdManage) {
        this.playWindow = playWindow;
        this.controller = cmdManage;
    }

    public final void sendPtzCommand(final int command, final boolean stop, final View v) {

        // Only command 0 shows the non-cancelable loading dialog; the result callback closes it
        // whatever the outcome.
        if (command == 0) {
            progressDialog = new LoadingDialog(playWindow.surfaceView.getContext());
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // speed is read at the moment of this call, which is why DelayedPtzCommand swaps it around
        // its call.
        FecPlayTask ptzCommandTask = new FecPlayTask(playWindow.surfaceView, controller, stop, command, speed, new FecPlayTask.FecResultCallback() {
            @Override
            public void onResult(int command, final boolean stop, boolean succ, int errorCode) {

                LogUtil.debugLog(TAG, "command = " + command + ",isStop = " + stop + ",succ = " + succ + ",errorCode = " + errorCode);
                // The dialog exists only after a command 0, so the null check covers every other
                // command.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Only a successful command 0 changes isPlaying and the view's selected state: a
                // start sets both true, a stop sets both false.
                if (command == 0 && succ) {
                    isPlaying = !stop;
                    if (v != null) {
                        ((Activity) playWindow.surfaceView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setSelected(!stop);
                            }
                        });
                    }
                }

                // 云台错误提示
                if (!succ && !stop) {
                    String showwEr = ErrorCodeManager.getInstance().getErrorMessage(errorCode);
                    StringBuffer strBuf = new StringBuffer();
                    BaseDevice devicInfo = PtzController.this.controller.getDevice(PtzController.this.playWindow.surfaceView);
                    BaseChannel channelInfo = PtzController.this.controller.getChannel(PtzController.this.playWindow.surfaceView);
                    strBuf.append(devicInfo == null ? "" : devicInfo.getName()).append("-")
                            .append(channelInfo==null?"":channelInfo.name).append(" [")
                            .append(showwEr).append("]");
                    // 弹窗提示
                    Utils.showToast(playWindow.surfaceView.getContext(), strBuf.toString());
                }
            }
        });
        // The command runs only when LoopCommandManager processes the list; this method returns at
        // once.
        LoopCommand loopcmd = new LoopCommand(LoopCommand.CmdType.PTZ, ptzCommandTask);
        ArrayList<LoopCommand> cmdList = new ArrayList<LoopCommand>();
        cmdList.add(loopcmd);
        LoopCommandManager.getInstance().addCommands(cmdList);

        // 更新当前播放窗口显示预置点状态
        if(command==9||command==10){
            playWindow.updatePresetState(stop,command);
        }
    }


    /**
     * 云台指令--异步
     */
    public final void sendPtzCommandAsync(final int command,final int status){

        // Does nothing unless the window's command status is PLAYING.
        if (controller.getCommandStatus(playWindow.surfaceView) == PCCmd.CommandStatus.PLAYING) {

            // 关闭云台
            if (isPlaying) {
                // A running command 0 is stopped first; that stop is only queued, and this method
                // does not wait for it.
                sendPtzCommand(0, true, null);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On a false result the error text comes from ErrorCodeManager's last error
                    // code.
                    boolean result = controller.ptzControl(playWindow.surfaceView,command,status);
                    if (!result) {
                        int errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                        String showError = ErrorCodeManager.getInstance().getErrorMessage(errorCode);
                        StringBuffer strBuf = new StringBuffer();
                        BaseDevice devicInfo = controller.getDevice(playWindow.surfaceView);
                        BaseChannel channelInfo = controller.getChannel(playWindow.surfaceView);
                        strBuf.append(devicInfo == null ? "" : devicInfo.getName()).append("-")
                                .append(channelInfo==null?"":channelInfo.name).append(" [")
                                .append(showError).append("]");
                        // The toast text goes through the handler so it is shown on the handler's
                        // thread, not on this worker thread.
                        Message msg = handler.obtainMessage();
                        msg.what = 0x56;
                        msg.obj = strBuf.toString();
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }

    }


    public final void schedulePtzCommand(int cmd, boolean stop, int speed) {
        // The task's constructor raises pendingMoveCount at once; the task runs 300 ms later on
        // the handler's thread.
        handler.postDelayed(new DelayedPtzCommand(cmd, stop, speed), 300L);
    }

    public final void schedulePtzAction(int cmd, int speed) {
        handler.postDelayed(new DelayedPtzNotify(cmd, speed), 300L);
    }


    /**
     * Debounces bursts: every run lowers the shared count, and only the run that finds it at 1
     * sends. Example: three calls within 300 ms raise it to 3; the first two runs drop it to 2 and
     * 1 and skip, and the third sends.
     */
    public final class DelayedPtzCommand implements Runnable {
        private int cmd = -1;
        private boolean stop = false;
        private int speed = -1;

        public DelayedPtzCommand(int cmd, boolean stop, int speed) {
            PtzController.pendingMoveCount++;
            this.cmd = cmd;
            this.stop = stop;
            this.speed = speed;
        }

        public final void run() {
            if (PtzController.pendingMoveCount == 1) {
                PtzController.pendingMoveCount--;
                // sendPtzCommand reads the controller's speed, so it is swapped for this task's
                // speed and restored right after.
                int oldSpeed = PtzController.this.speed;
                PtzController.this.speed = speed;
                PtzController.this.sendPtzCommand(cmd, stop, null);
                PtzController.this.speed = oldSpeed;
            } else {

                PtzController.pendingMoveCount--;
            }

        }
    }

    /**
     * Same debounce on pendingPresetCount, always sending a stop and then updating the window's
     * preset state with stop set to true.
     */
    public final class DelayedPtzNotify implements Runnable {
        private int cmd = -1;
        private boolean stop = false;
        private int speed = -1;

        public DelayedPtzNotify(int id, int speed) {
            PtzController.pendingPresetCount++;
            this.cmd = id;
            this.stop = true;
            this.speed = speed;
        }

        public final void run() {
            if (PtzController.pendingPresetCount == 1) {
                PtzController.pendingPresetCount--;
                PtzController.this.sendPtzCommand(cmd, stop, null);

                // 更新播放窗口状态
                PtzController.this.playWindow.updatePresetState(stop, cmd);
            } else {
                PtzController.pendingPresetCount--;
            }

        }


    }





    /*安防云台指令类型*/
    public static int convertPtzCommand(int command) {
        // Maps 0..7 through a fixed table, for example 0 to 4, 3 to 6 and 6 to 1; any value
        // outside 0..7 gives -1.
        int type = -1;
        switch (command) {
            case 0:
                type = 4;
                break;
            case 1:
                type = 8;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 6;
                break;
            case 4:
                type = 3;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 1;
                break;
            case 7:
                type = 7;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

}
