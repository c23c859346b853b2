package unnamed;

import android.app.Activity;

import java.util.TimerTask;

final class LiveViewRefreshTask extends TimerTask {
    final LiveViewPlayer player;

    LiveViewRefreshTask(LiveViewPlayer player)
    {
        this.player = player;
    }

    /**
     * Runs on the Timer thread and hands each tick to the UI thread, because liveView updates
     * views.
     */
    @Override
    public final void run() {
        ((Activity) player.context).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                player.liveView.a(true);
            }
        });
    }
}
