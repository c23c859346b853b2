/*
 * Drives the FEC views of an EZFECMediaPlayer. Callers hand over the player, the main surface and
 * up to four view surfaces. openFECPlay then picks a correction type and queues a rebuild that
 * destroys the old sub ports, clears the main display and creates new ones. State shared between
 * caller threads and queued tasks lives in correctType, playerSubPorts, fecSurfaceHolders and
 * stopped. openFECPlay and resumePlay only log while player is null, so setPlayer must come before
 * them. Once release sets stopped, queued tasks and later calls no longer touch the player.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import org.MediaPlayer.PlayM4.Player;

/**
 * Maps FEC display onto up to four sub ports of an EZFECMediaPlayer. Work on the player runs in
 * Runnables given to ThreadManager.getLongPool().execute. Each one locks this instance and checks its guards
 * again, because the checks made before queuing run without the lock.
 */
public final class FecPlayer implements FecPlayerControl
{
    private Context context = null; 

    private int playPort = -1;

    /**
     * Correction mode: -1 means FEC is off, 0 builds four sub ports (one per view surface), and 1
     * and 2 build a single sub port on surface 0. Any other value builds nothing. openFECPlay
     * writes it on the caller's thread before its task runs, so getCorrectType can report a mode
     * that is not applied yet.
     */
    int correctType = -1;

    /**
     * Passed as the first argument of every createFEC call; openFECPlay replaces it with its
     * subType whenever it opens a mode.
     */
    private int fecSubType = 3;

    /**
     * View surfaces by index 0..3, set through setPlayerView. A null slot makes isSurfaceReady
     * fail, and a null slot 0 also stops createFecSubPorts.
     */
    SurfaceHolder[] fecSurfaceHolders = new SurfaceHolder[4];

    /**
     * Sub port handles returned by createFEC, with -1 where none exists; initSubPorts and
     * destroyFecSubPorts put every slot back to -1.
     */
    int[] playerSubPorts = new int[4];

    EZFECMediaPlayer player = null;

    /**
     * Main, non-FEC surface. Closing FEC puts the player back on it, and setPlayerView clears the
     * main display first when a view reuses this same holder.
     */
    SurfaceHolder surfaceHolder = null;

    /**
     * Set by release and never cleared. Every queued task rechecks it under the lock, and the
     * rebuild tasks check it again after destroying sub ports, before touching the display.
     */
    boolean stopped = false;

    private PlayerEnvironment config = null;

    /**
     * Per-index points given to setParamFEC in quad mode: index 0 (0.3, 0.3), 1 (0.7, 0.3), 2
     * (0.3, 0.7), 3 (0.7, 0.7), one point in each quarter of the unit square.
     */
    private PointF[] subPortPoints = new PointF[4];

    private float scale = 0.0F;

    private Player.MPFloat floatParam1 = null;

    private Player.MPFloat floatParam2 = null;

    private int displayMode = 2;

    private int[] surfaceWidths = new int[4];

    private int[] surfaceHeights = new int[4];

    private float aspectRatio = 0.0F;

    /**
     * Fills playerSubPorts with -1 before any work can be queued, so the first destroyFecSubPorts
     * finds nothing and createFecSubPorts passes its empty-slot check.
     */
    public FecPlayer(Context context)
    {
        this.floatParam1 = new Player.MPFloat();
        this.floatParam2 = new Player.MPFloat();
        this.context = context;
        this.config = PlayerEnvironment.getInstance();
        initSubPorts();
    }

    /**
     * Only stores the player and port; no sub port exists until openFECPlay or resumePlay queues a
     * rebuild.
     */
    @Override
    public final void setPlayer(EZFECMediaPlayer player, int port)
    {
        this.player = player;
        this.playPort = port;
    }

    @Override
    public final void setSurfaceHolder(SurfaceHolder holder)
    {
        this.surfaceHolder = holder;
    }

    /**
     * Runs once, from the constructor; every later createSubPorts reuses these points unchanged.
     */
    private void initSubPorts()
    {
        for (int i = 0; i < this.playerSubPorts.length; i++)
        {
            this.playerSubPorts[i] = -1;
            this.subPortPoints[i] = new PointF();
            if (i == 0)
            {
                this.subPortPoints[i].x = 0.3f;
                this.subPortPoints[i].y = 0.3f;
            }
            else if (i == 1)
            {
                this.subPortPoints[i].x = 0.7f;
                this.subPortPoints[i].y = 0.3f;
            }
            else if (i == 2)
            {
                this.subPortPoints[i].x = 0.3f;
                this.subPortPoints[i].y = 0.7f;
            }
            else if (i == 3)
            {
                this.subPortPoints[i].x = 0.7f;
                this.subPortPoints[i].y = 0.7f;
            }
            else
            {
                this.subPortPoints[i].x = 0.4999f;
                this.subPortPoints[i].y = 0.4999f;
            }
        }
    }

