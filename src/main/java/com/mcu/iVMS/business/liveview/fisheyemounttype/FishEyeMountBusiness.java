package com.mcu.iVMS.business.liveview.fisheyemounttype;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

import unnamed.ErrorCodeManager;

/** Reads how a local device's fisheye camera is mounted. */
public final class FishEyeMountBusiness {

    /** The type of a camera that is no fisheye, also given when the device cannot be asked. */
    public static final int MOUNT_NONE = 3;
    /** The last error code of a camera that is no fisheye: the live view shows it as not supported by the device. */
    public static final int ERROR_NO_FISHEYE = 91;

    private static FishEyeMountBusiness instance;

    private FishEyeMountBusiness() {
    }

    public static synchronized FishEyeMountBusiness getInstance() {
        if (instance == null) {
            instance = new FishEyeMountBusiness();
        }
        return instance;
    }

    /**
     * Asks the device for the mount type of the channel's camera, on the device's open session or
     * on one opened for the question.
     */
    public int getMountType(LocalDevice device, LocalChannel channel) {
        if (device == null || channel == null) {
            return MOUNT_NONE;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        int userId = device.userId;
        boolean ownSession = userId < 0;
        if (ownSession) {
            userId = sdk.NET_DVR_Login_V30(device.ipDomainAddress, device.port, device.getUserName(), device.getPassword(), null);
            if (userId < 0) {
                ErrorCodeManager.getInstance().setLastErrorCode(sdk.NET_DVR_GetLastError());
                return MOUNT_NONE;
            }
        }
        int type = sdk.NET_DVR_GetFishEyeMountType(userId, channel.getChannelNo());
        if (type < 0) {
            ErrorCodeManager.getInstance().setLastErrorCode(sdk.NET_DVR_GetLastError());
            type = MOUNT_NONE;
        } else if (type == MOUNT_NONE) {
            ErrorCodeManager.getInstance().setLastErrorCode(ERROR_NO_FISHEYE);
        }
        if (ownSession) {
            sdk.NET_DVR_Logout_V30(userId);
        }
        return type;
    }
}
