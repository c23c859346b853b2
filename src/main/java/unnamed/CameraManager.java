package unnamed;

import android.app.Application;

import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the account's camera list and starts each device's pre-connect; stopped on logout together with the pre-connections. */
public final class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    /** Devices fetched per page. */
    private static final int PAGE_SIZE = 20;
    public volatile boolean fetchStopped;
    public volatile boolean preRealPlayStopped;
    /** Whether the cloud holds more devices after the last page fetched. */
    private volatile boolean hasNext;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void stopGetCameraList() {
        fetchStopped = true;
    }

    public void stopAllPreRealPlay() {
        preRealPlayStopped = true;
    }

    /** Replaces the account's device list with the first page from the cloud, tells the lists (UpdateDeviceDoneEvent); returns all cameras. */
    public List<CameraInfoEx> getCameraListFromServer() throws VideoGoNetSDKException {
        fetchStopped = false;
        preRealPlayStopped = false;
        List<DeviceInfoEx> page = fetchPage(0);
        if (fetchStopped) {
            return CameraInfoManager.getInstance().getCameraList();
        }
        List<DeviceInfoEx> list = DeviceInfoManager.getInstance().getDeviceList();
        list.clear();
        list.addAll(page);
        EventBus.getDefault().post(new UpdateDeviceDoneEvent(!hasNext));
        return CameraInfoManager.getInstance().getCameraList();
    }

    /** Appends the page of devices that starts after the given number of devices, tells the lists; returns all cameras. */
    public List<CameraInfoEx> getMoreCameraList(int start) throws VideoGoNetSDKException {
        fetchStopped = false;
        List<DeviceInfoEx> page = fetchPage(start);
        if (fetchStopped) {
            return CameraInfoManager.getInstance().getCameraList();
        }
        for (DeviceInfoEx device : page) {
            DeviceInfoManager.getInstance().addDevice(device, false);
        }
        EventBus.getDefault().post(new UpdateDeviceDoneEvent(!hasNext));
        return CameraInfoManager.getInstance().getCameraList();
    }

    /** Deletes one of the account's devices in the cloud and from the device list. */
    public static void deleteDevice(DeviceInfoEx device) throws VideoGoNetSDKException {
        DeviceManager.getInstance().deleteDevice(device.getDeviceSerial());
    }

    private List<DeviceInfoEx> fetchPage(int start) throws VideoGoNetSDKException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("start", String.valueOf(start)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(PAGE_SIZE)));
        JSONObject json = RetrofitFactory2.getInstance().post(params, "/api/camera/list");
        List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
        try {
            JSONArray array = json.getJSONArray("devices");
            hasNext = json.optBoolean("hasNext");
            for (int i = 0; i < array.length(); i++) {
                devices.add(CameraMgtCtrl.parseDevice(array.getJSONObject(i)));
                // Each device the home lists show gets its pre-connect, which its first live play stops.
                if (!preRealPlayStopped) {
                    PreRealPlayHelper.getInstance((Application) LocalInfoManager.getInstance().appContext.getApplicationContext())
                            .startPreRealPlay(devices.get(i));
                }
            }
        } catch (JSONException e) {
            throw new VideoGoNetSDKException(e.getMessage(), 99999);
        }
        return devices;
    }
}
