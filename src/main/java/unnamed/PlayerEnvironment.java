package unnamed;

import android.view.SurfaceHolder;

import com.hik.CASClient.CASClient;
import com.hikvision.netsdk.HCNetSDK;
import com.oblatix.stream.EZStreamClientManager;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/** What the players share: the phone's address, the chosen carrier and the connection counters. */
public final class PlayerEnvironment {
    private static final PlayerEnvironment INSTANCE = new PlayerEnvironment();
    public int connectCount;
    public int netErrorCount;
    public String localIp = findLocalIp();
    public String ipAddr = localIp;
    public final TokenStore tokenStore = new TokenStore();
    public volatile boolean reverseServerStarted;
    /** The cloud (CAS) client the players and PTZ control use for cloud devices. */
    public final CASClient casClient = CASClient.getInstance();
    /** The LAN device SDK the players and PTZ control use for devices reached directly. */
    public final HCNetSDK netSdk = HCNetSDK.getInstance();
    /** The stream client the media players fetch through; holds the stream tokens. */
    public final EZStreamClientManager streamClientManager = new EZStreamClientManager();
    /** The surfaces a player is drawing on now. */
    private final Set<SurfaceHolder> boundSurfaces = new HashSet<SurfaceHolder>();
    /** Set while a voice talk is open: the players then keep their sound closed. */
    private volatile boolean voiceTalking;

    public static PlayerEnvironment getInstance() {
        return INSTANCE;
    }

    public static PlayerEnvironment instance() {
        return INSTANCE;
    }

    public boolean isVoiceTalking() {
        return voiceTalking;
    }

    void setVoiceTalking(boolean voiceTalking) {
        this.voiceTalking = voiceTalking;
    }

    /** Whether a player is drawing on the surface now. */
    public boolean isSurfaceBound(SurfaceHolder surface) {
        synchronized (boundSurfaces) {
            return boundSurfaces.contains(surface);
        }
    }

    public void setSurfaceBound(SurfaceHolder surface, boolean bound) {
        synchronized (boundSurfaces) {
            if (bound) {
                boundSurfaces.add(surface);
            } else {
                boundSurfaces.remove(surface);
            }
        }
    }

    /** The address of a host name, or the name itself when it cannot be resolved. */
    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return host;
        }
    }

    /** The carrier chosen in the settings, or -1 when it is picked automatically. */
    public int getIspType(boolean auto) {
        LocalInfoManager settings = LocalInfoManager.getInstance();
        return auto || settings.isIspAuto ? -1 : settings.ispSelect;
    }

    public int getIsp(boolean auto) {
        return getIspType(auto);
    }

    public int getOperatorsType(boolean auto) {
        return getIspType(auto);
    }

    /** Lets devices of the account connect back to the phone after login. */
    public void startReverseServer() {
        reverseServerStarted = true;
    }

    /** The cloud's service addresses. */
    public ServerInfo getServerInfo() throws VideoGoNetSDKException {
        JSONObject json = RetrofitFactory2.getInstance().post(Collections.<NameValuePair>emptyList(), "/api/server/info");
        return new ServerInfo(json.optString("dcLogAddr"), json.optInt("dcLogPort"),
                json.optString("pmsAddr"), json.optInt("pmsPort"));
    }

    /** The stream tokens of the session, handed to the players. */
    public static final class TokenStore {
        private volatile String[] tokens = new String[0];

        public void setTokens(String[] tokens) {
            this.tokens = tokens;
        }

        public String[] getTokens() {
            return tokens;
        }
    }

    private static String findLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
