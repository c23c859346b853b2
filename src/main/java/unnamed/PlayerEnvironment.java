package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** What the players share: the phone's address, the chosen carrier and the connection counters. */
public final class PlayerEnvironment {
    private static final PlayerEnvironment INSTANCE = new PlayerEnvironment();
    public int connectCount;
    public int netErrorCount;
    public String localIp = findLocalIp();
    public String ipAddr = localIp;

    public static PlayerEnvironment getInstance() {
        return INSTANCE;
    }

    public static PlayerEnvironment instance() {
        return INSTANCE;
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
