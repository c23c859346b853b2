/*
 * Gives rx code one shared Scheduler whose work is handed to a Handler on the main Looper, so it
 * runs on the Android main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** An rx Scheduler that runs its work on the Android main thread. */
public final class MainThreadScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Scheduler SCHEDULER = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // post queues the task behind the main thread's pending messages, so it runs later
            // even when scheduled from the main thread.
            HANDLER.post(command);
        }
    });

    private MainThreadScheduler() {
    }

    public static Scheduler get() {
        return SCHEDULER;
    }
}
