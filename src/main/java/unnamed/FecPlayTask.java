/*
 * Runs one fisheye correction request as a loop task. execute looks up the play command bound to
 * the stored surface view and asks that command's fec processor to apply correction with the
 * stored flag, screen index and stream type. It then reports the outcome to the optional callback.
 * Every input is fixed at construction, so each run repeats the same request.
 */
package unnamed;

import android.view.SurfaceView;

import com.mcu.iVMS.base.loop.BaseLoopReceiver;
import com.mcu.iVMS.business.play.command.PCCmd;

/** 鱼眼矫正处理任务 */
public final class FecPlayTask extends BaseLoopReceiver
{
    private SurfaceView surfaceView = null;

    private PlayBackCmdManager playControl;

    private boolean forceFlag = false;

    private int screenIndex = -1;

    private int streamType = 0;

    private FecResultCallback callback = null;

    /**
     * <p>Title: 回调</p>
     * <p>Description: 回调接口</p>
     */
    public interface FecResultCallback
    {
        /**
         * <p>Description: 返回结果定义</p>
         * @param screenIndex
         * @param isChecked
         * @param success 成功失败
         * @param errorCode
         */
        void onResult(int screenIndex, boolean isChecked, boolean success, int errorCode);
    }

    /**
     * <p>Description: 构造方法</p>
     * @param surfaceView
     * @param cmdController
     * @param mFecChecked
     * @param screenIndex
     * @param streamType
     * @param mFecCheckedCallBack
     */
    public FecPlayTask(final SurfaceView surfaceView, PlayBackCmdManager cmdController, boolean mFecChecked,
            int screenIndex, int streamType, FecResultCallback mFecCheckedCallBack)
    {
        this.surfaceView = surfaceView;
        this.playControl = cmdController;
        this.forceFlag = mFecChecked;
        this.screenIndex = screenIndex;
        this.streamType = streamType;
        this.callback = mFecCheckedCallBack;
    }

    @Override
    public final boolean execute()
    {
        boolean success = false;
        // A missing command leaves success false, and the callback still fires, so the caller
        // hears a failure rather than nothing.
        PCCmd cmd = playControl.getCommand(surfaceView);
        if (cmd != null)
        {
            success = cmd.fecProcessor.applyFec(forceFlag, screenIndex, streamType);
        }
        if (callback != null)
        {
            // isChecked echoes the requested flag, not the outcome; the error code is read after
            // the attempt and is sent whatever the outcome.
            callback.onResult(screenIndex, forceFlag, success, ErrorCodeManager.getInstance().getLastErrorCode());
        }
        return success;
    }

}
