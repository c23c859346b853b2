package com.videogo.device;

/**
 * A device's HiDDNS entry: its domain name and how its ports reach the internet. Mapping mode 0
 * uses the ports the router mapped on its own (serverPort, httpPort); otherwise the ports mapped by
 * hand (mappedServerPort, mappedHttpPort).
 */
public class HiddnsDeviceInfo {
    public String domainName = "";
    public int mappingMode;
    public int serverPort;
    public int httpPort;
    public int mappedServerPort;
    public int mappedHttpPort;
}
