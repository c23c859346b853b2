package com.hikvision.hikconnect.realplay;

import android.view.View;

import java.util.TimerTask;

/**
 * The recording clock of a play window: ticks once a second, showing the time recorded so far as
 * mm:ss (hh:mm:ss past an hour) in the window's record time view. The first tick shows the view;
 * once the view has been hidden (the recording stopped) the next tick ends the timer.
 */
public class PlayWindowAngent$1 extends TimerTask {
    private final PlayWindowAngent playWindow;
    private int seconds = 0;

    public PlayWindowAngent$1(PlayWindowAngent playWindow) {
        this.playWindow = playWindow;
    }

    @Override
    public void run() {
        final int elapsed = seconds++;
        playWindow.handler.post(new Runnable() {
            @Override
            public void run() {
                if (elapsed > 0 && playWindow.recordTimeView.getVisibility() != View.VISIBLE) {
                    playWindow.cancelTimer();
                    return;
                }
                playWindow.recordTimeView.setText(PlayWindowAngent.formatRecordTime(elapsed));
                playWindow.recordTimeView.setVisibility(View.VISIBLE);
            }
        });
    }
}
