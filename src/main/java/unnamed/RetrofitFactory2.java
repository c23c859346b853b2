/*
 * Sends each cloud call as one blocking form POST over HttpURLConnection and turns the reply into
 * a JSONObject. The request method goes further and parses that reply into a given BaseResponse.
 * request goes through post, so post's error codes reach its caller before any parsing happens.
 * Each call can block up to the connect and read timeouts, so it belongs off the Android main
 * thread.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud's REST client: posts a request's form parameters with the session id to a path of the
 * server in the settings and reads the JSON answer. A resultCode other than 0 is thrown with its
 * code; no answer is 99991 (network), an unreadable one 99999 (server).
 */
public final class RetrofitFactory2 {
    private static final RetrofitFactory2 INSTANCE = new RetrofitFactory2();

    public static RetrofitFactory2 getInstance() {
        return INSTANCE;
    }

    public <T extends BaseResponse> T request(List<NameValuePair> params, String path, T resp)
            throws VideoGoNetSDKException {
        JSONObject json = post(params, path);
        try {
            // Runs only after post has found resultCode 0; a parse failure here is reported as
            // 99999, the same as an unreadable answer.
            resp.paser(json);
        } catch (JSONException e) {
            throw new VideoGoNetSDKException(e.getMessage(), 99999);
        }
        return resp;
    }

    public JSONObject post(List<NameValuePair> params, String path) throws VideoGoNetSDKException {
        String body;
        try {
            // The session id always goes first and is sent empty when there is none; a null
            // parameter value is sent empty too.
            StringBuilder form = new StringBuilder("sessionId=");
            String session = SessionManager.getInstance().sessionId;
            form.append(URLEncoder.encode(session == null ? "" : session, "UTF-8"));
            for (NameValuePair p : params) {
                form.append('&').append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(
                    LocalInfoManager.getInstance().getServerUrl(false) + path).openConnection();
            // Connecting and reading each wait up to 10 s; a timeout is turned into 99991 by the
            // catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(form.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // An HTTP error (a path the server does not serve) is an answer: its body is read as one.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                // Reads until the stream ends, keeping the whole reply in memory before decoding
                // it as UTF-8.
                for (int n; (n = in.read(buf)) > 0; ) {
                    data.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            body = data.toString("UTF-8");
        } catch (Exception e) {
            // Any failure while building, sending or reading, a malformed URL included, becomes
            // 99991; a null message is passed on as the text "null".
            throw new VideoGoNetSDKException(String.valueOf(e.getMessage()), 99991);
        }
        try {
            JSONObject json = new JSONObject(body);
            // A reply without resultCode counts as 99999. The exception for a nonzero code is not
            // a JSONException, so it escapes the catch below with the server's own code:
            // resultCode 1012 is thrown as 1012, with resultDes as its message.
            int code = json.optInt("resultCode", 99999);
            if (code != 0) {
                throw new VideoGoNetSDKException(json.optString("resultDes"), code);
            }
            return json;
        } catch (JSONException e) {
            // A body that is not JSON, such as an HTML error page, is thrown whole as the message,
            // with 99999.
            throw new VideoGoNetSDKException(body, 99999);
        }
    }
}
