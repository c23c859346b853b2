package unnamed;

/** Told whether a cover capture has succeeded. */
public interface CaptureCallback {
    void onCaptureResult(boolean isSuccess);
}
