/*
 * Manages fisheye correction for one play window through up to four sub ports, each rendering into
 * its own registered SurfaceHolder slot. Callers register holders with setFecSurfaceHolder, then
 * call startFec. startFec tears down existing sub ports, detaches the main surface, records mode
 * and type, and creates the sub ports on a pool thread: four with fixed view points for type 0,
 * one for types 1 and 2. Type -1 restores the main surface instead. A value of -1 in subPorts
 * marks an empty slot. The background work locks the controller itself, the same monitor the
 * synchronized methods use.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hikvision.hikconnect.realplay.PlayWindowAngent;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import org.MediaPlayer.PlayM4.Player;

public class FishEyeController
{
    /* 日志 */
    static final String LOG_TAG = FishEyeController.class.getName();

    /* 默认矫正模式 */
    public int defaultFecMode = 3;

    /* 所有的鱼眼子PORT */
    int[] subPorts = new int[4];

    /* 鱼眼类型 */
    int fecCorrectType = -1;

    /* 矫正模式 */
    int fecMode = 3;

    /* 所有的鱼眼播放窗口Holder */
    SurfaceHolder[] fecSurfaceHolders = new SurfaceHolder[4];

    /* 播放命令管理对象 */
    public PlayBackCmdManager playControl;

    /* 播放窗口 */
    public PlayWindowAngent playWindow;

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param playWindow PlayWindowAngent
     * @param playControl PlayBackCmdManager
     */
    public FishEyeController(PlayWindowAngent playWindow, PlayBackCmdManager playControl)
    {
        this.playControl = playControl;
        this.playWindow = playWindow;
        LogUtil.debugLog("FishEyeComponent", "FishEyeManager init");
        // Every slot must start at -1, because Java's default of 0 would look like a live sub port
        // to destroySubPort and to startFec's slot 0 check.
        resetSubPorts();
    }

    /**
     * <p>
     * Description: 重置subPort
     * </p>
     */
    private void resetSubPorts()
    {
        for (int i = 0; i < subPorts.length; i++)
        {
            subPorts[i] = -1;
        }
    }

    /**
     * <p>
     * Description: 是否正在播放
     * </p>
     * 
     * @return
     */
    public final boolean isPlaying()
    {
        return playControl.isPlaying(playWindow.surfaceView);
    }

    /** 返回鱼眼是否开启 */
    public final boolean isFecEnabled()
    {
        // Only the public defaultFecMode decides this, with 3 meaning off; the fecMode passed to
        // startFec is not consulted.
        return defaultFecMode != 3;
    }

    /**
     * <p>
     * Description: Set SurfaceHolder Of FishEye
     * </p>
     * 
     * @param index int
     * @param holder SurfaceHolder
     */
    public final void setFecSurfaceHolder(final int index, final SurfaceHolder holder)
    {
        // Valid slots are 0 to 3; any other index only logs a warning.
        if (index >= 0 && index < fecSurfaceHolders.length)
        {
            LogUtil.debugLog(LOG_TAG, "setFECPlayerView index:" + index + ",holder:" + holder);
            fecSurfaceHolders[index] = holder;
            // Storing a non-null holder never creates a sub port here, because creation happens
            // only in startFec. Clearing a slot's holder to null while its sub port is live
            // schedules that port's destruction on the pool.
            if (subPorts[index] != -1 && fecSurfaceHolders[index] == null)
            {
                ThreadManager.getLongPool().execute(new Runnable() {

                    @Override
                    public void run()
                    {
                        synchronized (FishEyeController.this)
                        {
                            // The check is repeated under the lock, since startFec or another
                            // holder change may have refilled the slot or destroyed the port
                            // before the task ran.
                            if (subPorts[index] != -1 && fecSurfaceHolders[index] == null)
                            {
                                destroySubPort(index);
                            }
                        }

                    }
                });

            }
        } else
        {
            LogUtil.warnLog(LOG_TAG, "setFECPlayerView return index:" + index);
        }
    }

    /**
     * <p>
     * Description: Destroy SubPort By Index
     * </p>
     * 
     * @param index int
     */
    private void destroySubPort(int index)
    {
        if (subPorts[index] != -1)
        {
            // Sub ports are destroyed through the main surface view's command, and the slot is
            // reset to -1 so that repeated calls do nothing.
            playControl.destroyFecSubPort(playWindow.surfaceView, subPorts[index]);
            subPorts[index] = -1;
        }
    }

    /**
     * <p>
     * Description: Destroy All SubPorts
     * </p>
     */
    private void destroySubPorts()
    {
        LogUtil.debugLog(LOG_TAG, "destoryFECSubPorts mFECCorrectType:" + fecCorrectType);
        for (int i = 0; i < subPorts.length; i++)
        {
            destroySubPort(i);
        }
    }

    /**
     * <p>
     * Description: Reset Fish Eye Correct Mode
     * </p>
     */
    private synchronized void resetFecMode()
    {
        // Besides destroying the sub ports and clearing the type, this hands the main surface
        // holder back to the play command so ordinary video renders again.
        destroySubPorts();
        fecCorrectType = -1;
        playControl.setSurfaceHolder(playWindow.surfaceView, playWindow.surfaceView.getHolder());
    }

    /**
     * <p>
     * Description: Start Fish Eye Correct
     * </p>
     * 
     * @param fecMode int
     * @param correctType int
     */
    public final synchronized void startFec(final int fecMode, final int correctType)
    {
        // A correct type of -1 ends correction instead of starting it.
        if (correctType == -1)
        {
            resetFecMode();
        } else
        {
            destroySubPorts();
            // The old sub ports are destroyed first, then the main surface is detached with a null
            // holder, so only the new sub ports draw.
            playControl.setSurfaceHolder(playWindow.surfaceView, (SurfaceHolder) null);
            this.fecMode = fecMode;
            fecCorrectType = correctType;

            // Slot 0 was just emptied, so in effect creation waits on a holder having been
            // registered for slot 0. Without one, only a warning is logged and nothing is created.
            if (subPorts[0] == -1 && fecSurfaceHolders[0] != null)
            {
                ThreadManager.getLongPool().execute(new Runnable() {

                    @Override
                    public void run()
                    {
                        synchronized (FishEyeController.this)
                        {
                            if (subPorts[0] == -1 && fecSurfaceHolders[0] != null)
                            {
                                LogUtil.debugLog(LOG_TAG, "createFECSubPorts mFECCorrectType:"
                                        + fecCorrectType);
                                // The fields are read when the task runs, not the arguments, so a
                                // later startFec that lands first decides what is built.
                                switch (fecCorrectType)
                                {
                                    case 0:
                                        for (int i = 0; i < subPorts.length; i++)
                                        {
                                            float y = 0.5f;
                                            float x = 0.5f;
                                            subPorts[i] = playControl.createFecSubPort(playWindow.surfaceView,
                                                    FishEyeController.this.fecMode, fecCorrectType,
                                                    fecSurfaceHolders[i]);
                                            // 计算不同窗口的位置点
                                            if (i == 0)
                                            {
                                                // The four slots get points at (0.3, 0.3), (0.7,
                                                // 0.3), (0.3, 0.7) and (0.7, 0.7), each 0.2 from the
                                                // centre on both axes, so each sub view aims at a
                                                // different part of the image.
                                                x = 0.3f;

                                                y = 0.3f;
                                            } else if (i == 1)
                                            {
                                                x = 0.7f;

                                                y = 0.3f;
                                            } else if (i == 2)
                                            {
                                                x = 0.3f;

                                                y = 0.7f;
                                            } else if (i == 3)
                                            {
                                                x = 0.7f;

                                                y = 0.7f;
                                            }
                                            // 将更新矫正显示位置点
                                            SurfaceView surfaceView = playWindow.surfaceView;
                                            int subPort = subPorts[i];
                                            Player.PTZ_PARAM ptzParam = new Player.PTZ_PARAM();
                                            ptzParam.ptzPositionX = x;
                                            ptzParam.ptzPositionY = y;
                                            Player.CYCLE_PARAM cycleParam = new Player.CYCLE_PARAM();
                                            cycleParam.radiusLeft = 0;
                                            cycleParam.radiusRight = 0;
                                            cycleParam.radiusTop = 0;
                                            cycleParam.radiusBottom = 0;
                                            Player.FISHEYE_PARAM param = new Player.FISHEYE_PARAM();
                                            param.updateType = 8;
                                            param.zoom = 0;
                                            param.wideScanOffset = 0;
                                            param.ptzParam = ptzParam;
                                            param.cycleParam = cycleParam;
                                            // Each sub port gets its parameters right after it is
                                            // created, in the same pass of the loop.
                                            playControl.setFecParam(surfaceView, subPort, param);
                                        }
                                        break;
                                    case 1:
                                    case 2:
                                        // Types 1 and 2 create a single sub port in slot 0. Any
                                        // other type creates none, and the main surface stays
                                        // detached.
                                        subPorts[0] = playControl.createFecSubPort(playWindow.surfaceView,
                                                FishEyeController.this.fecMode, fecCorrectType,
                                                fecSurfaceHolders[0]);
                                        break;
                                }
                            } else
                            {
                                LogUtil.warnLog(
                                        LOG_TAG,
                                        "createFECSubPorts mPlayerSubPorts" + subPorts[0]
                                                + ",mFecSurfaceHolders:"
                                                + String.valueOf(fecSurfaceHolders[0]));
                            }
                        }
                    }
                });
            } else
            {
                LogUtil.warnLog(LOG_TAG, "createFECSubPorts mPlayerSubPorts" + subPorts[0]
                        + ",mFecSurfaceHolders:" + fecSurfaceHolders[0]);
            }
        }
    }
}
