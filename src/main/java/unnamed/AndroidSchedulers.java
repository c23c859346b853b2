package unnamed;

import rx.Scheduler;

/** The Android main-thread scheduler under its other name. */
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MainThreadScheduler.get();
    }
}
