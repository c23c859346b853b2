package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs in to and out of local devices through the device SDK. A failed call leaves the SDK's
 * error code in ErrorCodeManager.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Opens a session on the device at this address; returns its user id, or -1 on failure. */
    public int login(String address, int port, String userName, String password) {
        return login(address, port, userName, password, null);
    }

    private int login(String address, int port, String userName, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        int userId = HCNetSDK.getInstance().NET_DVR_Login_V30(address, port, userName, password, deviceInfo);
        if (userId < 0) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        return userId;
    }

    /** Closes the session with this user id. */
    public boolean logout(int userId) {
        if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(userId)) {
            ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        return true;
    }

    /**
     * Logs in to a local device with its stored address and credentials, unless it already holds a
     * session. On success the device keeps the user id, its serial number and first channel (and its
     * channels, when it has none yet), and its playback conversion ability, and is marked online.
     */
    public synchronized boolean login(LocalDevice device) {
        if (device.userId >= 0) {
            return true;
        }
        NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        int userId = login(device.ipDomainAddress, device.port, device.getUserName(), device.getPassword(), deviceInfo);
        if (userId < 0) {
            device.loginStatus = 0;
            return false;
        }
        device.userId = userId;
        device.loginStatus = 1;
        StreamConvertManager.getInstance().refreshConvertAbility(device);
        device.startChannelNo = deviceInfo.byStartChan;
        // A device added by address learns its channels from its first login.
        if (device.getChannelList().isEmpty()) {
            for (int i = 0; i < deviceInfo.byChanNum; i++) {
                LocalChannel channel = new LocalChannel();
                channel.deviceId = device.getDbId();
                channel.setChannelNo(deviceInfo.byStartChan + i);
                device.getChannelList().add(channel);
            }
        }
        String serial = new String(deviceInfo.sSerialNumber).trim();
        if (serial.length() > 0) {
            device.serialNo = serial;
        }
        return true;
    }

    /** Closes the device's session, if it has one. */
    public synchronized boolean logout(LocalDevice device) {
        if (device.userId < 0) {
            return true;
        }
        boolean result = logout(device.userId);
        device.userId = -1;
        return result;
    }

    /**
     * Stores what the login learned of the device (serial number, first channel, status), with its
     * activation as the device reports it to a LAN search (SADP: 0 when activated) under its serial.
     */
    public boolean saveSession(final LocalDevice device) {
        SadpManager sadpManager = SadpManager.getInstance();
        final CountDownLatch found = new CountDownLatch(1);
        sadpManager.listener = new SadpManager.DeviceFindListener() {
            @Override
            public void onDeviceFound(String serialNumber, byte activated, byte hcPlatform, byte enableHcPlatform, byte modifyVerificationCode) {
                if (serialNumber.equals(device.serialNo)) {
                    device.activateStatus = activated == 0 ? 1 : 0;
                    found.countDown();
                }
            }
        };
        sadpManager.sadp.SADP_Start_V30(sadpManager.findCallback);
        // Devices answer the search in their own time: the search stops once this one has, or
        // after three seconds.
        try {
            found.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        sadpManager.sadp.SADP_Stop();
        return LocalDeviceManager2.getInstance().updateDevice(device, false);
    }

    /** Closes the session without forgetting the device's login status. */
    public void clearSession(LocalDevice device) {
        logout(device);
    }

    /** Logs out of the device and removes it with its channels from the stored devices. */
    public boolean removeDevice(LocalDevice device) {
        logout(device);
        device.loginStatus = 0;
        return LocalDeviceManager2.getInstance().deleteDevice(device.getDbId());
    }
}
