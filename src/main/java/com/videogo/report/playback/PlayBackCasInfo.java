/*
 * Extends the playback report with CAS and device address fields taken from
 * DirectPlaybackStatistics. applyDirectStatistics first applies the shared fields through
 * PlayBackInfo, then copies its own. The Parcel methods append these four fields after the base
 * fields. toJson() on this class emits only the fields declared here.
 */
package com.videogo.report.playback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblatix.statistics.DirectPlaybackStatistics;

import unnamed.ReportField;

public class PlayBackCasInfo extends PlayBackInfo{

    @ReportField(key = "casIP")
    public String casIp = "";//cas的ip地址

    @ReportField(key = "deviceIP")
    public String deviceIp = "";//设备外网地址

    @ReportField(key = "devicePort")
    public int devicePort;//设备外网端口

    @ReportField(key = "casPort")
    public int casPort;//cas的端口

    public void applyDirectStatistics(DirectPlaybackStatistics statistics) {
        super.applyBaseStatistics(statistics);
        this.deviceIp = statistics.deviceIP;
        this.devicePort = statistics.devicePort;
        // An empty or null CAS IP is stored as "0" rather than left blank.
        this.casIp = TextUtils.isEmpty(statistics.casIP)?"0":statistics.casIP;
        this.casPort = statistics.casPort;
        // Writes waitTime directly, which replaces any value recordWaitTime stored and bypasses
        // its set-once guard.
        this.playTimeInfo.waitTime = statistics.a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must be written first, because the Parcel constructor calls super(in) before
        // reading these four fields in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(deviceIp);
        dest.writeInt(devicePort);
        dest.writeString(casIp);
        dest.writeInt(casPort);
    }

    public PlayBackCasInfo() {

    }

    protected PlayBackCasInfo(Parcel in) {
        super(in);
        deviceIp = in.readString();
        devicePort = in.readInt();
        casIp = in.readString();
        casPort = in.readInt();
    }

    public static final Parcelable.Creator<PlayBackCasInfo> CREATOR = new Parcelable.Creator<PlayBackCasInfo>() {
        @Override
        public PlayBackCasInfo createFromParcel(Parcel source) {
            return new PlayBackCasInfo(source);
        }

        @Override
        public PlayBackCasInfo[] newArray(int size) {
            return new PlayBackCasInfo[size];
        }
    };
}
