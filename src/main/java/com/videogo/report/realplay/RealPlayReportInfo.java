/*
 * Collects the session-level report for one live preview together with the per-attempt
 * RealPlayInfo details under it. The constructor snapshots device, network, ISP and time-zone
 * data. The start, data, display and stop times, the view count and via keep only their first
 * value, while play mode and window are overwritten. The result only becomes success once display
 * has happened. addInfo attaches detail records, and toJson merges the session fields with a
 * "detail" array built from them.
 */
package com.videogo.report.realplay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.report.ReportInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.LocalInfoManager;
import unnamed.PlayerEnvironment;
import unnamed.ReportField;

/**
 * 实时预览上报数据
 */
public class RealPlayReportInfo extends ReportInfo implements Parcelable {
	public static final String TAG = RealPlayReportInfo.class.getSimpleName();
	public static final Parcelable.Creator<RealPlayReportInfo> CREATOR
	        = new Parcelable.Creator<RealPlayReportInfo>() {
	    public RealPlayReportInfo createFromParcel(Parcel in) {
	        return new RealPlayReportInfo(in);
	    }
	
	    public RealPlayReportInfo[] newArray(int size) {
	        return new RealPlayReportInfo[size];
	    }
	};
	@ReportField(name = "hc")
	public String hostCode = "";
	@ReportField(name = "sn")
	public String serialNumber = "";
	@ReportField(name = "cn")
	public int channelNumber;
	@ReportField(name = "net")
	public int networkState;
	@ReportField(name = "netType")
	public String networkType = "0";
	@ReportField(name = "ip")
	public String ipAddress;
	@ReportField(name = "isp")
	public int ispType = 5;
	@ReportField(name = "cnt")
	public int connectCount;
	@ReportField(name = "dnt")
	public int disconnectCount;
	@ReportField(name = "vc")
	private int videoCount = -1;
	@ReportField(name = "pw")
	private int playWindow;
	@ReportField(name = "pm")
	private int playMode;
	@ReportField(name = "start_t")
	private String startTime = "";
	@ReportField(name = "data_t")
	public String dataTime = "";
	/**
	 * "-1" means nothing displayed yet; setDisplayTime replaces it once, and setResult treats any
	 * other value as success.
	 */
	@ReportField(name = "display_t")
	private String displayTime = "-1";
	@ReportField(name = "stop_t")
	public String stopTime;
	@ReportField(name = "r")
	private int result = -2;
	@ReportField(name = "vl")
	public int videoLevel = 3;
	@ReportField(name = "via")
	public int via = -1;
	@ReportField(name = "uuid")
	private String uuid;
	@ReportField(name = "time_zone")
	private String timeZone;
	@ReportField(name = "start_d")
	private String startDate;
	
	/**
	 * Detail records in the order they were added; toJson emits them in this order, and writeList
	 * parcels them last.
	 */
	private List<RealPlayInfo> detailList = new ArrayList<RealPlayInfo>();
	
	private static String formatTime(long time) {
		String result = "";
	    try {  
	        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
	        java.util.Date dateStr = new java.util.Date(time);
	        result = format.format(dateStr);  
	    } catch (Exception e) { 
	    }  
	    return result;
	}
	public static String nowTimeString() {
		String result = "";
	    try {  
	        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
	        java.util.Date dateStr = new java.util.Date();
	        result = format.format(dateStr);  
	    } catch (Exception e) { 
	    }  
	    return result;
	}
	/**
	 * Epoch milliseconds of the recorded start, used for firstDelayMillis; neither field is
	 * parceled, so both are 0 after unparcelling.
	 */
	private long startTimeMillis = 0;
	
