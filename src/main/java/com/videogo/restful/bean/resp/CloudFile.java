package com.videogo.restful.bean.resp;

/**
 * One recording in the cloud: its id, its span ("yyyy-MM-dd HH:mm:ss" times), where to download it,
 * the device channel it was recorded from, and, when it is encrypted (crypt not 0), the checksum of the key that decrypts it.
 */
public class CloudFile {
    private String fileId;
    private String startTime;
    private String stopTime;
    private String downLoadPath;
    private int crypt;
    private String keyChecksum;
    private String deviceSerial;
    private int channelNo;

    /** Takes over every field of another file (its details, fetched later). */
    public void copy(CloudFile other) {
        fileId = other.fileId;
        startTime = other.startTime;
        stopTime = other.stopTime;
        downLoadPath = other.downLoadPath;
        crypt = other.crypt;
        keyChecksum = other.keyChecksum;
        deviceSerial = other.deviceSerial;
        channelNo = other.channelNo;
    }

    public String getFileId() { return fileId; }
    public String getStartTime() { return startTime; }
    public String getStopTime() { return stopTime; }
    public String getDownLoadPath() { return downLoadPath; }
    public int getCrypt() { return crypt; }
    public String getKeyChecksum() { return keyChecksum; }
    public String getSerial() { return deviceSerial; }
    public int getChannelNo() { return channelNo; }
}