    /**
     * Checks that the surfaces needed by correctType are present. Example: with correctType 0 and
     * only slots 0 and 1 set, it returns false; with correctType 2, only slot 0 matters. Types
     * other than -1, 0, 1 and 2 always give false, so resumePlay never rebuilds for them.
     */
    final boolean isSurfaceReady()
    {
        boolean ready = true;
        switch (this.correctType)
        {
        case -1:
        case 1:
        case 2:
            if (this.fecSurfaceHolders[0] == null)
                ready = false;
            break;
        case 0:
            // the quad mode needs all four surfaces
            if ((this.fecSurfaceHolders[0] == null) || (this.fecSurfaceHolders[1] == null) || (this.fecSurfaceHolders[2] == null) || (this.fecSurfaceHolders[3] == null))
                ready = false;
            break;
        default:
            ready = false;
            break;
        }
        return ready;
    }

    /**
     * Stores the holder at once, even with no player, so a later rebuild picks it up. It only
     * queues a display change when a sub port already exists at that index. Indexes outside 0..3
     * are logged and ignored.
     */
    @Override
    public final void setPlayerView(final int index, SurfaceHolder holder)
    {
        if ((index >= 0) && (index < 4))
        {
            LogUtil.verboseLog("FECMediaPlayer", "setFECPlayerView index:" + index + ",holder:" + holder);
            this.fecSurfaceHolders[index] = holder;
            if (!this.stopped && (this.player != null) && (this.playerSubPorts[index] != -1) && (this.correctType != -1))
            {
                ThreadManager.getLongPool().execute(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        synchronized (FecPlayer.this)
                        {
                            if (!FecPlayer.this.stopped && (FecPlayer.this.player != null) && (FecPlayer.this.playerSubPorts[index] != -1) && (FecPlayer.this.correctType != -1))
                            {
                                // A null holder detaches the sub port from its surface; a non-null
                                // one is attached to it.
                                if (FecPlayer.this.fecSurfaceHolders[index] != null)
                                {
                                    // When the view reuses the main surface, the main display is
                                    // cleared first so the same holder is not bound to both.
                                    if (FecPlayer.this.fecSurfaceHolders[index] == FecPlayer.this.surfaceHolder)
                                        FecPlayer.this.player.setDisplay(null);
                                    FecPlayer.this.player.setDisplay(FecPlayer.this.playerSubPorts[index], FecPlayer.this.fecSurfaceHolders[index]);
                                }
                                else
                                {
                                    FecPlayer.this.player.setDisplay(FecPlayer.this.playerSubPorts[index], null);
                                }
                            }
                        }
                    }
                });
            }
        }
        else
        {
            LogUtil.infoLog("FECMediaPlayer", "setFECPlayerView return index:" + index);
        }
    }

    /**
     * Rebuilds the sub ports for the current correctType, but only when isSurfaceReady passes both
     * before queuing and again inside the task.
     */
    @Override
    public final void resumePlay()
    {
        if (this.player == null)
            LogUtil.infoLog("FECMediaPlayer", "resumeFECPlay mEZFECMediaPlayer is null");
        else if (!this.stopped && this.isSurfaceReady() && (this.correctType != -1))
        {
            ThreadManager.getLongPool().execute(new Runnable()
            {
                @Override
                public final void run()
                {
                    synchronized (FecPlayer.this)
                    {
                        if ((FecPlayer.this.player != null) && FecPlayer.this.isSurfaceReady() && (FecPlayer.this.correctType != -1) && !FecPlayer.this.stopped)
                        {
                            // Destroying first empties slot 0, which createFecSubPorts requires;
                            // without it, createFecSubPorts would only log and create nothing.
                            FecPlayer.this.destroyFecSubPorts();
                            if (!FecPlayer.this.stopped)
                            {
                                FecPlayer.this.player.setDisplay(null);
                                FecPlayer.this.createFecSubPorts();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * fecType -1 closes FEC; any other value opens it with subType. correctType is written before
     * the task is queued, and each task rechecks it under the lock.
     */
    @Override
    public final void openFECPlay(int fecType, int subType)
    {
        if (this.player == null)
            LogUtil.infoLog("FECMediaPlayer", "openFECPlay mEZFECMediaPlayer is null");
        else if (!this.stopped)
        {
            if (fecType == -1)
            {
                // closing: drop the sub ports and go back to the live surface
                if (this.player == null)
                    LogUtil.infoLog("FECMediaPlayer", "closeFECPlay mEZFECMediaPlayer is null");
                else if (!this.stopped)
                {
                    this.correctType = -1;
                    ThreadManager.getLongPool().execute(new Runnable()
                    {
                        @Override
                        public final void run()
                        {
                            synchronized (FecPlayer.this)
                            {
                                // Example: openFECPlay(-1, x) followed by openFECPlay(1, 3) before
                                // this task runs leaves correctType at 1, so this close task does
                                // nothing and only the open task rebuilds.
                                if ((FecPlayer.this.player != null) && (FecPlayer.this.correctType == -1) && !FecPlayer.this.stopped)
                                {
                                    FecPlayer.this.destroyFecSubPorts();
                                    if (!FecPlayer.this.stopped && (FecPlayer.this.surfaceHolder != null))
                                        FecPlayer.this.player.setDisplay(FecPlayer.this.surfaceHolder);
                                }
                            }
                        }
                    });
                }
            }
            else
            {
                // The task reads correctType and fecSubType when it runs, so two quick opens both
                // rebuild with the values of the later call.
                this.correctType = fecType;
                this.fecSubType = subType;
                ThreadManager.getLongPool().execute(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        synchronized (FecPlayer.this)
                        {
                            if ((FecPlayer.this.player != null) && (FecPlayer.this.correctType != -1) && !FecPlayer.this.stopped)
                            {
                                FecPlayer.this.destroyFecSubPorts();
                                if (!FecPlayer.this.stopped)
                                {
                                    FecPlayer.this.player.setDisplay(null);
                                    FecPlayer.this.createFecSubPorts();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Destroys every live sub port and marks its slot -1, so a second call finds nothing to
     * destroy. It is called only from queued tasks holding the lock.
     */
    private void destroyFecSubPorts()
    {
        if (this.player != null)
        {
            LogUtil.errorLog("FECMediaPlayer", "destoryFECSubPorts mFECCorrectType:" + this.correctType);
            for (int i = 0; i < this.playerSubPorts.length; i++)
            {
                if (this.playerSubPorts[i] != -1)
                {
                    this.player.destroyFEC(this.playerSubPorts[i]);
                    this.playerSubPorts[i] = -1;
                }
            }
        }
    }

    /**
     * Builds sub ports only when slot 0 has a surface and no sub port yet; otherwise it logs and
     * returns. Type 0 goes through createSubPorts, types 1 and 2 create one sub port bound
     * directly to surface 0, and other values create none.
     */
    private void createFecSubPorts()
    {
        if ((this.player != null) && (this.playerSubPorts[0] == -1) && (this.fecSurfaceHolders[0] != null))
        {
            LogUtil.errorLog("FECMediaPlayer", "createFECSubPorts mFECCorrectType:" + this.correctType);
            switch (this.correctType)
            {
            case 0:
                this.createSubPorts();
                break;
            case 1:
            case 2:
                this.playerSubPorts[0] = this.player.createFEC(this.fecSubType, this.correctType, this.fecSurfaceHolders[0]);
                LogUtil.errorLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[0]:" + this.playerSubPorts[0]);
                break;
            default:
                break;
            }
        }
        else
        {
            LogUtil.infoLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts" + this.playerSubPorts[0] + ",mFecSurfaceHolders:" + this.fecSurfaceHolders[0]);
        }
    }

    /**
     * Creates one sub port per index with no surface, gives it its point with parameter 8, and
     * then attaches surface i. A createFEC result of -1 leaves that slot empty and the loop moves
     * on, so a partial quad view can result. setPTZoutLineShowMode(0) runs once, after the loop.
     */
    private void createSubPorts()
    {
        for (int i = 0; i < this.playerSubPorts.length; i++)
        {
            this.playerSubPorts[i] = this.player.createFEC(this.fecSubType, this.correctType, null);
            LogUtil.errorLog("FECMediaPlayer", "createFECSubPorts mPlayerSubPorts[" + i + "]:" + this.playerSubPorts[i]);
            if (this.playerSubPorts[i] == -1)
                continue;
            this.player.setParamFEC(this.playerSubPorts[i], 8, 0.0F, 0.0F, this.subPortPoints[i].x, this.subPortPoints[i].y, 0.0F, 0.0F, 0.0F, 0.0F);
            this.player.setDisplay(this.playerSubPorts[i], this.fecSurfaceHolders[i]);
        }
        this.player.setPTZoutLineShowMode(0);
    }

    /**
     * Records the size for index 0..3. A zero width or height, or an index out of range, is only
     * logged and leaves the stored sizes unchanged.
     */
    @Override
    public final void setSurfaceSize(int index, int width, int height)
    {
        if ((index >= 0) && (index < 4) && (width != 0) && (height != 0))
        {
            LogUtil.verboseLog("FECMediaPlayer", "setFECSurfaceSize index:" + index + ",width:" + width + ",height:" + height);
            this.surfaceWidths[index] = width;
            this.surfaceHeights[index] = height;
        }
        else
        {
            LogUtil.infoLog("FECMediaPlayer", "setFECSurfaceSize return index:" + index);
        }
    }

    /**
     * Only raises stopped and destroys no sub ports itself. From then on, queued tasks and later
     * setPlayerView, resumePlay and openFECPlay calls leave the player alone.
     */
    @Override
    public final void release()
    {
        this.stopped = true;
    }

    @Override
    public final int getCorrectType()
    {
        return this.correctType;
    }
}
