/*
 * Checks that LocalDeviceManager2 keeps devices beyond a single manager instance. A device saved
 * with one channel is read back through a fresh manager with its name, address, port, login name
 * and channel settings. Once it is deleted, neither a fresh manager's lookup nor its count finds
 * it. Updating a device that was never saved returns false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cloud.CloudTest;

import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDeviceManager2Test extends CloudTest {
    @Test
    public void savedDeviceSurvivesNewManagerAndDeleteRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        LocalDevice device = new LocalDevice();
        device.setName("Hall NVR");
        device.ipDomainAddress = "nvr.local";
        device.port = 8000;
        device.setUserName("admin");
        device.setPassword("pw1");
        LocalChannel channel = new LocalChannel();
        channel.setChannelNo(2);
        channel.streamType = 1;
        device.getChannelList().add(channel);
        // After saving, the device's getDbId gives the id that every later lookup and the delete
        // use.
        assertTrue(new LocalDeviceManager2(context).saveDevice(device, true));

        // A new manager on the same context must find what the first one stored.
        LocalDeviceManager2 reopened = new LocalDeviceManager2(context);
        LocalDevice stored = reopened.getDevice(device.getDbId());
        assertEquals("Hall NVR", stored.getName());
        assertEquals("nvr.local", stored.ipDomainAddress);
        assertEquals(8000, stored.port);
        assertEquals("admin", stored.getUserName());
        assertEquals(2, stored.getChannelList().get(0).getChannelNo());
        assertEquals(1, stored.getChannelList().get(0).streamType);

        assertTrue(reopened.deleteDevice(device.getDbId()));
        // Both checks go through new managers, so the deletion must have reached storage and not
        // only the reopened instance.
        assertNull(new LocalDeviceManager2(context).getDevice(device.getDbId()));
        assertEquals(0, new LocalDeviceManager2(context).getDeviceCount());
    }

    @Test
    public void updatingAnUnstoredDeviceFails() {
        LocalDevice device = new LocalDevice();
        device.setName("Never saved");
        assertFalse(new LocalDeviceManager2(RuntimeEnvironment.getApplication()).updateDevice(device, false));
    }
}
