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
    /** Shown while a PTZ cruise or a quality change is sent to the device. */
    protected ProgressDialog progressDialog;

    protected BasePlayController(Context context, Object device, Object channel) {
        super(context, device, channel);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    protected void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
