package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/** Base of the live view players of cloud (RealPlayController) and local (LiveViewPlayer) channels. */
public abstract class BasePlayController extends LiveViewInfo {
    /** Ticks the recording clock of the window while recording. */
    protected Timer refreshTimer;
    protected TimerTask refreshTask;
    /** Height to width of the stream's picture. */
    protected float aspectRatio = 0.5625F;
    /** Shown while a quality change is set on the device. */
    protected ProgressDialog levelDialog;

    protected BasePlayController(Context context, Object device, Object channel) {
        super(context, device, channel);
        levelDialog = new ProgressDialog(context);
        levelDialog.setCancelable(false);
    }

    protected void dismissLevelDialog() {
        if (levelDialog.isShowing()) {
            levelDialog.dismiss();
        }
    }
}
