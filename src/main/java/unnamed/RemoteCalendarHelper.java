package unnamed;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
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

/** Finds the days of a month that hold recordings of a channel: in the cloud and on the device. */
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
        URI server = URI.create(LocalInfoManager.getInstance().getServerUrl(false));
        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = server.getHost();
        serverInfo.nServerPort = server.getPort();
        String session = SessionManager.getInstance().sessionId;
        List<ST_DEV_INFO> devInfos = new ArrayList<ST_DEV_INFO>();
        if (!casClient.getDevOperationCodeEx(serverInfo, session, LocalInfoManager.getInstance().getHardwareCode(),
                new String[]{deviceInfo.getDeviceSerial()}, 1, devInfos) || devInfos.isEmpty()) {
            throw new CASClientSDKException("device operation code not obtained", 380000 + casClient.getLastError());
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        boolean[] recorded = new boolean[32];
        if (!casClient.searchRecordDays(session, serverInfo, devInfos.get(0), channelNo,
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
}
