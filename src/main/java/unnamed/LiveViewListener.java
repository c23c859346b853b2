package unnamed;

/**
 * The one listener of a live view window's player (LiveViewPlayer for local channels,
 * RealPlayController for cloud cameras), registered through LiveViewInfo.setLiveViewListener.
 */
public interface LiveViewListener {
    /** Play is starting. */
    void onLiveViewLoading(LiveViewInfo info);

    /** Play started. */
    void onLiveViewSucceeded(LiveViewInfo info);

    /** Play is stopping, or waits for the device password. */
    void onLiveViewPaused(LiveViewInfo info);

    /** Play resumed. */
    void onLiveViewResumed(LiveViewInfo info);

    /** Play stopped or failed. */
    void onLiveViewFinished(LiveViewInfo info);

    /** A play error to show, by its code. */
    void onLiveViewMessage(LiveViewInfo info, String errorCode);

    /** A message to show, e.g. the file a recording or capture was saved to. */
    void onLiveViewTip(LiveViewInfo info, String message);

    /** The zoom or fish-eye view was reset. */
    void onLiveViewReady(LiveViewInfo info);

    /** The quality changed: play is restarted with it. */
    void onLiveViewTerminated(LiveViewInfo info);

    /** The quality change failed: the shown player info is refreshed. */
    void onPlayerInfoUpdated(LiveViewInfo info);

    void onTalkStarted(LiveViewInfo info);

    void onTalkStopped(LiveViewInfo info);

    /** Voice talk failed. */
    void onPlaybackStopped(LiveViewInfo info);

    /** Recording stopped or failed. */
    void onVideoSizeChanged(LiveViewInfo info);

    void onPtzStateChanged(LiveViewInfo info);

    /** The display ratio changed (fish-eye mode or zoom). */
    void onZoomChanged(LiveViewInfo info, float ratio, boolean zoomIn);
}
