package unnamed;

/** Fetches the account's camera list; stopped on logout together with the pre-connections. */
public final class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    public volatile boolean fetchStopped;
    public volatile boolean preRealPlayStopped;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void stopGetCameraList() {
        fetchStopped = true;
    }

    public void stopAllPreRealPlay() {
        preRealPlayStopped = true;
    }
}
