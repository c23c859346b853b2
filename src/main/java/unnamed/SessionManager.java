package unnamed;

import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** The cloud session: the session id of the signed-in account and its stream tokens. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    public String sessionId;
    public final RetrofitFactory2 client = RetrofitFactory2.getInstance();
    private List<String> tokens = new ArrayList<String>();
    /** How the last token request went: its error code (0 when it succeeded) and how long it took, in ms. */
    private int lastErrorCode;
    private long lastRequestTime;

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
        long start = System.currentTimeMillis();
        try {
            JSONArray array = client.post(Collections.<NameValuePair>emptyList(), "/api/user/token/get")
                    .getJSONArray("tokenArray");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            tokens = list;
            lastErrorCode = 0;
        } catch (Exception e) {
            lastErrorCode = e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 99999;
            LogUtil.warnLog("SessionManager", "refreshTokens", e);
        } finally {
            lastRequestTime = System.currentTimeMillis() - start;
        }
    }

    /** Drops the stream tokens, so that only a fresh request gives new ones. */
    public void clearTokens() {
        tokens = new ArrayList<String>();
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    /** The details of cloud recordings (download path, key checksum) by their file ids on a device. */
    public List<CloudFile> getCloudFileDetail(CloudDetailInfo info) throws VideoGoNetSDKException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fileIds", info.fileIds));
        params.add(new BasicNameValuePair("deviceSerial", info.deviceSerial));
        params.add(new BasicNameValuePair("clientType", String.valueOf(info.clientType)));
        params.add(new BasicNameValuePair("clientVersion", info.clientVersion));
        JSONArray array = client.post(params, "/api/cloud/files/detail").optJSONArray("cloudFiles");
        List<CloudFile> files = new ArrayList<CloudFile>();
        if (array != null) {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                files.add(gson.fromJson(array.optJSONObject(i).toString(), CloudFile.class));
            }
        }
        return files;
    }

    public List<String> getTokens() {
        return tokens;
    }
}
