package unnamed;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. Each tick posts liveView.a(true) to the UI thread.
 */
final class LiveViewRefreshTask extends TimerTask {

    final RealPlayController controller;

    LiveViewRefreshTask(RealPlayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        ((Activity) controller.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                controller.liveView.a(true);
            }
        });
    }
}
