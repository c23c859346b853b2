package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the cloud server: an in-memory HTTP server on loopback answering the paths that the
 * app's client code calls, from the accounts that a test or a try adds. Form posts answer JSON with
 * a resultCode (0 is success); the Retrofit paths answer HTTP 401 without a valid session.
 */
public final class CloudServer implements HttpHandler {
    public static final int WRONG_PASSWORD = 101014;
    public static final int SESSION_INVALID = 10002;
    public static final int WRONG_VERIFY_CODE = 20010;
    private static CloudServer instance;

    private final HttpServer server;
    /** Account name to the MD5 of its password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    /** Session id to account name. */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** Every path called, in order, and each event the log path received. */
    public final List<String> calls = new CopyOnWriteArrayList<String>();
    public final List<String> logs = new CopyOnWriteArrayList<String>();
    /** Alarm panel serial to its name. */
    public final Map<String, String> pyronixNames = new ConcurrentHashMap<String, String>();
    /** Device serial to its encryption key, and account name to the verification code last sent. */
    public final Map<String, String> deviceKeys = new ConcurrentHashMap<String, String>();
    public final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    public volatile boolean logEnabled = true;
    public volatile int logIntervalSeconds = 60;

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The one server of this process, started on first use. */
    public static synchronized CloudServer get() throws IOException {
        if (instance == null) {
            instance = new CloudServer();
        }
        return instance;
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void addAccount(String name, String password) {
        accounts.put(name, md5(password));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        String body = read(exchange.getRequestBody());
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            if (path.equals("/api/log/upload")) {
                JSONArray events = new JSONArray(body);
                for (int i = 0; i < events.length(); i++) {
                    logs.add(events.get(i).toString());
                }
                answer.put("resultCode", 0);
            } else if (path.startsWith("/api/user/weak/")) {
                if (path.endsWith("/open")) {
                    String session = UUID.randomUUID().toString();
                    sessions.put(session, "weak-" + session);
                    answer.put("sessionId", session);
                } else if (!sessions.containsKey(header(exchange))) {
                    status = 401;
                }
            } else if (path.equals("/api/user/config")) {
                if (!sessions.containsKey(header(exchange))) {
                    status = 401;
                } else {
                    String optType = form(body).get("optType");
                    answer.put("config", new JSONObject().put(optType, logEnabled ? 1 : 0));
                    answer.put("interval", logIntervalSeconds);
                }
            } else if (path.startsWith("/api/device/pyronix/")) {
                Map<String, String> p = form(body);
                if (!sessions.containsKey(header(exchange))) {
                    status = 401;
                } else if (path.endsWith("/add")) {
                    pyronixNames.put(p.get("deviceSerial"), p.get("deviceName"));
                } else if (!pyronixNames.containsKey(p.get("deviceSerial"))) {
                    status = 404;
                } else if (path.endsWith("/update")) {
                    pyronixNames.put(p.get("deviceSerial"), p.get("deviceName"));
                } else if (path.endsWith("/delete")) {
                    pyronixNames.remove(p.get("deviceSerial"));
                }
            } else {
                answer = form(path, form(body));
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] data = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The REST paths: form parameters in, a resultCode out. */
    private JSONObject form(String path, Map<String, String> p) throws Exception {
        JSONObject answer = new JSONObject().put("resultCode", 0);
        String user = sessions.get(p.containsKey("sessionId") ? p.get("sessionId") : "");
        if (path.equals("/api/user/login")) {
            String account = p.get("account");
            if (account == null || !p.get("password").equals(accounts.get(account))) {
                return answer.put("resultCode", WRONG_PASSWORD).put("resultDes", "wrong user name or password");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, account);
            return answer.put("sessionId", session).put("userInfo", new JSONObject().put("userName", account));
        }
        if (path.equals("/api/social/oauth/bind")) {
            return p.get("password").equals(accounts.get(p.get("userName"))) ? answer
                    : answer.put("resultCode", WRONG_PASSWORD);
        }
        if (path.equals("/api/server/info")) {
            return answer.put("dcLogAddr", server.getAddress().getAddress().getHostAddress())
                    .put("dcLogPort", server.getAddress().getPort());
        }
        if (user == null) {
            return answer.put("resultCode", SESSION_INVALID);
        }
        if (path.equals("/api/user/logout")) {
            sessions.remove(p.get("sessionId"));
        } else if (path.equals("/api/user/token/get")) {
            answer.put("tokenArray", new JSONArray().put(md5(user + 1)).put(md5(user + 2)));
        } else if (path.equals("/api/device/verifycode/send")) {
            sentCodes.put(user, String.format("%06d", new java.util.Random().nextInt(1000000)));
        } else if (path.equals("/api/device/encryptkey/get")) {
            String key = deviceKeys.get(p.get("deviceSerial"));
            if (key == null || !p.get("validateCode").equals(sentCodes.get(user))) {
                return answer.put("resultCode", WRONG_VERIFY_CODE);
            }
            answer.put("encryptKey", key);
        } else if (path.equals("/api/message/count")) {
            answer.put("unreadCount", 0);
        }
        return answer;
    }

    private static String header(HttpExchange exchange) {
        String session = exchange.getRequestHeaders().getFirst("sessionId");
        return session == null ? "" : session;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            data.write(buf, 0, n);
        }
        return data.toString("UTF-8");
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
