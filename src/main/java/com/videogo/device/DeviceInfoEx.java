package com.videogo.device;

import com.hikvision.hikconnect.R;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.oblatix.stream.InitParam;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LocalInfoManager;
import unnamed.SessionManager;

/**
 * A device of the account: what the cloud tells of it (serial, name, model, what it supports, its
 * channels, its HiDDNS entry, shares) and what the app learns (login, status, verification code).
 */
public class DeviceInfoEx extends DeviceInfo implements IDeviceInfo {
    /** deleteStatus while the cloud deletes the device. */
    public static final int DELETING = 2;

    public String deviceCategory;
    public String deviceSerial;
    public String deviceName;
    /** The kind of device ("pyronix" for alarm panels). */
    public String deviceType;
    public String deviceBrand;
    /** The model family's name, see DeviceModel. */
    public String model;
    public String deviceAddress;
    public String userName;
    public String password;
    public boolean online;
    /** 1 once the device answered the app (its last update succeeded), else 0. */
    public int status;
    public Boolean loggedIn;
    public String encryptKey;
    public boolean encryptKeyVerified;
    public int deleteStatus;
    /** The share this device came through, and the account that shared it (set when shared with the user). */
    public String shareId;
    public String shareSource;
    /** This account shares the device with others. */
    public boolean sharing;
    public int ptzSpeed;
    /** Seconds a live view of this device may play before it is stopped; 0 for no limit. */
    public int playLimitSeconds;
    public HiddnsDeviceInfo hiddnsInfo = new HiddnsDeviceInfo();
    /** What the device supports ("support_capture", "ptz_preset", ...), 1 when it does. */
    public final Map<String, Integer> supports = new ConcurrentHashMap<String, Integer>();
    public final List<CameraInfoEx> cameraInfoList = new CopyOnWriteArrayList<CameraInfoEx>();
    /** The number of video channels the cloud reports for the device (0 for an alarm host). */
    public int channelNumber;
    /** State of fetching the cameras: -1 not fetched, 0 fetched, 1 failed, 2 fetching. */
    public int cameraListState = -1;
    /** An alarm host's arming state as the cloud reports it: 0 disarmed, else armed. */
    public int defence;

    @Override
    public GroupTypeEnum getGroupType() {
        return GroupTypeEnum.CLOUDDEVICE;
    }

