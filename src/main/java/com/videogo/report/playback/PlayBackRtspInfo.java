/*
 * Holds the per-attempt playback fields of an older streaming path, two server addresses and their
 * ports, on top of the base PlayBackInfo fields. When the object is parcelled, these fields are
 * written after the base class fields.
 */
package com.videogo.report.playback;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportField;

@Deprecated
public class PlayBackRtspInfo extends PlayBackInfo {

    @ReportField(value = "vtmIP")
    public String vtmIp = "";

    @ReportField(value = "vtmPort")
    public int vtmPort;

    @ReportField(value = "vtduIP")
    public String vtduIp = "";

    @ReportField(value = "vtduPort")
    public int vtduPort;

    /**
     * Reads after the base fields, in the same order writeToParcel writes them, so the two must
     * change together.
     */
    protected PlayBackRtspInfo(Parcel pc) {
        super(pc);
        vtmIp = pc.readString();
        vtmPort = pc.readInt();
        vtduIp = pc.readString();
        vtduPort = pc.readInt();
    }

    public PlayBackRtspInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(vtmIp);
        dest.writeInt(vtmPort);
        dest.writeString(vtduIp);
        dest.writeInt(vtduPort);
    }

    /**
     * Lets the report's readList rebuild entries of this exact subclass from a Parcel.
     */
    public static final Parcelable.Creator<PlayBackRtspInfo> CREATOR = new Parcelable.Creator<PlayBackRtspInfo>() {
        @Override
        public PlayBackRtspInfo createFromParcel(Parcel pc) {
            return new PlayBackRtspInfo(pc);
        }

        @Override
        public PlayBackRtspInfo[] newArray(int size) {
            return new PlayBackRtspInfo[size];
        }
    };
}
