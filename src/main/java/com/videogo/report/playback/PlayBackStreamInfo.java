/*
 * Holds the per-attempt fields of a stream-based playback: five numbered time and result pairs,
 * two server addresses with ports, and two timing values that start at -1. The report's toJson
 * emits these through the entry's runtime class, next to the base PlayBackInfo fields and its
 * playTimeInfo. Parcelling writes the base class first and then these fields in a fixed order,
 * which the Parcel constructor reads back.
 */
package com.videogo.report.playback;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportField;

public class PlayBackStreamInfo extends PlayBackInfo {

    /**
     * The five tN and rN pairs are public and start at 0; each is parcelled as a long time
     * followed by an int result.
     */
    @ReportField(value = "t1")
    public long firstTime = 0;

    @ReportField(value = "r1")
    public int resultOne = 0;

    @ReportField(value = "t2")
    public long secondTime;

    @ReportField(value = "r2")
    public int resultTwo = 0;

    @ReportField(value = "t3")
    public long thirdTime;

    @ReportField(value = "r3")
    public int resultThree = 0;

    @ReportField(value = "t4")
    public long fourthTime;

    @ReportField(value = "r4")
    public int resultFour = 0;

    @ReportField(value = "t5")
    public long fifthTime;

    @ReportField(value = "r5")
    public int resultFive = 0;

    @ReportField(value = "vtmIP")
    public String vtmIp = "";

    @ReportField(value = "vtmPort")
    public int vtmPort;

    @ReportField(value = "vtduIP")
    public String vtduIp = "";

    @ReportField(value = "vtduPort")
    public int vtduPort;

    /**
     * Starts at -1 rather than 0, as does vtduSignalTime, and keeps that value until a caller
     * assigns one.
     */
    @ReportField(value = "connectvtdutime")
    public int connectVtduTime = -1;

    @ReportField(value = "vtdusignaltime")
    public int vtduSignalTime = -1;

    /**
     * super reads the base fields first, then these follow in writeToParcel's order; times use
     * readLong to match writeLong.
     */
    protected PlayBackStreamInfo(Parcel pc) {
        super(pc);
        firstTime = pc.readLong();
        resultOne = pc.readInt();
        secondTime = pc.readLong();
        resultTwo = pc.readInt();
        thirdTime = pc.readLong();
        resultThree = pc.readInt();
        fourthTime = pc.readLong();
        resultFour = pc.readInt();
        fifthTime = pc.readLong();
        resultFive = pc.readInt();
        vtmIp = pc.readString();
        vtmPort = pc.readInt();
        vtduIp = pc.readString();
        vtduPort = pc.readInt();
        connectVtduTime = pc.readInt();
        vtduSignalTime = pc.readInt();
    }

    public PlayBackStreamInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class must write first, since the Parcel constructor calls super before reading
        // these fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(firstTime);
        dest.writeInt(resultOne);
        dest.writeLong(secondTime);
        dest.writeInt(resultTwo);
        dest.writeLong(thirdTime);
        dest.writeInt(resultThree);
        dest.writeLong(fourthTime);
        dest.writeInt(resultFour);
        dest.writeLong(fifthTime);
        dest.writeInt(resultFive);
        dest.writeString(vtmIp);
        dest.writeInt(vtmPort);
        dest.writeString(vtduIp);
        dest.writeInt(vtduPort);
        dest.writeInt(connectVtduTime);
        dest.writeInt(vtduSignalTime);
    }

    /**
     * Lets the report's readList rebuild entries as this subclass.
     */
    public static final Parcelable.Creator<PlayBackStreamInfo> CREATOR = new Parcelable.Creator<PlayBackStreamInfo>() {
        @Override
        public PlayBackStreamInfo createFromParcel(Parcel pc) {
            return new PlayBackStreamInfo(pc);
        }

        @Override
        public PlayBackStreamInfo[] newArray(int size) {
            return new PlayBackStreamInfo[size];
        }
    };
}