    @Override
    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public DeviceModel getDeviceModel() {
        for (DeviceModel m : DeviceModel.values()) {
            if (m.name().equalsIgnoreCase(model)) {
                return m;
            }
        }
        return DeviceModel.OTHER;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Keeps the device's verification code (the key of its encrypted streams); verified when it was checked. */
    public void setEncryptKey(String encryptKey, boolean verified) {
        this.encryptKey = encryptKey;
        this.encryptKeyVerified = verified;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    @Override
    public boolean isShared() {
        return shareId != null;
    }

    @Override
    public String getShareSource() {
        return shareSource;
    }

    @Override
    public boolean isSharing() {
        return sharing;
    }

    @Override
    public int getIconRes(boolean online) {
        return online ? R.drawable.device_online : R.drawable.device_offline;
    }

    @Override
    public void markDeleting() {
        deleteStatus = DELETING;
    }

    /** 1 when the device supports the feature, else 0. */
    public int getSupportValue(String key) {
        Integer value = supports.get(key);
        return value == null ? 0 : value;
    }

    public List<CameraInfoEx> getCameraInfoList() {
        return cameraInfoList;
    }

    @Override
    public List<unnamed.CameraChannel> getChannels() {
        return new java.util.ArrayList<unnamed.CameraChannel>(cameraInfoList);
    }

    @Override
    public int getChannelCount() {
        return cameraInfoList.size();
    }

    @Override
    public int getDeclaredChannelCount() {
        return channelNumber;
    }

    @Override
    public int getChannelListState() {
        return cameraListState;
    }

    /** The alarm host's arming state: 0 disarmed, else armed. */
    public int getDefence() {
        return defence;
    }

    /** Drops the camera of a channel from the device. */
    public void removeChannel(int channelNo) {
        for (CameraInfoEx camera : cameraInfoList) {
            if (camera.getChannelNo() == channelNo) {
                cameraInfoList.remove(camera);
            }
        }
    }

    /** The operation code, key and encryption type the CAS server gave for the device; the code and key are cleared when they stop working. */
    public String operationCode;
    public String casKey;
    public int casEncryptType;
    /** The CAS server that forwards the device's commands. */
    public String casIp;
    public int casPort;
    /** The device's address on the phone's LAN; inLan is 1 when the phone can reach it there. */
    public String localIp;
    public int localCmdPort;
    public int inLan;
    /** The device's public (UPnP-mapped) address; netReachable is 1 when the phone can reach it there. */
    public String netIp;
    public int netCmdPort;
    public int netReachable;
    private int lanUserId = -1;
    private int lanUsers;

    public String getCasIp() {
        return casIp;
    }

    public int getCasPort() {
        return casPort;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalCmdPort() {
        return localCmdPort;
    }

    public int getInLan() {
        return inLan;
    }

    public String getNetIp() {
        return netIp;
    }

    public int getNetCmdPort() {
        return netCmdPort;
    }

    public int getNetReachable() {
        return netReachable;
    }

    /** The user id of the device's LAN session, logging in on the LAN address first when none is open; release it with releaseLanSession(). */
    public synchronized int acquireLanSession() throws HCNetSDKException {
        if (lanUserId < 0) {
            HCNetSDK netSdk = HCNetSDK.getInstance();
            NET_DVR_DEVICEINFO_V30 loginInfo = new NET_DVR_DEVICEINFO_V30();
            int userId = netSdk.NET_DVR_Login_V30(localIp, localCmdPort, userName, password, loginInfo);
            lanLoginFailed = userId < 0;
            if (userId < 0) {
                throw new HCNetSDKException("login failed", 330000 + netSdk.NET_DVR_GetLastError());
            }
            lanUserId = userId;
            startChannel = loginInfo.byStartChan;
        }
        lanUsers++;
        return lanUserId;
    }

    /** Releases a use of the LAN session from acquireLanSession(); the last release logs out. */
    public synchronized void releaseLanSession() {
        if (lanUsers > 0 && --lanUsers == 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(lanUserId);
            lanUserId = -1;
        }
    }

    /** 1 when the device reaches its channels through sub-devices (subDevices), each on one channel (getParentChannelNo()). */
    public int relationType;
    public List<DeviceInfoEx> subDevices;
    /** The channel of the parent device this sub-device sits on. */
    public int parentChannelNo;
    /** The device's network type as the cloud reports it. */
    public int netType;

    public int getRelationType() {
        return relationType;
    }

    public int getParentChannelNo() {
        return parentChannelNo;
    }

    public int getNetType() {
        return netType;
    }

    /** Whether the last LAN login failed; the first channel number the device gave at that login. */
    private boolean lanLoginFailed;
    private int startChannel = 1;
    /** The play type (how the stream came) of the last playback of this device. */
    public int lastPlayType;
    /** When (ms) the device's stream server address was last fetched; 0 when it never was. */
    public long streamServerTime;

    /** Sets the LAN session's user id; setLanUserId(-1) forgets a session the device no longer knows, so the next acquireLanSession() logs in afresh. */
    public synchronized void setLanUserId(int userId) {
        lanUserId = userId;
        if (userId < 0) {
            lanUsers = 0;
        }
    }

    /** True unless the last LAN login failed. */
    public boolean isLanLoginOk() {
        return !lanLoginFailed;
    }

    /** Tries the LAN login once, to learn whether it works now (isLanLoginOk), and releases the session at once. */
    public void checkLanLogin() {
        try {
            acquireLanSession();
            releaseLanSession();
        } catch (HCNetSDKException e) {
            // isLanLoginOk() now tells the failure
        }
    }

    /** The HC SDK's number of a channel: counted from the device's start channel, or as an IP channel (from 33) once that failed. */
    public int getSdkChannelNo(int channelNo, boolean ipChannel) {
        return ipChannel ? 32 + channelNo : startChannel - 1 + channelNo;
    }

    public void setLastPlayType(int playType) {
        lastPlayType = playType;
    }

    /** 1 when the device's video is encrypted (one of its channels streams encrypted), else 0. */
    public int getVideoEncrypt() {
        for (CameraInfoEx camera : cameraInfoList) {
            if (camera.encrypted) {
                return 1;
            }
        }
        return 0;
    }

    /** The checksum of the device's encryption key, as recordings carry it: MD5 of MD5 of the key. */
    public String getEncryptKeyChecksum() {
        return MD5Util.getMD5String(MD5Util.getMD5String(encryptKey));
    }

    public long getStreamServerTime() {
        return streamServerTime;
    }

    /** The device's password (encryption key) the user saved on this phone, or null. */
    public String getLocalEncryptKey() {
        LocalInfoManager manager = LocalInfoManager.getInstance();
        return DevPwdUtil.getPassword(manager.appContext, deviceSerial, manager.realUserName);
    }

    /** What the stream client needs to stream a camera of this device: source (2 device, 3 cloud) and timeout in seconds. */
    public InitParam getStreamInitParam(CameraInfoEx camera, int streamSource, int timeoutSeconds) {
        InitParam param = new InitParam();
        param.iStreamInhibit = 0;
        param.iStreamTimeOut = timeoutSeconds * 1000;
        param.szHardwareCode = LocalInfoManager.getInstance().getHardwareCode();
        param.iStreamSource = streamSource;
        param.iStreamType = camera.getVideoLevel() == 2 ? 1 : 2;
        param.iChannelNumber = camera.getChannelNo();
        param.szDevSerial = deviceSerial;
        String session = SessionManager.getInstance().sessionId;
        param.szClientSession = TextUtils.isEmpty(session) ? "NULL" : session;
        param.iClnType = 338;
        param.iChannelCount = getChannelCount();
        return param;
    }
}
