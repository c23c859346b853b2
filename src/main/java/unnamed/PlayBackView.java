/*
 * Declares the callbacks for each stage of a play (start, loading, success, failure, pause, stop,
 * encrypted stream, no recordings, no storage card), plus the recording overlay and its timer, the
 * screen's content status, cover image, zoom label and the surface the video draws on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.widget.realplay.ScreenFrameLayout;

/** The window of one playback screen, driven by its playback control. */
public interface PlayBackView {

    void showAddStatus();

    void onPlayStart();

    void onPlaySuccess();

    /**
     * Progress of loading, as a percentage.
     */
    void onLoading(int percent);

    void onPlayFail(String errorMsg);

    void onPlayStop();

    void onPlayPause();

    boolean isSelectedScreen();

    boolean isRecording();

    void onPlayEncrypt();

    void onNoRecordFile();

    void onNoSdCard();

    int getScreenIndex();

    void showRecordLayout();

    void hideRecordLayout();

    void updateRecordTime(String text);

    /**
     * Paired with setContentStatus, so the window holds the screen's PlayBackEnum state.
     */
    PlayBackEnum getContentStatus();

    void setContentStatus(PlayBackEnum status);

    void setFrontCover(Bitmap bitmap);

    void setScaleText(float f);

    ScreenFrameLayout getScreenFrameLayout();

    SurfaceView getSurfaceView();

    void updateControlSize();
}
