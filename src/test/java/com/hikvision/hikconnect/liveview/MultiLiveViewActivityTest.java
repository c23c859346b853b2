package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.util.WINDOW_MODE;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudTest;
import devices.DeviceRegistry;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.MemoryChannelManager;

@RunWith(RobolectricTestRunner.class)
public class MultiLiveViewActivityTest extends CloudTest {
    /** A stand-in recorder of four channels, added on the phone by address, with channels 1 and 2 chosen for live view. */
    private static MultiLiveViewActivity openTwoChannels(String verificationCode) {
        DeviceRegistry.add("NVR1", "hall-nvr.lan", 8000, "admin", "pw1", 4).verificationCode = verificationCode;
        LocalDevice device = new LocalDevice();
        device.setName("Hall");
        device.ipDomainAddress = "hall-nvr.lan";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pw1");
        for (int no = 1; no <= 4; no++) {
            LocalChannel channel = new LocalChannel();
            channel.setChannelNo(no);
            device.getChannelList().add(channel);
        }
        LocalDeviceManager2.getInstance().saveDevice(device, true);
        ArrayList<MemoryChannel> chosen = new ArrayList<MemoryChannel>();
        chosen.add(new MemoryChannel(36, device.getDbId(), null, 0, 1, 0));
        chosen.add(new MemoryChannel(36, device.getDbId(), null, 0, 2, 1));
        MemoryChannelManager.getInstance().saveChannels(chosen);
        return Robolectric.buildActivity(MultiLiveViewActivity.class).setup().get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static LiveViewEnum state(MultiLiveViewActivity screen, int window) {
        return (LiveViewEnum) screen.containers.get(window).findViewById(R.id.control_status_tv).getTag();
    }

    @Test
    public void twoChannelsPlayInFourWindowsThenOneWindowAndCapture() throws Exception {
        final MultiLiveViewActivity screen = openTwoChannels(null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state(screen, 0) == LiveViewEnum.LIVEVIEW_PLAYING && state(screen, 1) == LiveViewEnum.LIVEVIEW_PLAYING;
            }
        });
        assertEquals(WINDOW_MODE.MODE_FOUR, screen.mLiveViewFrameLayout.getWindowMode());
        assertEquals(LiveViewEnum.LIVEVIEW_INIT, state(screen, 2));

        screen.findViewById(R.id.window_mode_one).performClick();
        assertEquals(WINDOW_MODE.MODE_ONE, screen.mLiveViewFrameLayout.getWindowMode());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.realplay_previously_btn).performClick();
        File[] pictures = new File(LocalInfoManager.getInstance().storageDir, "Pictures").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }
}
