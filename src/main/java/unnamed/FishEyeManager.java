/*
 * Switches a surface view's playback between plain output and fisheye-corrected output, which is
 * split across up to four sub-ports that each draw on their own SurfaceHolder. Callers register
 * holders with setSurfaceHolder and choose a correction with setFecMode. A correction type of -1
 * restores plain output. Any other type tears down existing sub-ports, detaches the main holder
 * and hands creation to SubPortCreateTask on the long pool. The holder array, the sub-port ids (-1
 * meaning none) and the mode fields are shared with that task, which reads them while holding this
 * object's lock.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

/**
 * 负责鱼眼播放控制的类
 */
public final class FishEyeManager {

    static final String logTag = FishEyeController.class.getName();

    PlayBackCmdManager playerWrapper;
    SurfaceViewProvider surfaceViewProvider;

    int sourceType = 3;
    /**
     * Sub-port id for each window slot; -1 means the slot has no sub-port, and the constructor
     * sets every slot to -1.
     */
    int[] playerSubPorts = new int[4];
    /**
     * -1 means plain output with no correction applied.
     */
    int fecCorrectType = -1;
    int fecMode = 3;
    SurfaceHolder[] fecSurfaceHolders = new SurfaceHolder[4];

    // The camera's mount type (3: no fisheye view), read from the device once; mountTypeLoaded
    // marks it read.
    int mountType;
    boolean mountTypeLoaded;

    // 标识是否激活Fec
    boolean isActive = false;

    private void resetPlayerSubPorts() {
        for (int i = 0; i < playerSubPorts.length; i++) {
            playerSubPorts[i] = -1;
        }
    }

    /**
     * FishEyeComponent 初始化
     */
    public FishEyeManager(SurfaceViewProvider surfaceViewProvider,PlayBackCmdManager playerWrapper) {
        this.playerWrapper = playerWrapper;
        this.surfaceViewProvider = surfaceViewProvider;
        LogUtil.debugLog("FishEyeComponent","FishEyeManager init") ;
        resetPlayerSubPorts();
    }

    public final boolean isSupported() {
        return playerWrapper.isFecSupported(surfaceViewProvider.getSurfaceView());
    }

    public final void setSurfaceHolder(final int index, SurfaceHolder holder) {
        if (index < 0|| index >= 4) {
            LogUtil.warnLog(logTag, "setFECPlayerView return index:" + index);

            return;
        }
        LogUtil.debugLog(logTag, "setFECPlayerView index:" + index + ",holder:" + holder);

        fecSurfaceHolders[index] = holder;
        // Clearing the holder of a slot that still has a sub-port schedules that sub-port's
        // release. The check is repeated under the lock because setFecMode or the create task may
        // change the slot in the meantime.
        if (playerSubPorts[index]!=-1
                && fecSurfaceHolders[index] == null) {
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (FishEyeManager.this) {
                        if (playerSubPorts[index] != -1
                                && fecSurfaceHolders[index] == null) {
                            releaseSubPort(index);
                        }
                    }
                }
            });
        }
    }

    private void releaseSubPort(int index){
        if(playerSubPorts[index] != -1){
            // Setting the slot back to -1 stops it from being destroyed twice and lets the create
            // task fill it again.
            playerWrapper.destroyFecSubPort(surfaceViewProvider.getSurfaceView(), playerSubPorts[index]);
            playerSubPorts[index] = -1;
        }
    }

    /**
     * 销毁所有的分窗
     */
    private void destroySubPorts() {
        LogUtil.debugLog(logTag, "destoryFECSubPorts mFECCorrectType:" + fecCorrectType);
        for (int i = 0; i < playerSubPorts.length; i++) {
            releaseSubPort(i);
        }
    }

    /**
     * 重置鱼眼为原始输出模式
     */
    private synchronized void resetFec(){
        destroySubPorts();
        fecCorrectType = -1;
        // Hands the view's own holder back to the player so the unsplit picture is drawn again.
        playerWrapper.setSurfaceHolder(surfaceViewProvider.getSurfaceView(), surfaceViewProvider.getSurfaceView().getHolder());
    }

    public final synchronized void setFecMode(int mode, int correctType){
        if(correctType == -1){
            resetFec();
        } else {
            destroySubPorts();
            // The main holder is detached before sub-ports are created, so output goes only to the
            // fisheye windows.
            playerWrapper.setSurfaceHolder(surfaceViewProvider.getSurfaceView(), null);

            this.fecMode = mode;
            this.fecCorrectType = correctType;
            // Creation runs only when slot 0 is empty and has a holder. Otherwise the call is just
            // logged, and setFecMode must be called again once holder 0 is set.
            if(playerSubPorts[0] == -1
                    && fecSurfaceHolders[0] != null) {
                ThreadManager.getLongPool().execute(new SubPortCreateTask(this));
            }else{
                LogUtil.warnLog(logTag, "createFECSubPorts mPlayerSubPorts"+ playerSubPorts[0]
                            +",mFecSurfaceHolders:"+ fecSurfaceHolders[0]);

            }
        }
    }

}
