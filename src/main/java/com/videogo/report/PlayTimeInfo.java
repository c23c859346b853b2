/*
 * Times the phases of starting a playback. start() stamps the beginning, and each record or set
 * method then measures once from lastTimestamp, the end of the previous measured phase. Several of
 * them move lastTimestamp forward so the next phase starts there. A field at 0 means not yet
 * recorded, so every method except setTotalTime writes only while its field is still 0. finish()
 * or setTotalTime turns the phases into a total, and the Parcel methods copy all timing state,
 * including the unreported start stamps.
 */
package com.videogo.report;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportField;

public class PlayTimeInfo extends ReportInfo implements Parcelable {

    private static final String TAG3 = PlayTimeInfo.class.getSimpleName();

    private long startTime = 0;

    /**
     * lastTimestamp is the reference point for the next measured interval, and it starts equal to
     * startTime.
     */
    private long lastTimestamp;        //上一次记录的时间点
    /**
     * Callers set playStartTime; when it is non-zero, recordPlayTime measures from it instead of
     * from lastTimestamp.
     */
    public long playStartTime; //播放开始时间
    @ReportField(key = "a")
    public long waitTime;   //播放的等待时间
    @ReportField(key = "b")
    public long connectTime;  //连接时间
    @ReportField(key = "c")
    public long playTime;     //播放时间
    @ReportField(key = "c_d")
    private long deviceDelay;  //获取设备信息的时间
    @ReportField(key = "d_s")
    private long decodeDelay;  //获取秘钥时间
    @ReportField(key = "s_p")
    private long switchDelay;  //从取流到开始播放的时间
    @ReportField(key = "c_b")
    private long cacheTime;   //缓冲延迟时间
    @ReportField(key = "d")
    public long stopTime;     //第一次停止时间
    @ReportField(key = "e")
    public long endTime;      //结束播放时间
    @ReportField(key = "t")
    private long totalTime;    //总时间

    /**
     * Only the first call counts, so a repeated start() does not reset the phase clock.
     */
    public void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            lastTimestamp = startTime;
        }
    }

    public void recordWaitTime() {
        if (waitTime == 0) {
            waitTime = System.currentTimeMillis() - lastTimestamp;
            lastTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Only intervals above 100 ms are stored. For example, start at 1000 and record the wait at
     * 1300, giving waitTime 300. Connect at 1350 then gives 50, so connectTime stays 0 and a later
     * call may still set it, but lastTimestamp has already moved to 1350.
     */
    public void recordConnectTime() {
        if (connectTime == 0) {
            long tmp_time = System.currentTimeMillis() - lastTimestamp;
            if (tmp_time > 100) {
                connectTime = tmp_time;
            }
            lastTimestamp = System.currentTimeMillis();
        }
    }

    public void setDeviceDelay(long delay) {
        if (deviceDelay == 0)
            deviceDelay = delay;
    }

    public void setDecodeDelay(long delay) {
        if (decodeDelay == 0)
            decodeDelay = delay;
    }

    /**
     * Unlike the device and decode delays, the switch delay also restarts the interval clock.
     * recordPlayTime, recordCacheTime and recordStopTime then measure from this moment.
     */
    public void setSwitchDelay(long delay) {
        if (switchDelay == 0) {
            switchDelay = delay;
            lastTimestamp = System.currentTimeMillis();
        }
    }

    public void recordPlayTime() {
        if (playTime == 0) {
            if (playStartTime != 0) {
                playTime = System.currentTimeMillis() - playStartTime;
            } else {
                playTime = System.currentTimeMillis() - lastTimestamp;
                lastTimestamp = System.currentTimeMillis();
            }
        }
    }

    /**
     * cacheTime and stopTime read lastTimestamp without moving it, so both measure from the same
     * earlier reference point.
     */
    public void recordCacheTime() {
        if (cacheTime == 0) {
            cacheTime = System.currentTimeMillis() - lastTimestamp;
        }
    }

    public void recordStopTime() {
        if (stopTime == 0) {
            stopTime = System.currentTimeMillis() - lastTimestamp;
        }
    }

    /**
     * Stores the larger of the given value and the sum of all phase fields. For example, a value
     * of 500 with phases summing to 800 stores 800.
     */
    public void setTotalTime(long value) {
        totalTime = (int) Math.max(value, waitTime + connectTime + deviceDelay + decodeDelay
                + switchDelay + playTime + cacheTime + stopTime);
    }

    /**
     * Uses the time since start() as the candidate total, and does nothing if a total was already
     * set, for example through setTotalTime.
     */
    public void finish() {
        if (totalTime == 0) {
            setTotalTime(System.currentTimeMillis() - startTime);
        }
    }

    public PlayTimeInfo() {

    }

    /**
     * Reads the longs in exactly the order writeToParcel writes them.
     */
    protected PlayTimeInfo(Parcel in) {
        startTime = in.readLong();
        lastTimestamp = in.readLong();
        playStartTime = in.readLong();
        waitTime = in.readLong();
        connectTime = in.readLong();
        deviceDelay = in.readLong();
        decodeDelay = in.readLong();
        switchDelay = in.readLong();
        playTime = in.readLong();
        cacheTime = in.readLong();
        stopTime = in.readLong();
        endTime = in.readLong();
        totalTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(lastTimestamp);
        dest.writeLong(playStartTime);
        dest.writeLong(waitTime);
        dest.writeLong(connectTime);
        dest.writeLong(deviceDelay);
        dest.writeLong(decodeDelay);
        dest.writeLong(switchDelay);
        dest.writeLong(playTime);
        dest.writeLong(cacheTime);
        dest.writeLong(stopTime);
        dest.writeLong(endTime);
        dest.writeLong(totalTime);
    }


    public static final Parcelable.Creator<PlayTimeInfo> CREATOR = new Parcelable.Creator<PlayTimeInfo>() {
        @Override
        public PlayTimeInfo createFromParcel(Parcel source) {
            return new PlayTimeInfo(source);
        }

        @Override
        public PlayTimeInfo[] newArray(int size) {
            return new PlayTimeInfo[size];
        }
    };
}
