package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
    private static void idleWhile(Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 200 && busy.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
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
        idleWhile(() -> !player.isPlaying(main));
        final FishEyeManager fisheye = new FishEyeManager(() -> main, player);
        for (int i = 0; i < 4; i++) {
            fisheye.setSurfaceHolder(i, new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        }

        fisheye.setFecMode(3, 0);
        idleWhile(() -> player.getCommand(main).fecSubPorts.size() < 4);
        assertEquals(4, player.getCommand(main).fecSubPorts.size());
        // A window whose surface goes away gives its sub-port back.
        int[] slots = fisheye.playerSubPorts.clone();
        fisheye.setSurfaceHolder(2, null);
        idleWhile(() -> fisheye.playerSubPorts[2] != -1);
        assertArrayEquals(new int[] {slots[0], slots[1], -1, slots[3]}, fisheye.playerSubPorts);
        assertEquals(3, player.getCommand(main).fecSubPorts.size());

        fisheye.setFecMode(3, 1);
        idleWhile(() -> fisheye.playerSubPorts[0] == -1);
        assertArrayEquals(new int[] {-1, -1, -1}, java.util.Arrays.copyOfRange(fisheye.playerSubPorts, 1, 4));
        assertEquals(1, player.getCommand(main).fecSubPorts.size());

        fisheye.setFecMode(3, -1);
        assertArrayEquals(new int[] {-1, -1, -1, -1}, fisheye.playerSubPorts);
        assertEquals(0, player.getCommand(main).fecSubPorts.size());
    }
}
