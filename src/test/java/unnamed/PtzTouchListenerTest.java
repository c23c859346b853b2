/*
 * Feeds the PTZ touch listener down, move and up events for eight drags and one short move, and
 * checks through onPtzCommand which commands start. Only start commands (stop false) are recorded,
 * converted with PtzController.convertPtzCommand, so the list shows the order of the arrows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudTest;

@RunWith(RobolectricTestRunner.class)
public class PtzTouchListenerTest extends CloudTest {
    @Test
    public void dragsGiveTheEightArrowsAndShortMovesNothing() {
        final List<Integer> started = new ArrayList<Integer>();
        PtzTouchListener listener = new PtzTouchListener(RuntimeEnvironment.getApplication()) {
            public void onSingleClick() {
            }

            public void onDoubleClick() {
            }

            public void onScaleGesture(boolean zoomIn) {
            }

            public void onPtzCommand(int command, int speed, boolean stop, boolean quick) {
                if (!stop) {
                    started.add(PtzController.convertPtzCommand(command));
                }
            }
        };
        View pad = new View(RuntimeEnvironment.getApplication());
        // up, down, left, right, left-up, left-down, right-up, right-down, then a move under 30 px
        int[][] moves = {{0, -50}, {0, 50}, {-50, 0}, {50, 0}, {-50, -50}, {-50, 50}, {50, -50}, {50, 50}, {15, 15}};
        for (int[] move : moves) {
            // Every drag starts from (100, 100) and lifts where the move ended.
            listener.onTouch(pad, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            listener.onTouch(pad, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + move[0], 100 + move[1], 0));
            listener.onTouch(pad, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + move[0], 100 + move[1], 0));
        }
        // The converted codes are 1 to 8, in the order of the moves; the short move added none.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), started);
    }
}