	/**
	 * Only the first call is kept, because startTime is no longer empty afterwards; later calls
	 * move neither the text nor the millis.
	 */
	public final void setStartTime(long time) {
		if (TextUtils.isEmpty(startTime)) {
			startTime = formatTime(time);
			startTimeMillis = time;
		}
	}
	public final void setStopTime() {
		if (TextUtils.isEmpty(stopTime)) {
			stopTime = nowTimeString();
			// The stop fills the delay only when setDisplayTime has not already done so; a later
			// display with a recorded start still overwrites it.
			if (firstDelayMillis == 0) {
				firstDelayMillis = System.currentTimeMillis() - startTimeMillis;
			}
		}
	}
	public final void setDataTime() {
		if (TextUtils.isEmpty(dataTime)) {
			dataTime = nowTimeString();
		}
	}
	
	public long firstDelayMillis = 0;
	/**
	 * Marks first display once and, when a start was recorded, overwrites firstDelayMillis with
	 * the start-to-display time.
	 */
	public final void setDisplayTime() {
		if (TextUtils.equals(displayTime, "-1")) {
			displayTime = nowTimeString();
			if (startTimeMillis != 0)
				firstDelayMillis = System.currentTimeMillis() - startTimeMillis;
		}
	}
	public final void setVideoLevel(int level) {
		// The incoming level is inverted: 0 becomes 2, 1 stays 1, 2 becomes 0, and any other
		// value, such as 5, becomes 3.
		switch (level) {
			case 0:
				videoLevel = 2;
				break;
			case 1:
				videoLevel = 1;
				break;
			case 2:
				videoLevel = 0;
				break;
			default:
				videoLevel = 3;
				break;
		}
	}
	/**
	 * The first call sticks because videoCount then leaves -1; a call passing -1 leaves it open
	 * for the next one.
	 */
	public final void setViewCount(int viewCount) {
		if (videoCount == -1) {
			videoCount = viewCount;
		}
	}
	public final void setPlayMode(int playMode) {
		LogUtil.debugLog(TAG, "setPlayMode : " + playMode);
		this.playMode = playMode;
	}
	public final void setPlayWindow(int playWindow) {
		LogUtil.debugLog(TAG, "setPlayWindow : " + playWindow);
		this.playWindow = playWindow;
	}
	/**
	 * 设置返回码
	 * @param result 要设置的返回码
	 */
	public final void setResult(int result) {
		// Mirrors RealPlayInfo.setResultCode but keys on displayTime, and it does not stamp a show
		// time. For example, with 5 stored and no display yet, passing -2 keeps 5.
		if (!TextUtils.equals(displayTime, "-1")) {
			result = 0;
		} else if (result == 0) {
			result = -2;
		}
		
		if (this.result == -2 || result != -2) {
			if (this.result != 0) {
				this.result = result;
			}
		}
	}
	public final void setVia(int via) {
		// Only the first value other than -1 is kept.
		if (this.via == -1) {
			this.via = via;
		}
	}
	public final void addInfo(RealPlayInfo info) {
		if (info != null) {
			// Each detail gets this report's uuid in place of its own, so every entry in the JSON
			// shares it; null is ignored.
			info.uuid = uuid;
			detailList.add(info);
		}
	}
	
	public RealPlayReportInfo(String uuid) {
		// Hyphens are removed, e.g. "ab-12-cd" becomes "ab12cd"; a null uuid throws
		// NullPointerException here.
		this.uuid = uuid.replace("-", "");;
		LocalInfoManager infoMgr = LocalInfoManager.getInstance();
		hostCode = infoMgr.getHardwareCode();
		
		Context context = infoMgr.appContext;
        // Connection type 3 is recorded as state 0 with network type "0"; every other type gives
        // state 1 and the detector's type name.
        networkState = (ConnectionDetector.getConnectionType(context) == 3) ? 0 : 1;
        // 网络类型
        networkType = networkState == 0 ? "0" : ConnectionDetector.getNetworkTypeName(context);
        
        // IP地址
        ipAddress = PlayerEnvironment.getInstance().localIp;
        // ISP类型
        int _ispType = PlayerEnvironment.getInstance().getIspType(false);
        // The ISP keeps its default of 5 when the environment reports -1.
        if (_ispType != -1) {
            ispType = _ispType;
        }
        // 连接次数
        connectCount = PlayerEnvironment.getInstance().connectCount;
        
        // Uses the short standard-time name of the default zone, ignoring daylight saving, and
        // rewrites GMT as UTC, e.g. GMT+08:00 becomes UTC+08:00.
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        timeZone = timeZone.replaceAll("GMT", "UTC");
        startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
	}

