/*
 * Holds the pre-P2P details of one preview attempt on top of RealPlayInfo: a task id, the CAS
 * address, one timestamp/result pair, a description and a request id. applyP2PPreviewStatistics
 * fills it from a P2PPreviewStatistics snapshot after applying the base fields. The Parcel pair
 * moves it with the base fields leading.
 */
package com.videogo.report.realplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblatix.statistics.P2PPreviewStatistics;
import com.videogo.exception.EZStreamClientException;
import com.videogo.report.P2PScenarizedReport;

import unnamed.ReportField;

/**
 * 预览P2P上报信息
 */
public class RealPlayPreP2PInfo extends RealPlayInfo {
	public static final Parcelable.Creator<RealPlayPreP2PInfo> CREATOR
	        = new Parcelable.Creator<RealPlayPreP2PInfo>() {
	    public RealPlayPreP2PInfo createFromParcel(Parcel in) {
	        return new RealPlayPreP2PInfo(in);
	    }
	
	    public RealPlayPreP2PInfo[] newArray(int size) {
	        return new RealPlayPreP2PInfo[size];
	    }
	};
	@ReportField(name = "tid")
	public String taskId = "";
	@ReportField(name = "casIP")
	public String casIp = "";
	@ReportField(name = "casPort")
	public int casPort;
	@ReportField(name = "t1")
	public long timestamp1;
	@ReportField(name = "r1")
	public int result1;
	@ReportField(name = "des")
	public String description = "";
	@ReportField(name = "rid")
	public String requestId;
	
	/**
	 * The request id is copied from the static P2PScenarizedReport.reportStatistics when the
	 * object is built, so a later reassignment there does not reach this object.
	 */
	public RealPlayPreP2PInfo() {
		requestId = P2PScenarizedReport.reportStatistics.szLid;
	}
	
	/**
	 * Takes requestId from the parcel rather than from the shared statistics, so the receiver
	 * keeps the value the sender captured.
	 */
	protected RealPlayPreP2PInfo(Parcel in) {
        super(in);
        taskId = in.readString();
		casIp = in.readString();
		casPort = in.readInt();
		timestamp1 = in.readLong();
		result1 = in.readInt();
		description = in.readString();
		requestId = in.readString();
    }
	
	public final void applyP2PPreviewStatistics(P2PPreviewStatistics statistics) {
		super.applyBasePreviewStatistics(statistics);
		taskId = statistics.tid;
		// An empty or null CAS address is reported as "0"; r1 passes through convertErrorCode.
		casIp = TextUtils.isEmpty(statistics.casIP) ? "0" : statistics.casIP;
		casPort = statistics.casPort;
		timestamp1 = statistics.t1;
		result1 = EZStreamClientException.convertErrorCode(statistics.r1);
		description = statistics.des;
	}
	
	@Override
    public int describeContents() {
        return 0;
    }
	
	@Override
    public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);
    	out.writeString(taskId);
		out.writeString(casIp);
		out.writeInt(casPort);
		out.writeLong(timestamp1);
		out.writeInt(result1);
		out.writeString(description);
		out.writeString(requestId);
    }

}
