package unnamed;

import com.oblatix.ezvizlog.CommonEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** A user operation in the app, by its numeric code (e.g. 100005), with an optional value. */
public class LogEvent extends CommonEvent {

    private final int code;
    private final String value;

    public LogEvent(int code) {
        this(code, null);
    }

    public LogEvent(int code, String value) {
        super("app_operation");
        this.code = code;
        this.value = value;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("code", code);
        json.put("value", value);
    }
}
