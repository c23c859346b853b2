/*
 * Sends a batch of stored event JSON strings to the log server in one request and reports whether
 * it went through. The address and context are static fields, set by setServer from the facade and
 * by init. submit returns false without touching the network when no server is set or the batch is
 * null or empty, and it also returns false on any exception.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Uploads stored events to the log server: one POST of a JSON array to LOG_PATH on the address
 * set by OblatixLog.setLogServer. Only a 200 answer counts as sent.
 */
final class HttpHelper {

    static final String LOG_PATH = "/api/log/upload";

    /**
     * volatile, so an address set on one thread is seen by the thread running submit, which copies
     * it once so that a change during a request does not mix two addresses.
     */
    private static volatile String sServer;
    private static volatile Context sContext;

    private HttpHelper() {}

    static void init(Context context, LogCore core) {
        sContext = context;
    }

    static void setServer(String url) {
        sServer = url;
    }

    static boolean submit(List<String> contents) {
        String server = sServer;
        if (TextUtils.isEmpty(server) || contents == null || contents.isEmpty()) {
            return false;
        }
        // Joins the rows into a JSON array without parsing them: {"a":1} and {"b":2} give
        // [{"a":1},{"b":2}], and the length check puts a comma before every row except the first.
        StringBuilder body = new StringBuilder("[");
        for (String content : contents) {
            if (body.length() > 1) body.append(',');
            body.append(content);
        }
        body.append(']');
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server + LOG_PATH).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (sContext != null) {
                conn.setRequestProperty("clientVersion", Utils.getVersionName(sContext));
            }
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            // Fixed-length mode sends exactly this many bytes, so the UTF-8 byte length is given
            // rather than the string's char count.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            LogHelper.d("submit > " + contents.size() + " rows | http " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LogHelper.w(e);
            return false;
        } finally {
            // Runs after a 200 answer, any other answer and an exception alike, so the connection
            // is always released.
            if (conn != null) conn.disconnect();
        }
    }
}
