package unnamed;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_RECORD_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** Finds the days of a month that hold recordings of a channel (in the cloud and on the device) and the device's recordings of a day. */
public final class RemoteCalendarHelper {
    private static CASClient casClient;

    private RemoteCalendarHelper() {
    }

    /** Takes the cloud access client that the device queries go through. */
    public static synchronized void init() {
        if (casClient == null) {
            casClient = CASClient.getInstance();
        }
    }

    /** Days (1-31) of date's month with recordings of the channel kept in the cloud. */
    public static Set<Integer> getRecordDays(String deviceSerial, int channelNo, Date date) throws VideoGoNetSDKException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
        params.add(new BasicNameValuePair("month", new SimpleDateFormat("yyyy-MM", Locale.US).format(date)));
        JSONObject json = RetrofitFactory2.getInstance().post(params, "/api/cloud/record/days");
        Set<Integer> days = new HashSet<Integer>();
        JSONArray array = json.optJSONArray("days");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                days.add(array.optInt(i));
            }
        }
        return days;
    }

    /** Days (1-31) of date's month with recordings of the channel on the device itself. */
    public static Set<Integer> getDeviceRecordDays(DeviceInfoEx deviceInfo, int channelNo, Date date) throws CASClientSDKException {
        ST_SERVER_INFO serverInfo = getServerInfo();
        String session = SessionManager.getInstance().sessionId;
        ST_DEV_INFO devInfo = getDevInfo(serverInfo, session, deviceInfo);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        boolean[] recorded = new boolean[32];
        if (!casClient.searchRecordDays(session, serverInfo, devInfo, channelNo,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, recorded)) {
            throw new CASClientSDKException("device record search failed", 380000 + casClient.getLastError());
        }
        Set<Integer> days = new HashSet<Integer>();
        for (int day = 1; day < recorded.length; day++) {
            if (recorded[day]) {
                days.add(day);
            }
        }
        return days;
    }

    /**
     * The recordings of the channel on the device itself that overlap [start, stop], in time order;
     * each is a device record (kind 1), with its key's checksum when encrypted.
     */
    public static List<RemoteFileInfo> getDeviceRecordFiles(DeviceInfoEx deviceInfo, int channelNo, Calendar start, Calendar stop) throws CASClientSDKException {
        ST_SERVER_INFO serverInfo = getServerInfo();
        String session = SessionManager.getInstance().sessionId;
        ST_DEV_INFO devInfo = getDevInfo(serverInfo, session, deviceInfo);
        List<ST_RECORD_INFO> records = new ArrayList<ST_RECORD_INFO>();
        if (!casClient.searchRecordFile(session, serverInfo, devInfo, channelNo, start, stop, records)) {
            throw new CASClientSDKException("device record search failed", 380000 + casClient.getLastError());
        }
        List<RemoteFileInfo> files = new ArrayList<RemoteFileInfo>();
        for (ST_RECORD_INFO record : records) {
            RemoteFileInfo file = new RemoteFileInfo();
            file.type = 1;
            file.startTime = record.startTime;
            file.stopTime = record.stopTime;
            file.encrypt = record.iEncrypt;
            file.keyChecksum = record.szKeyChecksum;
            files.add(file);
        }
        return files;
    }

    /** The cloud access server of the app's settings. */
    private static ST_SERVER_INFO getServerInfo() {
        URI server = URI.create(LocalInfoManager.getInstance().getServerUrl(false));
        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = server.getHost();
        int port = server.getPort();
        if (port == -1) {
            port = "https".equalsIgnoreCase(server.getScheme()) ? 443 : 80;
        }
        serverInfo.nServerPort = port;
        return serverInfo;
    }

    /** The device with the operation code the cloud hands out for it. */
    private static ST_DEV_INFO getDevInfo(ST_SERVER_INFO serverInfo, String session, DeviceInfoEx deviceInfo) throws CASClientSDKException {
        List<ST_DEV_INFO> devInfos = new ArrayList<ST_DEV_INFO>();
        if (!casClient.getDevOperationCodeEx(serverInfo, session, LocalInfoManager.getInstance().getHardwareCode(),
                new String[]{deviceInfo.getDeviceSerial()}, 1, devInfos) || devInfos.isEmpty()) {
            throw new CASClientSDKException("device operation code not obtained", 380000 + casClient.getLastError());
        }
        return devInfos.get(0);
    }
}