	/**
	 * Reads in writeToParcel's order, in which connectCount and disconnectCount sit after result
	 * rather than where they are declared.
	 */
	protected RealPlayReportInfo(Parcel in) {
		hostCode = in.readString();
		serialNumber = in.readString();
		channelNumber = in.readInt();
		networkState = in.readInt();
		networkType = in.readString();
		ipAddress = in.readString();
		ispType = in.readInt();
		videoCount = in.readInt();
		startTime = in.readString();
		dataTime = in.readString();
		displayTime = in.readString();
		result = in.readInt();
		connectCount = in.readInt();
		disconnectCount = in.readInt();
		videoLevel = in.readInt();
		playWindow = in.readInt();
		playMode = in.readInt();
		stopTime = in.readString();
		via = in.readInt();
		uuid = in.readString();
		timeZone = in.readString();
		startDate = in.readString();
		// writeList stored each element with its own class, so CAS, P2P and RTSP details come back
		// as those subclasses through their creators.
		in.readList(detailList, RealPlayInfo.class.getClassLoader());
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(hostCode);
		out.writeString(serialNumber);
		out.writeInt(channelNumber);
		out.writeInt(networkState);
		out.writeString(networkType);
		out.writeString(ipAddress);
		out.writeInt(ispType);
		out.writeInt(videoCount);
		out.writeString(startTime);
		out.writeString(dataTime);
		out.writeString(displayTime);
		out.writeInt(result);
		out.writeInt(connectCount);
		out.writeInt(disconnectCount);
		out.writeInt(videoLevel);
		out.writeInt(playWindow);
		out.writeInt(playMode);
		out.writeString(stopTime);
		out.writeInt(via);
		out.writeString(uuid);
		out.writeString(timeZone);
		out.writeString(startDate);
		out.writeList(detailList);
    }
    
    @Override
    public final String toJson() {
    	String result = "";
    	if (detailList.size() != 0) {
    		String start = this.toJson(RealPlayReportInfo.class);
			LogUtil.infoLog(TAG, "预览公共信息:" + start);
			StringBuffer sb2 = new StringBuffer();
			sb2.append("\"detail\":[");
	    	for (int i = 0; i < detailList.size(); i++) {
				RealPlayInfo info = detailList.get(i);
				if(i > 0){
					sb2.append(",");
				}
				sb2.append("{");
				// address holds the fields serialized for RealPlayInfo.class and play holds those
				// for the record's own class. The first and last characters of each are dropped,
				// and the two are joined with a comma inside one object.
				String address = info.toJson(RealPlayInfo.class);
				LogUtil.infoLog(TAG, "预览地址信息:" + address);
				if (address.length() > 2) {
					sb2.append(address, 1, address.length() - 1);
				}
				String play = info.toJson(info.getClass());
				LogUtil.infoLog(TAG, "预览播放信息:" + play);
				if (play.length() > 2) {
					sb2.append(',');
					sb2.append(play, 1, play.length() - 1);
				}
				sb2.append("}");
			}
	    	sb2.append(']');
	    	LogUtil.infoLog(TAG, "预览详细信息:" + sb2);
			// The session object loses its last character, and the detail array is appended before
			// closing it. If start is {"hc":"x"} and one record gives {"uuid":"u"} and {"t1":5},
			// the result is {"hc":"x","detail":[{"uuid":"u","t1":5}]}.
			result = new StringBuffer().append(start, 0, start.length() - 1)
					.append(',').append(sb2).append('}').toString();
    	}
    	return result;
    }
}
