/*
 * Shows a talkback overlay fixed in talking form: the ring is visible and the control button
 * disabled from the start, with no press-to-talk handling. The back key and the close button both
 * lead to hidePanel. hidePanel restores the main view, fades the overlay out, clears ringView and
 * tells the LiveViewPlayer to stop voice talk.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import com.mcu.racsecurity.R;
import com.videogo.util.Utils;
import com.videogo.widget.RingView;

public final class TalkbackPanel {
    public Context context;
    public View talkbackView;
    public RingView ringView;
    public View mainView;

    private LiveViewPlayer panelCallback;

    Button controlButton;

    public TalkbackPanel(Context context, View talkbackView, View mainView, LiveViewPlayer panelCallback) {
        this.context = context;
        this.mainView = mainView;
        this.panelCallback = panelCallback;
        this.talkbackView = talkbackView;
        this.talkbackView.setFocusable(true);
        this.talkbackView.setFocusableInTouchMode(true);

        // This returns false, so the key event is still passed on. The action is not checked, so
        // the down and the up of one back press each call hidePanel.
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

        ringView.setVisibility(View.VISIBLE);
        controlButton.setEnabled(false);
        controlButton.setText(R.string.talking);
        // The ring is started from a posted task so it runs after layout, when the button height
        // is known. It passes half that height (44f for an 88 px button) and 22 dp in pixels to
        // startRing, unless hidePanel has already cleared ringView.
        ringView.post(new Runnable() {
            @Override
            public void run() {
                if (ringView != null) {
                    ringView.startRing(controlButton.getHeight() / 2.0f, Utils.dip2px(TalkbackPanel.this.context, 22.0f));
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
        ringView = null;

        // This runs on every hidePanel call, even when the overlay was already hidden.
        panelCallback.stopVoiceTalk();
    }

    final class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.talkback_close_btn:
                    hidePanel();
                    return;
                default:
                    return;
            }
        }
    }
}
