package unnamed;

/** The callbacks a live player's command manager reports its play state through. */
public final class UiCallbackHolder {
    private UiCallbackHolder() {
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
