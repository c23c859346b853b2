/*
 * Holds the P2P preview details of one attempt on top of the shared RealPlayInfo fields. These are
 * the connect and disconnect counts, the CAS, STUN and device addresses, three text timestamps and
 * a numeric fourth, each with a result, and a description. Nothing in the class fills these from
 * statistics; callers assign the public fields. The Parcel constructor and writeToParcel carry
 * them after the base fields in one fixed order.
 */
package com.videogo.report.realplay;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportField;

/**
 * 预览P2P上报信息
 */
@Deprecated
public class RealPlayP2PInfo extends RealPlayInfo {
	public static final Parcelable.Creator<RealPlayP2PInfo> CREATOR
	        = new Parcelable.Creator<RealPlayP2PInfo>() {
	    public RealPlayP2PInfo createFromParcel(Parcel in) {
	        return new RealPlayP2PInfo(in);
	    }
	
	    public RealPlayP2PInfo[] newArray(int size) {
	        return new RealPlayP2PInfo[size];
	    }
	};
	@ReportField(name = "cnt")
	public int connectCount;
	@ReportField(name = "dnt")
	public int disconnectCount;
	@ReportField(name = "casIP")
	public String casIp = "";
	@ReportField(name = "casPort")
	public int casPort;
	/**
	 * Unlike the other addresses, which start empty, stunIp has no default, so it is null until
	 * assigned.
	 */
	@ReportField(name = "stunIP")
	public String stunIp;
	@ReportField(name = "stunPort")
	public int stunPort;
	@ReportField(name = "deviceIP")
	public String deviceIp = "";
	@ReportField(name = "devicePort")
	public int devicePort;
	/**
	 * Unlike the numeric t1 in RealPlayCasInfo, the t1–t3 values here are strings, while t4 stays
	 * a long.
	 */
	@ReportField(name = "t1")
	public String timestamp1Text;
	@ReportField(name = "r1")
	public int result1;
	@ReportField(name = "t2")
	public String timestamp2Text;
	@ReportField(name = "r2")
	public int result2;
	@ReportField(name = "t3")
	public String timestamp3Text;
	@ReportField(name = "r3")
	public int result3;
	@ReportField(name = "t4")
	public long timestamp4;
	@ReportField(name = "r4")
	public int result4;
	
	@ReportField(name = "des")
	private String description = "";

	public RealPlayP2PInfo() {
	}

	/**
	 * The field order must match writeToParcel exactly: the base fields first through super, then
	 * the counts, the addresses, the four timestamp/result pairs and finally the description.
	 */
	protected RealPlayP2PInfo(Parcel in) {
		super(in);
		connectCount = in.readInt();
		disconnectCount = in.readInt();
		casIp = in.readString();
		casPort = in.readInt();
		stunIp = in.readString();
		stunPort = in.readInt();
		deviceIp = in.readString();
		devicePort = in.readInt();
		timestamp1Text = in.readString();
		result1 = in.readInt();
		timestamp2Text = in.readString();
		result2 = in.readInt();
		timestamp3Text = in.readString();
		result3 = in.readInt();
		timestamp4 = in.readLong();
		result4 = in.readInt();
		description = in.readString();
	}
	
	@Override
    public int describeContents() {
        return 0;
    }
	
	@Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeInt(connectCount);
    	out.writeInt(disconnectCount);
    	out.writeString(casIp);
		out.writeInt(casPort);
		out.writeString(stunIp);
		out.writeInt(stunPort);
		out.writeString(deviceIp);
		out.writeInt(devicePort);
		out.writeString(timestamp1Text);
		out.writeInt(result1);
		out.writeString(timestamp2Text);
		out.writeInt(result2);
		out.writeString(timestamp3Text);
		out.writeInt(result3);
		out.writeLong(timestamp4);
		out.writeInt(result4);
		out.writeString(description);
    }

}
