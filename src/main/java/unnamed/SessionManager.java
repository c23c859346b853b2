package unnamed;

import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** The cloud session: the session id of the signed-in account and its stream tokens. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    public String sessionId;
    public final RetrofitFactory2 client = RetrofitFactory2.getInstance();
    private List<String> tokens = new ArrayList<String>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Logs in with a login form; keeps and returns the new session id and the user's info. */
    public String request(List<NameValuePair> loginParams) throws VideoGoNetSDKException {
        JSONObject json = client.post(loginParams, "/api/user/login");
        JSONObject user = json.optJSONObject("userInfo");
        if (user != null) {
            NetworkSettings.getInstance().userInfo = new Gson().fromJson(user.toString(), UserInfo.class);
            AppCache.currentUser.set(NetworkSettings.getInstance().userInfo);
        }
        setToken(json.optString("sessionId", null));
        return sessionId;
    }

    public void setToken(String token) {
        sessionId = token;
        LocalInfoManager.getInstance().sessionId = token;
    }

    /** Fetches the stream tokens of the session; keeps the old ones when that fails. */
    public void refreshTokens() {
        try {
            JSONArray array = client.post(Collections.<NameValuePair>emptyList(), "/api/user/token/get")
                    .getJSONArray("tokenArray");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            tokens = list;
        } catch (Exception e) {
            LogUtil.warnLog("SessionManager", "refreshTokens", e);
        }
    }

    public List<String> getTokens() {
        return tokens;
    }
}
