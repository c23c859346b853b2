package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;

/** Counts of the app's use on this phone: kept in the preferences and reported to the cloud. */
public final class MobileStatCollector {
    private static final MobileStatCollector INSTANCE = new MobileStatCollector();
    private static final String KEY = "mobile_stat_logins";

    public static MobileStatCollector getInstance() {
        return INSTANCE;
    }

    /** Adds this session to the stored count of sessions not yet reported. */
    public void saveStatData() {
        LocalInfoManager settings = LocalInfoManager.getInstance();
        settings.preferences.edit().putInt(KEY, settings.preferences.getInt(KEY, 0) + 1).apply();
    }

    /** Reports the stored count and clears it once the cloud took it. */
    public void reportStatData() throws VideoGoNetSDKException {
        LocalInfoManager settings = LocalInfoManager.getInstance();
        int count = settings.preferences.getInt(KEY, 0);
        if (count > 0) {
            RetrofitFactory2.getInstance().post(Collections.singletonList(
                    new BasicNameValuePair("logins", String.valueOf(count))), "/api/other/data/mobile/report");
            settings.preferences.edit().remove(KEY).apply();
        }
    }
}
