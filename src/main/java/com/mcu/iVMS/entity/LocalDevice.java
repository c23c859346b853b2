package com.mcu.iVMS.entity;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;

import java.util.ArrayList;

/**
 * A device added by address on the LAN: how it is reached (registration mode, address, port,
 * serial, server), its login, its state and its channels.
 */
public class LocalDevice extends BaseDevice implements com.videogo.device.IDeviceInfo {
    /** 0 until the device is stored. */
    private long dbId;
    private String userName;
    private String password;
    /** The password as stored, encrypted. */
    public String encryptionPassword;
    public REG_MODE_TYPE_ENUM regMode = REG_MODE_TYPE_ENUM.IP_DOMAIN;
    public String ipDomainAddress;
    public int port;
    public String serialNo;
    /** Address of the registration server (IP server mode) and the device's name on it (also the DDNS domain). */
    public String serverAddress;
    public String domain;
    public int serverPort;
    public String deviceKey;
    /** The device's stream verification code, used when its video is encrypted. */
    public String verificationCode;
    /** The id of the current login session on the device; -1 when not logged in. */
    public int userId = -1;
    /** Number of the first channel and of the first digital (IP) channel. */
    public int startChannelNo = 1;
    public int startDigitalChannelNo;
    /** 1 when the app is logged in to the device. */
    public int loginStatus;
    /** 0 when the device is not activated yet, 1 when it is, -1 until a LAN search reports it. */
    public int activateStatus = -1;
    public com.mcu.iVMS.base.constant.HikOnlineConstant.DEVICE_STATUS_ENUM hikOnlineStatus =
            com.mcu.iVMS.base.constant.HikOnlineConstant.DEVICE_STATUS_ENUM.UNKNOWN;
    public int alarmOutputCount;
    public int talkChannelNum;
    public int ptzSpeed = unnamed.PtzController.defaultSpeed;
    public int displayMode;
    public LocalDeviceAbility deviceAbility;
    public PlaybackConvertDeviceCompress convertCompress;
    /** Set while the device is being deleted. */
    public boolean deleting;
    private final ArrayList<LocalChannel> channelList = new ArrayList<LocalChannel>();

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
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

    public String getSerialNo() {
        return serialNo;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public boolean isOnline() {
        return loginStatus == 1;
    }

    public ArrayList<LocalChannel> getChannelList() {
        return channelList;
    }

    /** The channel of this type and number, or null. */
    public LocalChannel getChannel(int channelType, int channelNo) {
        for (LocalChannel channel : channelList) {
            if (channel.channelType == channelType && channel.getChannelNo() == channelNo) {
                return channel;
            }
        }
        return null;
    }

    public int getChannelCount() {
        return channelList.size();
    }

    /** The number of camera channels (type 0) among the channels. */
    public int getCameraCount() {
        int count = 0;
        for (LocalChannel channel : channelList) {
            if (channel.channelType == 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public GroupTypeEnum getGroupType() {
        return GroupTypeEnum.LOCALDEVICE;
    }

    @Override
    public String getDeviceSerial() {
        return serialNo;
    }

    /** Local devices are told apart by their group, not a cloud device type: their type is their registration mode. */
    @Override
    public String getDeviceType() {
        return regMode.name();
    }

    @Override
    public String getDeviceName() {
        return getName();
    }

    /** A device added by address reports no model family. */
    @Override
    public com.videogo.device.DeviceModel getDeviceModel() {
        return com.videogo.device.DeviceModel.OTHER;
    }

    /** Local devices belong to the user: never shared with or by the account. */
    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public String getShareSource() {
        return null;
    }

    @Override
    public boolean isSharing() {
        return false;
    }

    @Override
    public int getIconRes(boolean online) {
        return online ? com.hikvision.hikconnect.R.drawable.device_online : com.hikvision.hikconnect.R.drawable.device_offline;
    }

    @Override
    public void markDeleting() {
        deleting = true;
    }

    @Override
    public java.util.List<unnamed.CameraChannel> getChannels() {
        return new ArrayList<unnamed.CameraChannel>(channelList);
    }
}
