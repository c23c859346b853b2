// Stand-in for the cloud server: an in-memory HTTP server on loopback answering the paths that the
// app's client code calls, from the accounts (and their devices, shares and notices) that a test or a
// try adds (a name with @ is the account's email, else its phone), and the covers the CAS relay captured
// (/pms/serial/channel.jpg) of the registry's devices. Form posts answer JSON with a resultCode (0 is
// success); the Retrofit paths answer HTTP 401 without a valid session, and the device paths (but search and add) 404
// for a device the account does not hold. A path it does not serve is refused with HTTP 404, whatever the session.
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import devices.DeviceRegistry;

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

public final class CloudServer implements HttpHandler {
    public static final int WRONG_PASSWORD = 101014;
    public static final int SESSION_INVALID = 10002;
    public static final int DEVICE_NOT_EXIST = 20018;
    public static final int WRONG_VERIFY_CODE = 20010;
    /** HiDDNS domain already held by another device (answered in the body's resultCode). */
    public static final int DOMAIN_REPEAT = 102025;
    /** A serial the cloud does not know, and a device an account already holds (the body's resultCode). */
    public static final int UNKNOWN_DEVICE = 102000;
    public static final int DEVICE_ADDED = 105000;
    /** The paths served; any other is refused with HTTP 404, whatever the session. */
    private static final String SERVED = "/pms/.*|/api/(log/upload|user/(weak/.*|config|login|logout|token/get|notices/get)|social/oauth/bind|server/info"
            + "|ddns/device/status|device/(pyronix/(add|update|delete)|search|add|delete|name/update|hiddns/set|preset/config|intercom/unlock"
            + "|verifycode/send|encryptkey/get)|share/(count|quit)|message/count|push/(un)?register|camera/(list|info/get)"
            + "|cloud/(record/days|files/detail)|other/data/(client|mobile)/report)";
    private static CloudServer instance;

    private final HttpServer server;
    /** Account name to the MD5 of its password. */
    public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    /** Session id to account name. */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** Every path called, in order, and each event the log path received. */
    public final List<String> calls = new CopyOnWriteArrayList<String>();
    public final List<String> logs = new CopyOnWriteArrayList<String>();
    /** Account name to its devices by serial, as the cloud answers them (see addDevice). */
    public final Map<String, Map<String, JSONObject>> devices = new ConcurrentHashMap<String, Map<String, JSONObject>>();
    /** Shares offered to an account and not yet answered, by account name. */
    public final Map<String, Integer> shareCounts = new ConcurrentHashMap<String, Integer>();
    /** Unread messages by account name. */
    public final Map<String, Integer> unreadMessages = new ConcurrentHashMap<String, Integer>();
    /** The system notices (content, linkUrl). */
    public final List<JSONObject> notices = new CopyOnWriteArrayList<JSONObject>();
    /** Account name to the push id registered for it. */
    public final Map<String, String> pushIds = new ConcurrentHashMap<String, String>();
    /** Each door lock opened: "serial/channel/lock". */
    public final List<String> unlocks = new CopyOnWriteArrayList<String>();
    /** Device serial to its encryption key, and account name to the verification code last sent. */
    public final Map<String, String> deviceKeys = new ConcurrentHashMap<String, String>();
    public final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
    /** Serials or DDNS domains of devices registered with the DDNS service of another area. */
    public final List<String> otherAreaDevices = new CopyOnWriteArrayList<String>();
    /** Recordings kept in the cloud, by "serial/channelNo": each a start and stop time. */
    public final Map<String, List<java.util.Calendar[]>> cloudRecordings = new ConcurrentHashMap<String, List<java.util.Calendar[]>>();
    /** The forms of the client reports and usage reports received, in order. */
    public final List<Map<String, String>> clientReports = new CopyOnWriteArrayList<Map<String, String>>();
    public final List<Map<String, String>> mobileReports = new CopyOnWriteArrayList<Map<String, String>>();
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

