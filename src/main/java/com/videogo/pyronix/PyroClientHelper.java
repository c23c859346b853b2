package com.videogo.pyronix;

import android.content.Context;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.PyronixUtils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;

import unnamed.DeviceInfoManager;

/** The connections to the account's alarm panels; closed all at once on logout. */
public final class PyroClientHelper {
    private static final PyroClientHelper INSTANCE = new PyroClientHelper();
    public final Set<String> connected = new CopyOnWriteArraySet<String>();

    public static PyroClientHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Connects every alarm panel of the account whose user code and password are saved on the phone;
     * panels without saved info wait for the user's verification.
     */
    public void connectAll(Context context) throws UnsupportedEncodingException, JSONException, URISyntaxException {
        for (DeviceInfoEx device : DeviceInfoManager.getInstance().getDeviceList()) {
            if ("pyronix".equals(device.getDeviceType()) && PyronixUtils.getSaveInfo(device.getDeviceSerial()) != null) {
                connected.add(device.getDeviceSerial());
            }
        }
    }

    /** Records whether the panel with this serial is connected. */
    public void updateDevice(String deviceSerial, boolean isConnected) {
        if (isConnected) {
            connected.add(deviceSerial);
        } else {
            connected.remove(deviceSerial);
        }
    }

    public void logout(Context context) {
        connected.clear();
    }
}
