/*
 * Holds the RTSP preview details of one attempt on top of RealPlayInfo: the VTM and VTDU
 * addresses, a stream type, and six timestamp/result pairs t1–t6 and r1–r6. No method here fills
 * them from statistics; callers assign the public fields. The Parcel constructor and writeToParcel
 * carry them after the base fields.
 */
package com.videogo.report.realplay;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportField;

/**
 * 预览RTSP上报信息
 */
@Deprecated
public class RealPlayRtspInfo extends RealPlayInfo {
	/**
	 * Rebuilds this subclass from a parcel, so RTSP details inside a report's detail list survive
	 * a round trip.
	 */
	public static final Parcelable.Creator<RealPlayRtspInfo> CREATOR
	        = new Parcelable.Creator<RealPlayRtspInfo>() {
	    public RealPlayRtspInfo createFromParcel(Parcel in) {
	        return new RealPlayRtspInfo(in);
	    }
	
	    public RealPlayRtspInfo[] newArray(int size) {
	        return new RealPlayRtspInfo[size];
	    }
	};
	@ReportField(name = "vtmIP")
	public String vtmIp = "";
	@ReportField(name = "vtmPort")
	public int vtmPort;
	@ReportField(name = "vtduIP")
	public String vtduIp = "";
	@ReportField(name = "vtduPort")
	public int vtduPort;
	@ReportField(name = "type")
	public int streamType;
	@ReportField(name = "t1")
	public long timestamp1 = 0;
	@ReportField(name = "r1")
	public int result1 = 0;
	@ReportField(name = "t2")
	public long timestamp2;
	@ReportField(name = "r2")
	public int result2 = 0;
	@ReportField(name = "t3")
	public long timestamp3;
	@ReportField(name = "r3")
	public int result3 = 0;
	@ReportField(name = "t4")
	public long timestamp4;
	@ReportField(name = "r4")
	public int result4 = 0;
	@ReportField(name = "t5")
	public long timestamp5;
	@ReportField(name = "r5")
	public int result5 = 0;
	@ReportField(name = "t6")
	public long timestamp6;
	@ReportField(name = "r6")
	public int result6 = 0;

	public RealPlayRtspInfo() {
	}
	
	/**
	 * The parcel order interleaves the addresses with the pairs (t1, r1, VTM, t2, r2, t3, r3,
	 * VTDU, t4 to t6) and ends with streamType, unlike the declaration order; the reader and
	 * writer must change together.
	 */
	protected RealPlayRtspInfo(Parcel in) {
		super(in);
		timestamp1 = in.readLong();
		result1 = in.readInt();
		vtmIp = in.readString();
		vtmPort = in.readInt();
		timestamp2 = in.readLong();
		result2 = in.readInt();
		timestamp3 = in.readLong();
		result3 = in.readInt();
		vtduIp = in.readString();
		vtduPort = in.readInt();
		timestamp4 = in.readLong();
		result4 = in.readInt();
		timestamp5 = in.readLong();
		result5 = in.readInt();
		timestamp6 = in.readLong();
		result6 = in.readInt();
		streamType = in.readInt();
    }
	
	@Override
    public int describeContents() {
        return 0;
    }
	
	@Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeLong(timestamp1);
		out.writeInt(result1);
		out.writeString(vtmIp);
		out.writeInt(vtmPort);
		out.writeLong(timestamp2);
		out.writeInt(result2);
		out.writeLong(timestamp3);
		out.writeInt(result3);
		out.writeString(vtduIp);
		out.writeInt(vtduPort);
		out.writeLong(timestamp4);
		out.writeInt(result4);
		out.writeLong(timestamp5);
		out.writeInt(result5);
		out.writeLong(timestamp6);
		out.writeInt(result6);
		out.writeInt(streamType);
    }

}