    /**
     * Adds a device with channels 1..channels to an account: online, its own (not shared), its relay
     * (casIp, casPort) at this server's address. The returned JSON can be changed further (deviceName,
     * model, supports, shareId, domain, ports...).
     */
    public JSONObject addDevice(String account, String serial, String name, int channels) {
        try {
            JSONArray cameras = new JSONArray();
            for (int i = 1; i <= channels; i++) {
                cameras.put(new JSONObject().put("channelNo", i).put("cameraName", name + " " + i).put("qualityVisibility", "1-1-1"));
            }
            JSONObject device = new JSONObject().put("deviceSerial", serial).put("deviceName", name)
                    .put("online", true).put("cameras", cameras).put("presets", new JSONObject())
                    .put("casIp", server.getAddress().getAddress().getHostAddress()).put("casPort", server.getAddress().getPort());
            Map<String, JSONObject> list = devices.get(account);
            if (list == null) {
                list = new ConcurrentHashMap<String, JSONObject>();
                devices.put(account, list);
            }
            list.put(serial, device);
            return device;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        String body = read(exchange.getRequestBody());
        int status = 200;
        JSONObject answer = new JSONObject();
        byte[] picture = null;
        try {
            if (!path.matches(SERVED)) {
                status = 404;
            } else if (path.startsWith("/pms/")) {
                // A cover the CAS relay captured: /pms/<serial>/<channel>.jpg, a picture of a registry device's channel.
                String[] parts = path.split("/");
                DeviceRegistry.Device device = parts.length == 4 ? DeviceRegistry.find(parts[2]) : null;
                int channel = device == null ? 0 : Integer.parseInt(parts[3].replace(".jpg", ""));
                if (device == null || !device.hasChannel(channel)) {
                    status = 404;
                } else {
                    picture = com.hik.CASClient.CASClient.picture(device.serial, channel);
                }
            } else if (path.equals("/api/log/upload")) {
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
                // Alarm panels are devices of the account's list (no cameras), marked "pyronix".
                Map<String, String> p = form(body);
                String user = sessions.get(header(exchange));
                Map<String, JSONObject> list = user == null ? null : devices.get(user);
                if (user == null) {
                    status = 401;
                } else if (path.endsWith("/add")) {
                    addDevice(user, p.get("deviceSerial"), p.get("deviceName"), 0).put("deviceType", "pyronix").put("deviceCategory", "pyronix");
                } else if (list == null || !list.containsKey(p.get("deviceSerial"))) {
                    status = 404;
                } else if (path.endsWith("/update")) {
                    list.get(p.get("deviceSerial")).put("deviceName", p.get("deviceName"));
                } else if (path.endsWith("/delete")) {
                    list.remove(p.get("deviceSerial"));
                }
            } else if ((path.startsWith("/api/device/") && !path.matches("/api/device/(verifycode|encryptkey)/.*")) || path.startsWith("/api/share/")) {
                String user = sessions.get(header(exchange));
                if (user == null) {
                    status = 401;
                } else {
                    status = device(path, user, form(body), answer);
                }
            } else {
                answer = form(path, form(body));
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject();
                }
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] data = picture != null ? picture : answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", picture != null ? "image/jpeg" : "application/json");
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The Retrofit paths of the account's devices and shares: an HTTP status out, 404 for a device not of the account. */
    private int device(String path, String user, Map<String, String> p, JSONObject answer) throws Exception {
        if (path.equals("/api/share/count")) {
            Integer count = shareCounts.get(user);
            answer.put("count", count == null ? 0 : count);
            return 200;
        }
        Map<String, JSONObject> list = devices.containsKey(user) ? devices.get(user) : new HashMap<String, JSONObject>();
        if (path.equals("/api/share/quit")) {
            for (JSONObject d : list.values()) {
                if (p.get("shareId").equals(d.optString("shareId", null))) {
                    list.remove(d.getString("deviceSerial"));
                    return 200;
                }
            }
            return 404;
        }
        if (path.equals("/api/device/search") || path.equals("/api/device/add")) {
            // The cloud knows the stand-in devices on the network; one joins the account with its address, port and its serial as domain.
            DeviceRegistry.Device known = DeviceRegistry.find(p.get("deviceSerial"));
            boolean held = false;
            for (Map<String, JSONObject> other : devices.values()) {
                held |= other.containsKey(String.valueOf(p.get("deviceSerial")));
            }
            if (known == null) {
                answer.put("resultCode", UNKNOWN_DEVICE);
            } else if (path.equals("/api/device/add") && held) {
                answer.put("resultCode", DEVICE_ADDED);
            } else if (path.equals("/api/device/add")) {
                addDevice(user, known.serial, known.serial, known.channels).put("deviceAddress", known.address)
                        .put("port", known.port).put("domain", known.serial);
            }
            return 200;
        }
        JSONObject d = list.get(String.valueOf(p.get("deviceSerial")));
        if (d == null) {
            return 404;
        }
        if (path.equals("/api/device/name/update")) {
            d.put("deviceName", p.get("deviceName"));
            // Empty or absent channelNames renames the device alone.
            String channelNames = p.containsKey("channelNames") ? p.get("channelNames") : "";
            for (String entry : channelNames.split(",")) {
                int hash = entry.indexOf('#');
                for (int i = 0; hash > 0 && i < d.getJSONArray("cameras").length(); i++) {
                    JSONObject c = d.getJSONArray("cameras").getJSONObject(i);
                    if (entry.substring(0, hash).equals(String.valueOf(c.getInt("channelNo")))) {
                        c.put("cameraName", entry.substring(hash + 1));
                    }
                }
            }
        } else if (path.equals("/api/device/hiddns/set")) {
            for (Map<String, JSONObject> other : devices.values()) {
                for (JSONObject o : other.values()) {
                    if (o != d && p.get("domain").equals(o.optString("domain"))) {
                        answer.put("resultCode", DOMAIN_REPEAT);
                        return 200;
                    }
                }
            }
            boolean auto = "0".equals(p.get("mappingMode"));
            d.put("domain", p.get("domain")).put("mappingMode", Integer.parseInt(p.get("mappingMode")))
                    .put(auto ? "port" : "mappedPort", Integer.parseInt(p.get("port")))
                    .put(auto ? "httpPort" : "mappedHttpPort", Integer.parseInt(p.get("httpPort")));
        } else if (path.equals("/api/device/preset/config")) {
            String key = p.get("channelNo") + "/" + p.get("presetNo");
            JSONObject presets = d.getJSONObject("presets");
            if ("SET_PRESET".equals(p.get("action"))) {
                presets.put(key, true);
            } else if ("CLE_PRESET".equals(p.get("action"))) {
                presets.remove(key);
            } else if (!presets.has(key)) {
                return 404;
            }
            // The cloud passes the preset command on to the device when it is reachable.
            DeviceRegistry.Device cam = DeviceRegistry.find(p.get("deviceSerial"));
            if (cam != null) {
                cam.commands.add("channel=" + p.get("channelNo") + " preset " + p.get("action") + " " + p.get("presetNo"));
            }
        } else if (path.equals("/api/device/delete")) {
            list.remove(d.getString("deviceSerial"));
        } else if (path.equals("/api/device/intercom/unlock")) {
            unlocks.add(p.get("deviceSerial") + "/" + p.get("channelNo") + "/" + p.get("lockNo"));
        } else {
            return 404;
        }
        return 200;
    }

    /** The REST paths: form parameters in, a resultCode out; null for a path not served. */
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
            return answer.put("sessionId", session).put("userInfo", new JSONObject().put("userName", account).put(account.contains("@") ? "email" : "phone", account));
        }
        if (path.equals("/api/social/oauth/bind")) {
            return p.get("password").equals(accounts.get(p.get("userName"))) ? answer
                    : answer.put("resultCode", WRONG_PASSWORD);
        }
        if (path.equals("/api/server/info")) {
            return answer.put("dcLogAddr", server.getAddress().getAddress().getHostAddress())
                    .put("dcLogPort", server.getAddress().getPort())
                    .put("pmsAddr", server.getAddress().getAddress().getHostAddress())
                    .put("pmsPort", server.getAddress().getPort());
        }
        if (path.equals("/api/ddns/device/status")) {
            return answer.put("status", ddnsStatus(p.get("deviceSerial"), p.get("domain")));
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
            // Only the account that holds the device gets its key.
            if (!devices.containsKey(user) || !devices.get(user).containsKey(p.get("deviceSerial"))) {
                return answer.put("resultCode", DEVICE_NOT_EXIST);
            }
            if (key == null || !p.get("validateCode").equals(sentCodes.get(user))) {
                return answer.put("resultCode", WRONG_VERIFY_CODE);
            }
            answer.put("encryptKey", key);
        } else if (path.equals("/api/message/count")) {
            Integer unread = unreadMessages.get(user);
            answer.put("unreadCount", unread == null ? 0 : unread);
        } else if (path.equals("/api/user/notices/get")) {
            answer.put("notices", new JSONArray(notices));
        } else if (path.equals("/api/push/register")) {
            pushIds.put(user, p.get("pushId"));
        } else if (path.equals("/api/push/unregister")) {
            pushIds.remove(user);
        } else if (path.equals("/api/camera/list")) {
            List<String> serials = new java.util.ArrayList<String>(devices.containsKey(user) ? devices.get(user).keySet() : new java.util.HashSet<String>());
            java.util.Collections.sort(serials);
            int start = Integer.parseInt(p.get("start"));
            int end = Math.min(serials.size(), start + Integer.parseInt(p.get("pageSize")));
            JSONArray page = new JSONArray();
            for (int i = start; i < end; i++) {
                page.put(withStandIn(devices.get(user).get(serials.get(i))));
            }
            answer.put("devices", page).put("hasNext", end < serials.size());
        } else if (path.equals("/api/camera/info/get")) {
            JSONObject device = devices.containsKey(user) ? devices.get(user).get(p.get("deviceSerial")) : null;
            return device == null ? answer.put("resultCode", DEVICE_NOT_EXIST) : answer.put("device", withStandIn(device));
        } else if (path.equals("/api/cloud/record/days")) {
            // The days of the month ("yyyy-MM") that a cloud recording of the channel touches.
            java.util.Set<Integer> days = new java.util.TreeSet<Integer>();
            List<java.util.Calendar[]> recordings = cloudRecordings.get(p.get("deviceSerial") + "/" + p.get("channelNo"));
            for (java.util.Calendar[] r : recordings == null ? new java.util.ArrayList<java.util.Calendar[]>() : recordings) {
                // Steps from the midnight that starts the recording's first day, so each day it touches counts.
                for (java.util.Calendar day = new java.util.GregorianCalendar(r[0].get(java.util.Calendar.YEAR), r[0].get(java.util.Calendar.MONTH), r[0].get(java.util.Calendar.DAY_OF_MONTH)); !day.after(r[1]); day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                    if (String.format("%tY-%<tm", day).equals(p.get("month"))) {
                        days.add(day.get(java.util.Calendar.DAY_OF_MONTH));
                    }
                }
            }
            answer.put("days", new JSONArray(days));
        } else if (path.equals("/api/cloud/files/detail")) {
            // Each file id asked names a cloud recording of the device: "<channelNo>_<start, yyyyMMddHHmmss>".
            List<String> ids = java.util.Arrays.asList(p.get("fileIds").split(","));
            JSONArray files = new JSONArray();
            for (Map.Entry<String, List<java.util.Calendar[]>> camera : cloudRecordings.entrySet()) {
                String[] key = camera.getKey().split("/");
                for (java.util.Calendar[] r : key[0].equals(p.get("deviceSerial")) ? camera.getValue() : new java.util.ArrayList<java.util.Calendar[]>()) {
                    String id = key[1] + "_" + String.format("%tY%<tm%<td%<tH%<tM%<tS", r[0]);
                    if (ids.contains(id)) {
                        files.put(new JSONObject().put("fileId", id).put("deviceSerial", key[0]).put("channelNo", Integer.parseInt(key[1]))
                                .put("startTime", String.format("%tF %<tT", r[0])).put("stopTime", String.format("%tF %<tT", r[1]))
                                .put("downLoadPath", server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort()));
                    }
                }
            }
            answer.put("cloudFiles", files);
        } else if (path.equals("/api/other/data/client/report")) {
            clientReports.add(p);
        } else if (path.equals("/api/other/data/mobile/report")) {
            mobileReports.add(p);
        } else {
            return null;
        }
        return answer;
    }

