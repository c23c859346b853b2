/*
 * Loads the time zone list from one of three bundled JSON raw resources, chosen by the app's
 * current language, caches it and reloads it only when the language changes. The singleton reads
 * its context once from LocalInfoManager at construction. getTimeZones is the only loader, and
 * getTimeZoneByCode calls it when nothing is cached yet. Parsing reads the whole stream into
 * bytes, then builds TimeZoneData objects from a JSON array.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.devicelist.TimeZoneData;
import com.mcu.racsecurity.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimeZoneManager {

    private static TimeZoneManager instance;
    private Context context = LocalInfoManager.getInstance().appContext;
    private List<TimeZoneData> timeZones;
    private String language;

    private TimeZoneManager() {
    }

    public static TimeZoneManager getInstance() {
        if (instance == null) {
            instance = new TimeZoneManager();
        }
        return instance;
    }

    public final List<TimeZoneData> getTimeZones() {
        String locale = LocalInfoManager.getInstance().appContext.getResources().getConfiguration().locale.getLanguage();
        // On the first call timeZones is null, so the || stops before the still-null language is
        // compared.
        if (timeZones == null || !this.language.equals(locale)) {
            boolean isChinese = true;
            this.language = locale;
            // Language codes ending in zh pick the simplified Chinese file, codes ending in it
            // pick the Italian one, and any other code picks English; for example "fr" gets
            // English.
            if (!this.language.endsWith("zh")) {
                isChinese = false;
            }
            if (isChinese) {
                this.timeZones = parseTimeZones(this.context.getResources().openRawResource(R.raw.timezone_simpcn));
            } else if (this.language.endsWith("it")) {
                this.timeZones = parseTimeZones(this.context.getResources().openRawResource(R.raw.timezone_italy));
            } else {
                this.timeZones = parseTimeZones(this.context.getResources().openRawResource(R.raw.timezone_english));

            }
        }
        return this.timeZones;
    }

    /**
     * Each array element needs tzCode, tzValue, disPlayName and enable, where enable 1 gives true
     * and any other number gives false. A JSONException ends parsing and returns the entries built
     * so far, possibly none.
     */
    private static List<TimeZoneData> parseTimeZones(InputStream inputStream) {
        List<TimeZoneData> list = new ArrayList<TimeZoneData>();
        String str = new String(readStream(inputStream));
        try {
            JSONArray array = new JSONArray(str);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int tzCode = item.getInt("tzCode");
                String tzValue = item.getString("tzValue");
                String displayName = item.getString("disPlayName");
                boolean enabled = item.getInt("enable") == 1;
                list.add(new TimeZoneData(tzCode, tzValue, displayName, enabled));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the stream in 1024-byte chunks and closes it; an IOException returns the bytes read
     * up to that point. The caller decodes them with the platform default charset.
     */
    private static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            inputStream.close();
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * The cache is loaded here only when it is empty, not when the language changes. An unknown
     * code returns the first entry of the list.
     */
    public final TimeZoneData getTimeZoneByCode(int i) {
        if (this.timeZones == null) {
            getTimeZones();
        }

        for (TimeZoneData next : this.timeZones) {
            if (next.getTzCode() == i) {
                return next;
            }
        }
        return this.timeZones == null ? null : this.timeZones.get(0);
    }
}
