/*
 * Extends the playback report with the cloud server address from CloudPlaybackStatistics, copied
 * after the shared playback fields are applied through PlayBackInfo. Its Parcel form is the base
 * fields followed by cloudIp and cloudPort.
 */
package com.videogo.report.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatix.statistics.CloudPlaybackStatistics;

import unnamed.ReportField;

public class PlayBackCloudInfo extends PlayBackInfo{

    @ReportField(key = "cloudIP")
    public String cloudIp = "";//cloud的ip地址

    @ReportField(key = "cloudPort")
    public int cloudPort;//cloud的端口

    public void applyCloudStatistics(CloudPlaybackStatistics statistics) {
        super.applyBaseStatistics(statistics);
        // cloudIp is copied as given, so unlike casIp in PlayBackCasInfo an empty value is not
        // replaced by "0", and a null one is dropped from the JSON.
        this.cloudIp = statistics.cloudIP;
        this.cloudPort = statistics.cloudPort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes after the base fields to match the Parcel constructor, which reads super(in)
        // first.
        super.writeToParcel(dest, flags);
        dest.writeString(cloudIp);
        dest.writeInt(cloudPort);
    }

    public PlayBackCloudInfo() {

    }

    protected PlayBackCloudInfo(Parcel in) {
        super(in);
        cloudIp = in.readString();
        cloudPort = in.readInt();
    }

    public static final Parcelable.Creator<PlayBackCloudInfo> CREATOR = new Parcelable.Creator<PlayBackCloudInfo>() {
        @Override
        public PlayBackCloudInfo createFromParcel(Parcel source) {
            return new PlayBackCloudInfo(source);
        }

        @Override
        public PlayBackCloudInfo[] newArray(int size) {
            return new PlayBackCloudInfo[size];
        }
    };
}
