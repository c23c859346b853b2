/*
 * Plays a registered device's channel through PlayBackCmdManager, then checks how FishEyeManager
 * hands out fisheye sub-ports to four window slots. The quad mode fills all four slots, a slot
 * that loses its surface releases its port, the panorama mode uses slot 0 alone, and mode -1
 * closes everything at once. After each change the test compares the command's fecSubPorts set,
 * read live, with the manager's playerSubPorts array.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudTest;
import devices.DeviceRegistry;

@RunWith(RobolectricTestRunner.class)
public class FishEyeManagerTest extends CloudTest {
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 25 ms for at most 200 rounds, about five seconds. On timeout it returns
        // without failing, leaving the next assertion to report the problem.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void quadViewTakesFourSlotsPanoramaOneAndPlainPictureNone() throws Exception {
        DeviceRegistry.add("FE01", "fish-lan", 8000, "admin", "pw", 1);
        LocalDevice device = new LocalDevice();
        device.ipDomainAddress = "fish-lan";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pw");
        LocalChannel channel = new LocalChannel();
        channel.setChannelNo(1);
        final PlayBackCmdManager player = new PlayBackCmdManager(new Handler(Looper.getMainLooper()));
        final SurfaceView main = new SurfaceView(RuntimeEnvironment.getApplication());
        player.startPlay(main, device, channel);
        await(() -> player.isPlaying(main));
        // The manager reads the main view through the supplier and opens sub-ports on the player
        // that plays that view.
        final FishEyeManager fisheye = new FishEyeManager(() -> main, player);
        for (int i = 0; i < 4; i++) {
            // Each of the four slots gets its own surface before any mode is set.
            fisheye.setSurfaceHolder(i, new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        }
        final java.util.Set<Integer> open = player.getCommand(main).fecSubPorts;

        fisheye.setFecMode(3, 0);
        // The sub-ports' set and slots are written together under the manager's lock.
        await(() -> { synchronized (fisheye) { return open.size() == 4; } });
        assertEquals(4, open.size());
        // The slot values are copied so that the expected array can be built after slot 2 changes.
        int[] slots = fisheye.playerSubPorts.clone();
        // A window whose surface goes away gives its sub-port back.
        fisheye.setSurfaceHolder(2, null);
        await(() -> { synchronized (fisheye) { return open.size() == 3; } });
        assertArrayEquals(new int[] {slots[0], slots[1], -1, slots[3]}, fisheye.playerSubPorts);

        fisheye.setFecMode(3, 1);
        await(() -> fisheye.playerSubPorts[0] != -1);
        // Slot 0 holds the one port left open, and the other slots are -1.
        assertArrayEquals(new int[] {open.iterator().next(), -1, -1, -1}, fisheye.playerSubPorts);

        fisheye.setFecMode(3, -1);
        // No await here: mode -1 has emptied the slots and the set by the time setFecMode returns.
        assertArrayEquals(new int[] {-1, -1, -1, -1}, fisheye.playerSubPorts);
        assertEquals(0, open.size());
    }
}
