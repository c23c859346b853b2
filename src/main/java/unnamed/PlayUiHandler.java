package unnamed;

/** The callbacks a playback command manager reports its play state through. */
public final class PlayUiHandler {
    private PlayUiHandler() {
    }

    /** Told on the UI side how starting, stopping and playing went. */
    public interface UiCallback {
        void onStartFinishUI(boolean isSucc, int lastErrorCode);

        void onStopFinishUI();

        void onReStartUI();

        void onPlayFinishedUI();

        void onPlayExceptionUI();
    }
}
