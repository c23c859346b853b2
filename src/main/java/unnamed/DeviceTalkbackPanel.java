/*
 * Builds a talkback overlay over a main view and wires its back key, close button and talk button
 * to the RealPlayController's voice talker. The touch listener starts speaking and shows the ring
 * while the control button is held, and stops both on release or cancel. Back and close leave the
 * panel differently. Back runs hidePanel, which restores the main view, fades the overlay out and
 * clears ringView. Close only asks the controller to stop voice talk.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import com.mcu.racsecurity.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.Utils;
import com.videogo.widget.RingView;

/**
 * Talkback panel whose mode depends on deviceInfo.getSupportValue("support_talk"). With 1 it shows the ring and
 * disables the button. Otherwise the button works as press-to-talk.
 */
public final class DeviceTalkbackPanel {
    public Context context;
    public View talkbackView;
    public RingView ringView;
    public View mainView;
    TalkManager talkManager;
    public RealPlayController playerController;

    Button controlButton;

    public DeviceTalkbackPanel(Context context, View talkbackView, View mainView, RealPlayController playerController) {
        this.context = context;
        // The panel uses the controller's voice talker, and that talker can be null, which is why
        // the touch handler checks it before each call.
        this.talkManager = playerController.voiceTalker;
        this.playerController = playerController;
        this.mainView = mainView;
        DeviceInfoEx deviceInfo = playerController.getDeviceInfo();

        this.talkbackView = talkbackView;
        this.talkbackView.setFocusable(true);
        this.talkbackView.setFocusableInTouchMode(true);
        // This returns false, so the key is not consumed and still reaches other handlers. The
        // action is not checked, so down and up of one back press each run hidePanel; the second
        // call finds the overlay already gone and only repeats the cheap steps.
        this.talkbackView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePanel();
                }
                return false;
            }
        });

        ((ImageButton)talkbackView.findViewById(R.id.talkback_close_btn)).setOnClickListener(new CloseClickListener());
        this.ringView = (RingView)talkbackView.findViewById(R.id.talkback_rv);
        this.controlButton = (Button)talkbackView.findViewById(R.id.talkback_control_btn);
        controlButton.setOnTouchListener(new TalkTouchListener());

        if (deviceInfo.getSupportValue("support_talk") == 1) {
            ringView.setVisibility(View.VISIBLE);
            controlButton.setEnabled(false);
            controlButton.setText(R.string.talking);
        } else {
            ringView.setVisibility(View.GONE);
            controlButton.setEnabled(true);
            controlButton.setText(R.string.press_to_talk_release_to_listen);
        }
        // The ring is started from a posted task so it runs after layout, when controlButton has a
        // real height. It passes half that height (44f for an 88 px button) and 22 dp converted to
        // pixels. The null check covers hidePanel clearing ringView before the post runs.
        ringView.post(new Runnable() {
            @Override
            public void run() {
                if (ringView != null) {
                    ringView.startRing(controlButton.getHeight() / 2.0f, Utils.dip2px(DeviceTalkbackPanel.this.context, 22.0f));
                }
            }
        });
    }

    public final void hidePanel() {
        mainView.setVisibility(View.VISIBLE);
        if (talkbackView.getVisibility() == View.VISIBLE) {
            talkbackView.setAnimation(AnimationUtils.loadAnimation(context, com.mcu.iVMS.R.anim.fade_down));
            talkbackView.setVisibility(View.GONE);
        }
        // Clearing ringView makes the posted ring start and later touch events skip the ring once
        // the panel is hidden.
        ringView = null;
    }

    final class TalkTouchListener implements View.OnTouchListener {
        TalkTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every branch returns false, so the button still gets the event for its own
            // pressed-state handling. CANCEL is handled like UP so that setSpeaking(false) runs
            // even when the gesture is taken away.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.talkback_control_btn:
                            if (talkManager != null) {
                                talkManager.setSpeaking(true);
                            }
                            if (ringView != null) {
                                ringView.setVisibility(View.VISIBLE);
                            }
                            return false;
                        default:
                            return false;
                    }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    switch (v.getId()) {
                        case R.id.talkback_control_btn:
                            if (talkManager != null) {
                                talkManager.setSpeaking(false);
                            }
                            if (ringView != null) {
                                ringView.setVisibility(View.GONE);
                            }
                            return false;
                        default:
                            return false;
                    }

                default:
                    return false;
            }
        }
    }

    final class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.talkback_close_btn:
                    // Close calls only the controller's stopVoiceTalk and does not call hidePanel
                    // itself.
                    playerController.stopVoiceTalk();
                    return;
                default:
                    return;
            }
        }
    }
}
