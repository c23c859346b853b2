/*
 * Runs one tick of the play-limit countdown; RealPlayController.restartCountdown schedules it
 * every 1000 ms. Unless the activity is finishing, each tick decrements
 * controller.countdownSeconds on the timer thread and posts the banner update to the UI thread.
 * When the count drops below zero, the posted step clears the banner, stops the countdown and
 * stops playback. The number shown is the field's value at the moment the posted Runnable runs.
 */
package unnamed;

import android.app.Activity;

import com.mcu.racsecurity.R;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final RealPlayController controller;

    CountdownTask(RealPlayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!((Activity) controller.context).isFinishing()) {
            controller.countdownSeconds--;
            ((Activity) controller.context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    if (controller.countdownSeconds >= 0) {
                        controller.liveView.showLimit(controller.context.getString(R.string.limit_prompt,
                                String.valueOf(controller.getDeviceInfo().playLimitSeconds / 60))
                                + "(" + controller.countdownSeconds + ")");
                    } else {
                        controller.liveView.showLimit(null);
                        controller.stopCountdown();
                        controller.stopPlay();
                    }
                }
            });
        }
    }
}
