/*
 * Carries the common fields of one preview attempt and is the base of RealPlayCasInfo,
 * RealPlayP2PInfo, RealPlayPreP2PInfo and RealPlayRtspInfo. applyBasePreviewStatistics copies a
 * BasePreviewStatistics snapshot into these fields, scaling the flow and converting the error
 * codes. It routes the result through setResultCode, which never replaces a stored success and
 * stamps the show-start time. The Parcel constructor and writeToParcel keep one field order, and
 * subclasses append their own fields after it by calling super first.
 */
package com.videogo.report.realplay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblatix.statistics.BasePreviewStatistics;
import com.videogo.exception.EZStreamClientException;
import com.videogo.report.PlayTimeInfo;
import com.videogo.report.ReportInfo;
import com.videogo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.LocalInfoManager;
import unnamed.ReportField;

/**
 * 实时预览上报详情
 */
public class RealPlayInfo extends ReportInfo implements Parcelable{
	/**
	 * Used for plain RealPlayInfo instances; each subclass declares its own CREATOR, which hides
	 * this one.
	 */
	public static final Parcelable.Creator<RealPlayInfo> CREATOR
	        = new Parcelable.Creator<RealPlayInfo>() {
	    public RealPlayInfo createFromParcel(Parcel in) {
	        return new RealPlayInfo(in);
	    }
	
	    public RealPlayInfo[] newArray(int size) {
	        return new RealPlayInfo[size];
	    }
	};
	    
	@ReportField(name = "uuid")
	public String uuid;
	@ReportField(name = "seq")
	public int sequence;
	@ReportField(name = "via")
	public int via;
	/**
	 * -2 means no result yet; 0 is success and is never replaced once stored.
	 */
	@ReportField(name = "r")
	protected int resultCode = -2;
	/**
	 * Formats the local clock as hour:minute:second:millisecond, e.g. 14:03:07:052.
	 */
	public static String currentTimeString() {
		return new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
	}
	public PlayTimeInfo playTime;
	/**
	 * 获取返回码
	 * @return resultCode
	 */
	public final int getResultCode() {
		return resultCode;
	}
	/**
	 * 设置返回码
	 * @param resultCode 要设置的resultCode
	 */
	public final void setResultCode(int resultCode) {
		// Once buffering has started (bufferStartTime is no longer "0"), any code counts as
		// success. Before that, a 0 is turned into -2 so it cannot claim success.
		if (!TextUtils.equals(bufferStartTime, "0")) {
			resultCode = 0;
		} else if (resultCode == 0) {
			resultCode = -2;
		}
		
		// A stored 0 is final, and a new -2 cannot overwrite an earlier real error: with 5 stored,
		// passing 7 stores 7, but passing -2 keeps 5. Whenever this branch runs and showStartTime
		// is still "0", it is set to now, whether or not the code changed.
		if (this.resultCode == -2 || resultCode != -2) {
			if (this.resultCode != 0) {
				this.resultCode = resultCode;
			} if (TextUtils.equals(showStartTime, "0")) {
				showStartTime = currentTimeString();
			}
		}
	}
	@ReportField(name = "sbt")
	public String bufferStartTime = "0";
	@ReportField(name = "sst")
	public String showStartTime = "0";
	@ReportField(name = "flow")
	public long flow;
	@ReportField(name = "decd")
	public int decodeCode;
	@ReportField(name = "clnver")
	public String clientVersion = "0";
	@ReportField(name = "clienttype")
	public int clientType = 0;
	@ReportField(name = "cn")
	public int channelNumber = 0;
	@ReportField(name = "devserial")
	public String deviceSerial = "0";
	@ReportField(name = "delaySlight")
	public float slightDelayRate = 0.0f;
	@ReportField(name = "delayMiddle")
	public float middleDelayRate = 0.0f;
	@ReportField(name = "delaySerious")
	public float seriousDelayRate = 0.0f;
	@ReportField(name = "b")
	public int statusB;
	@ReportField(name = "c")
	public int statusC = 0;
	@ReportField(name = "d")
	public int statusD = 0;
	@ReportField(name = "e")
	public int statusE = 0;
	@ReportField(name = "t")
	public int statusT = 0;

	/**
	 * Reads the client version through the app context held by LocalInfoManager and starts with a
	 * fresh PlayTimeInfo.
	 */
	public RealPlayInfo() {
		Context appContext = LocalInfoManager.getInstance().appContext;
		playTime = new PlayTimeInfo();
		clientVersion = Utils.getClientVersion(appContext);
	}

	/**
	 * Does not go through the default constructor, so clientVersion and playTime come only from
	 * the parcel, in the order writeToParcel writes them.
	 */
	protected RealPlayInfo(Parcel in) {
		uuid = in.readString();
		sequence = in.readInt();
		via = in.readInt();
		resultCode = in.readInt();
		bufferStartTime = in.readString();
		showStartTime = in.readString();
		flow = in.readLong();
		decodeCode = in.readInt();
		clientVersion = in.readString();
		clientType = in.readInt();
		channelNumber = in.readInt();
		deviceSerial = in.readString();
		slightDelayRate = in.readFloat();
		middleDelayRate = in.readFloat();
		seriousDelayRate = in.readFloat();
		statusB = in.readInt();
		statusC = in.readInt();
		statusD = in.readInt();
		statusE = in.readInt();
		statusT = in.readInt();
		playTime = (PlayTimeInfo) in.readValue(PlayTimeInfo.class.getClassLoader());
	}

	public final void applyBasePreviewStatistics(BasePreviewStatistics statistics) {
		sequence = statistics.seq;
		via = statistics.via;
		
		// Both times are assigned before setResultCode runs, because it reads bufferStartTime and
		// may fill showStartTime.
		bufferStartTime = statistics.sbt;
		showStartTime = statistics.sst;
		// Integer division truncates, so a flow of 5000 becomes 4.
		flow = statistics.flow / 1024;
		
		decodeCode = EZStreamClientException.convertErrorCode(statistics.decd);
		setResultCode(EZStreamClientException.convertErrorCode(statistics.r));
		
		clientType = statistics.clienttype;
		channelNumber = statistics.cn;
		deviceSerial = statistics.devserial;
		slightDelayRate = statistics.delaySlightRate;
		middleDelayRate = statistics.delayMiddleRate;
		seriousDelayRate = statistics.delaySeriousRate;
		statusB = statistics.b;
		statusC = statistics.c;
		statusD = statistics.d;
		statusE = statistics.e;
		statusT = statistics.t;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(uuid);
		out.writeInt(sequence);
		out.writeInt(via);
		out.writeInt(resultCode);
		out.writeString(bufferStartTime);
		out.writeString(showStartTime);
		out.writeLong(flow);
		out.writeInt(decodeCode);
		out.writeString(clientVersion);
		out.writeInt(clientType);
		out.writeInt(channelNumber);
		out.writeString(deviceSerial);
		out.writeFloat(slightDelayRate);
		out.writeFloat(middleDelayRate);
		out.writeFloat(seriousDelayRate);
		out.writeInt(statusB);
		out.writeInt(statusC);
		out.writeInt(statusD);
		out.writeInt(statusE);
		out.writeInt(statusT);
	    // playTime is written with writeValue as the last base field, so subclass fields follow it
	    // in the parcel.
	    out.writeValue(playTime);
    }
}