    /**
     * The device as the cloud tells of it: with the address, port and login of its stand-in device and
     * its cameras' encryption, when the registry holds it (whether the phone reaches that address,
     * inLan and netReachable, is the device's data here, as a test puts it).
     */
    private static JSONObject withStandIn(JSONObject d) throws Exception {
        DeviceRegistry.Device device = DeviceRegistry.find(d.getString("deviceSerial"));
        if (device != null) {
            d.put("localIp", device.address).put("localCmdPort", device.port).put("netIp", device.address)
                    .put("netCmdPort", device.port).put("userName", device.user).put("password", device.password);
            for (int i = 0; i < d.getJSONArray("cameras").length(); i++) {
                d.getJSONArray("cameras").getJSONObject(i).put("encrypted", device.verificationCode != null);
            }
        }
        return d;
    }

    /** The DDNS answer for a device: held by an account here, registered in another area, or unknown. */
    private String ddnsStatus(String serial, String domain) {
        for (Map<String, JSONObject> list : devices.values()) {
            for (JSONObject d : list.values()) {
                if (d.optString("deviceSerial").equals(serial)
                        || (domain != null && !domain.isEmpty() && domain.equals(d.optString("domain")))) {
                    return "EXIST";
                }
            }
        }
        boolean other = otherAreaDevices.contains(serial) || (domain != null && !domain.isEmpty() && otherAreaDevices.contains(domain));
        return other ? "NOT_IN_CURRENT_AREA" : "UN_EXIST";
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
