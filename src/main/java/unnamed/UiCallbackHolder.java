package unnamed;

/** The callbacks a live player's command manager reports its play state through. */
public final class UiCallbackHolder {
    private UiCallbackHolder() {
    }

    /** Told on the UI side how starting, stopping and playing went. */
    public interface UiCallback {
        void onStartFinished(boolean isSuccess, int errorCode);

        void onStopFinished();

        void onRestartUI();

        void onPlayFinished();

        void resetWindow();
    }

    /** Told how starting went and what happens to the stream. */
    public interface PlayStateListener {
        void onStartFinish(boolean result, int errorCode);

        void onStreamInterrupted();

        void onStreamPaused();

        void onStreamResumed();

        void onStreamFinished();
    }
}
