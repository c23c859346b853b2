package unnamed;

import android.app.Activity;

import com.hikvision.hikconnect.liveview.ui.LiveViewAgent;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. Each tick posts liveView.toggleRecordIcon(true) to the UI thread, because liveView
 * updates views. Built either on a RealPlayController or on a LiveViewPlayer.
 */
final class LiveViewRefreshTask extends TimerTask {

    final RealPlayController controller;
    final LiveViewPlayer player;

    LiveViewRefreshTask(RealPlayController controller) {
        super();
        this.controller = controller;
        this.player = null;
    }

    LiveViewRefreshTask(LiveViewPlayer player)
    {
        this.controller = null;
        this.player = player;
    }

    @Override
    public final void run() {
        Activity activity = (Activity) (controller != null ? controller.context : player.context);
        final LiveViewAgent liveView = controller != null ? controller.liveView : player.liveView;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                liveView.toggleRecordIcon(true);
            }
        });
    }
}
