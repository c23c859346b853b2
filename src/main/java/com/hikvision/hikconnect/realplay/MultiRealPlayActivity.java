package com.hikvision.hikconnect.realplay;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;

/**
 * Live view of one cloud camera, named by the extras com.videogo.EXTRA_DEVICE_ID and
 * com.videogo.EXTRA_CHANNEL_NO. The camera plays while the surface exists; the operation bar
 * (opControl) drives it, and its PTZ panel opens below the bar.
 */
public class MultiRealPlayActivity extends RootActivity implements SurfaceHolder.Callback {
    public RealplayerOpControl opControl;
    private SurfaceView surfaceView;
    private View ptzContainer;
    private RealPlayPtzFragment ptzFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_realplay_page);
        surfaceView = (SurfaceView) findViewById(R.id.realplay_sv);
        ptzContainer = findViewById(R.id.realplay_ptz_container);
        CameraInfoEx cameraInfo = null;
        DeviceInfoEx deviceInfo = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cameraInfo = CameraInfoManager.getInstance().getCameraInfo(extras.getString("com.videogo.EXTRA_DEVICE_ID"),
                    extras.getInt("com.videogo.EXTRA_CHANNEL_NO", 1));
            if (cameraInfo != null) {
                deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(cameraInfo.getDeviceSerial());
            }
        }
        opControl = new RealplayerOpControl(this, surfaceView, cameraInfo, deviceInfo);
        ButterKnife.bind(opControl, this);
        surfaceView.getHolder().addCallback(this);
        opControl.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        opControl.stopPlay();
        ButterKnife.unbind(opControl);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        opControl.startPlay();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        opControl.stopPlay();
    }

    /** Selects the window with the index: this screen has one, so the bar is brought to its state. */
    public void selectScreen(int index) {
        opControl.refresh();
    }

    /** Brings the operation bar to the state of the play. */
    public void updateControls() {
        opControl.refresh();
    }

    /** Opens the PTZ panel for this screen's camera, or closes it. */
    void showPtzPanel(boolean show) {
        if (show) {
            if (ptzFragment == null) {
                ptzFragment = new RealPlayPtzFragment();
                ptzFragment.setArguments(getIntent().getExtras());
                getFragmentManager().beginTransaction().replace(R.id.realplay_ptz_container, ptzFragment).commit();
            }
            ptzContainer.setVisibility(View.VISIBLE);
        } else {
            if (ptzFragment != null) {
                getFragmentManager().beginTransaction().remove(ptzFragment).commit();
                ptzFragment = null;
            }
            ptzContainer.setVisibility(View.GONE);
        }
    }

    /** Shows the direction the camera moves in on the PTZ panel: 0 up, 1 down, 2 left, 3 right, -1 none. */
    void showPtzDirection(int direction) {
        ImageView prompt = (ImageView) ptzContainer.findViewById(R.id.ptz_prompt_iv);
        if (prompt == null) {
            return;
        }
        if (direction < 0 || direction > 3) {
            prompt.setVisibility(View.GONE);
            return;
        }
        int[] arrows = {R.drawable.ptz_up, R.drawable.ptz_down, R.drawable.ptz_left, R.drawable.ptz_right};
        prompt.setBackgroundResource(arrows[direction]);
        prompt.setVisibility(View.VISIBLE);
    }
}
