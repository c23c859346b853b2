/*
 * Drives one capture task of CaptureManager against the in-memory cloud and device registry, and
 * checks what reaches the capture callback and the manager's handler. The capture helper prepares
 * a camera, swaps in a handler on the main looper, marks the camera's capture as pending in
 * futures, and runs the task synchronously. It then drains the main looper so that posted failure
 * messages arrive before the assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;
import cloud.CloudTest;
import devices.DeviceRegistry;

@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest extends CloudTest {
    /**
     * Callback outcomes and handler error codes, appended in the order the captures ran. JUnit
     * makes a fresh instance for each test, so each test starts with both lists empty.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    private final List<Integer> errors = new ArrayList<Integer>();

    /** Runs one capture task of the camera on this thread, the manager's handler collecting failures. */
    private CameraInfoEx capture(DeviceInfoEx device, int channel) {
        CameraInfoEx camera = new CameraInfoEx();
        camera.deviceSerial = device.getDeviceSerial();
        camera.setChannelNo(channel);
        camera.cameraId = camera.deviceSerial + "_" + channel;
        CaptureManager manager = CaptureManager.getInstance();
        manager.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 100 carries the error code in arg1. Any other message is recorded as -1,
                // so an unexpected one still shows in the list.
                errors.add(msg.what == 100 ? msg.arg1 : -1);
            }
        };
        // The task removes the camera's entry when it ends, so the entry is seeded here and
        // checked to be gone after the run.
        manager.futures.put(camera.cameraId, null);
        new CaptureManager$1(manager, camera, device, new CaptureCallback() {
            @Override
            public void onCaptureResult(boolean isSuccess) {
                results.add(isSuccess);
            }
        }).run();
        // Idling the main looper delivers the messages the task posted; until then the handler has
        // seen none of them.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.futures.containsKey(camera.cameraId));
        return camera;
    }

    private static DeviceInfoEx device(String serial) throws Exception {
        CloudServer.get().sessions.put("session-capture", "capture");
        SessionManager.getInstance().setToken("session-capture");
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(serial);
        // The CAS relay address is this process's cloud server, which also serves the captured
        // covers.
        device.casIp = new URL(CloudServer.get().url()).getHost();
        return device;
    }

    @Test
    public void failedCaptureTellsCallbackAndHandler() throws Exception {
        DeviceRegistry.add("CM001", "lan-a", 8000, "admin", "pw", 1);
        // CM001 has one channel, so capturing channel 3 fails with 380000 plus ERROR_CHANNEL.
        // CM404 is not in the registry, so its capture fails with 380000 plus
        // ERROR_DEVICE_OFFLINE.
        capture(device("CM001"), 3);
        capture(device("CM404"), 1);
        assertEquals(2, results.size());
        assertFalse(results.get(0) || results.get(1));
        assertEquals(380000 + com.hik.CASClient.CASClient.ERROR_CHANNEL, (int) errors.get(0));
        assertEquals(380000 + com.hik.CASClient.CASClient.ERROR_DEVICE_OFFLINE, (int) errors.get(1));
    }

    @Test
    public void staleOperationCodeIsFetchedAgainAndLanCoverSaved() throws Exception {
        DeviceRegistry.Device registered = DeviceRegistry.add("CM002", "lan-b", 8000, "admin", "pw", 2);
        registered.operationCode = "fresh-operation-code";
        DeviceInfoEx device = device("CM002");
        // The device starts with a stale operation code and key; the capture must end with the
        // registry's current code on the device.
        device.operationCode = "stale";
        device.casKey = "stale-key";
        device.localIp = "lan-b";
        device.inLan = 1;
        CameraInfoEx camera = capture(device, 2);
        assertEquals("fresh-operation-code", device.operationCode);
        assertTrue(results.get(0));
        assertTrue(errors.isEmpty());
        assertTrue(camera.coverCaptured);
        // The cover file written at the new capture path is non-empty, and the camera is flagged
        // as captured.
        assertTrue(new File(CaptureManager.getNewCapturePath(camera)).length() > 0);
    }
}
