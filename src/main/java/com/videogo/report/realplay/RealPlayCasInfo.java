/*
 * Holds the direct (CAS) preview details of one play attempt on top of the shared RealPlayInfo
 * fields: the device and CAS addresses plus four timestamp/result pairs annotated t1–t4 and r1–r4.
 * applyDirectPreviewStatistics fills it from a DirectPreviewStatistics snapshot. The Parcel
 * constructor and writeToParcel move it across a parcel, and each calls the base class first so
 * that the base fields lead.
 */
package com.videogo.report.realplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblatix.statistics.DirectPreviewStatistics;
import com.videogo.exception.EZStreamClientException;

import unnamed.ReportField;

/**
 * 预览CAS上报信息
 */
public class RealPlayCasInfo extends RealPlayInfo {
	
	/**
	 * The creator is typed on RealPlayInfo but builds RealPlayCasInfo, so a parcel written by this
	 * class is read back as this subclass.
	 */
	public static final Parcelable.Creator<RealPlayInfo> CREATOR
	        = new Parcelable.Creator<RealPlayInfo>() {
	    public RealPlayInfo createFromParcel(Parcel in) {
	        return new RealPlayCasInfo(in);
	    }
	
	    public RealPlayInfo[] newArray(int size) {
	        return new RealPlayCasInfo[size];
	    }
	};
	    
	@ReportField(name = "deviceIP")
	public String deviceIp = "";
	@ReportField(name = "devicePort")
	public int devicePort;
	@ReportField(name = "casIP")
	public String casIp = "";
	@ReportField(name = "casPort")
	public int casPort;
	@ReportField(name = "t1")
	public long timestamp1;
	@ReportField(name = "r1")
	public int result1 = 0;
	@ReportField(name = "t2")
	public long timestamp2 = -1;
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

	public RealPlayCasInfo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: the base fields through super, then the
	 * addresses, then the four pairs; reordering either side shifts every later value.
	 */
	protected RealPlayCasInfo(Parcel in) {
		super(in);
		deviceIp = in.readString();
		devicePort = in.readInt();
		casIp = in.readString();
		casPort = in.readInt();
		timestamp1 = in.readLong();
		result1 = in.readInt();
		timestamp2 = in.readLong();
		result2 = in.readInt();
		timestamp3 = in.readLong();
		result3 = in.readInt();
		timestamp4 = in.readLong();
		result4 = in.readInt();
	}

	public final void applyDirectPreviewStatistics(DirectPreviewStatistics statistics) {
		// The base fields are applied first, including the result code and the side effects of
		// setResultCode on the show-start time.
		super.applyBasePreviewStatistics(statistics);
		deviceIp = statistics.deviceIP;
		devicePort =  statistics.devicePort;
		// An empty or null CAS address is reported as "0". Only the t1/r1 and t3/r3 pairs are
		// filled here, and the raw results go through convertErrorCode.
		casIp = TextUtils.isEmpty(statistics.casIP) ? "0" : statistics.casIP;
		casPort = statistics.casPort;
		timestamp1 = statistics.t1;
		result1 = EZStreamClientException.convertErrorCode(statistics.r1);
		timestamp3 = statistics.t3;
		result3 = EZStreamClientException.convertErrorCode(statistics.r3);
	}
	
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeString(deviceIp);
		out.writeInt(devicePort);
		out.writeString(casIp);
		out.writeInt(casPort);
		out.writeLong(timestamp1);
		out.writeInt(result1);
		out.writeLong(timestamp2);
		out.writeInt(result2);
		out.writeLong(timestamp3);
		out.writeInt(result3);
		out.writeLong(timestamp4);
		out.writeInt(result4);
    }

}
