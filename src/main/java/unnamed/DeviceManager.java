package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import retrofit2.Response;

/** Removes cloud devices from the account: its own ones, and ones shared with it (by leaving the share). */
public final class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();

    public static DeviceManager getInstance() {
        return instance;
    }

    /** Deletes one of the account's devices in the cloud, then from the device list. */
    public void deleteDevice(String deviceSerial) throws VideoGoNetSDKException {
        check(BizFactory.create(IDeviceBiz.class).deleteDevice(deviceSerial).execute());
        DeviceInfoManager.getInstance().removeDevice(deviceSerial);
    }

    /** Leaves the share of a device another account shared with this one, then drops it from the list. */
    public void deleteGuestDevice(String deviceSerial) throws VideoGoNetSDKException {
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDevice(deviceSerial);
        if (device == null) {
            throw new VideoGoNetSDKException("no device " + deviceSerial, 404);
        }
        check(RetrofitFactory.getRetrofit().create(ShareApi.class).quitShare(device.shareId).execute());
        DeviceInfoManager.getInstance().removeDevice(deviceSerial);
    }

    /** A cloud answer other than success becomes an exception with its HTTP status as the error code. */
    static void check(Response<?> response) throws VideoGoNetSDKException {
        if (!response.isSuccessful()) {
            throw new VideoGoNetSDKException(response.message(), response.code());
        }
    }
}
