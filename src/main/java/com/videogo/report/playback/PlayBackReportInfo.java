/*
 * Collects one playback session's report: device, network, time zone and date details captured at
 * construction, timing and outcome values filled in by setters as playback goes on, and a list of
 * per-attempt PlayBackInfo entries. Most setters record only their first value, using an empty
 * string or a sentinel such as -1 to tell whether a field is still unset, so repeated calls keep
 * the earliest event. setStartTime has to come before setDisplayTime or setStopTime, since both
 * measure durationMillis from the stored start millis. The object can be sent through a Parcel,
 * and toJson merges the common fields with every entry's fields into one JSON object under
 * "detail".
 */
package com.videogo.report.playback;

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

import unnamed.PlayerEnvironment;
import unnamed.ReportField;
import unnamed.LocalInfoManager;

public class PlayBackReportInfo extends ReportInfo implements Parcelable {
    private static final String LOG_TAG = PlayBackReportInfo.class.getSimpleName();

    /**
     * Rebuilds instances through the protected Parcel constructor, which reads the fields back in
     * the order writeToParcel wrote them.
     */
    public static final Creator<PlayBackReportInfo> CREATOR = new Creator<PlayBackReportInfo>() {
        @Override
        public PlayBackReportInfo createFromParcel(Parcel pc) {
            return new PlayBackReportInfo(pc);
        }

        @Override
        public PlayBackReportInfo[] newArray(int size) {
            return new PlayBackReportInfo[size];
        }
    };

    @ReportField(value = "hc")
    public String hostCode = "";      // 本机唯一硬件码

    @ReportField(value = "sn")
    public String serialNumber = "";  // 设备序列号

    @ReportField(value = "cn")
    public int connectCount;         // 连接的IP个数(成功连接和失败连接)

    @ReportField(value = "net")
    public int networkType;

    @ReportField(value = "netType")
    public String netType = "0";     // 网络类型 2G,3G,4G,wifi等等

    @ReportField(value = "ip")
    public String ipAddress;

    @ReportField(value = "isp")
    public int isp = 5;               // 运营商

    /**
     * -1 marks the count as unset; setVideoCount stores a value only while it is still -1.
     */
    @ReportField(value = "vc")
    private int videoCount = -1;        // 视频个数

    @ReportField(value = "start_t")
    private String startTime = "";       // 点击时间 or  发起请求的时间

    @ReportField(value = "retryCount")
    public int retryCount;             // 重试次数

    @ReportField(value = "data_t")
    public String dataTime = "";         // 数据返回的时间

    /**
     * The "-1" default is a sentinel: setDisplayTime replaces it once, and setResult checks it to
     * tell whether a frame was ever shown.
     */
    @ReportField(value =  "display_t")
    private String displayTime = "-1";   // 录像开始成功时间，录像首帧显示时间

    /**
     * -2 is the unset value; setResult keeps it while no frame has been shown and the caller
     * passes 0, and once it becomes 0 it is never changed again.
     */
    @ReportField(value = "r")
    public int result = -2;             // result = 0 开启成功
    // result > 0,(服务器) 或者是  result < 0 （客户端）

    @ReportField(value = "cnt")
    public int dataCount;

    @ReportField(value = "dnt")
    public int downloadCount;         // 下载视频数据的次数

    @ReportField(value = "vl")
    public int videoLevel = 3;           // 视频质量

    @ReportField(value = "pw")
    private int power = 1;             // 是否在充电状态


    @ReportField(value = "pm")
    private int playMode = 1;          // 网络播放方式

    /**
     * Stays null until setStopTime fills it with the first stop time.
     */
    @ReportField(value = "stop_t")
    public String stopTime;         // 停止时间

    @ReportField(value = "stop_r")
    public int stopReason = -1;       // 停止原因 result > 0,(服务器) 或者是  result < 0 （客户端）

    /**
     * -1 means no value recorded yet; setVia keeps only the first value passed.
     */
    @ReportField(value = "via")
    private int via = -1;              //数据通道

    @ReportField(value = "uuid")
    private String uuid = "";

    @ReportField(value = "time_zone")
    private String timeZone;        // 时区

    @ReportField(value = "start_d")
    private String startDate;       //报表日期，格式为“yyyy-MM-dd"

    @ReportField(value = "channelNo")
    public int channelNo = -1;      // channel played back

    @ReportField(value = "devNet")
    public int deviceNetType;       // the device's network type

    @ReportField(value = "stream_t")
    public String streamTime = "";  // first stream time, the data time when the stream client gave none


    /**
     * Entries added by addPlayBackInfo; each becomes one object of the detail array in toJson, and
     * an empty list makes toJson return an empty string.
     */
    private List<PlayBackInfo> infoList = new ArrayList<PlayBackInfo>();
    /**
     * Wall-clock millis from setStartTime, 0 while unset; it is not written to the Parcel, so a
     * restored copy never measures durationMillis.
     */
    private long startMillis = 0;
    /**
     * 0 means not measured yet; set by setDisplayTime on the first frame, or by setStopTime if no
     * measurement was made before the stop. Also not carried through the Parcel.
     */
    public long durationMillis = 0;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * one place without the other shifts every later value.
     */
    protected PlayBackReportInfo(Parcel pc) {
        hostCode = pc.readString();
        serialNumber = pc.readString();
        connectCount = pc.readInt();
        networkType = pc.readInt();
        netType = pc.readString();
        ipAddress = pc.readString();
        isp = pc.readInt();
        videoCount = pc.readInt();
        startTime = pc.readString();
        retryCount = pc.readInt();
        dataTime = pc.readString();
        displayTime = pc.readString();
        result = pc.readInt();
        dataCount = pc.readInt();
        downloadCount = pc.readInt();
        videoLevel = pc.readInt();
        power = pc.readInt();
        playMode = pc.readInt();
        stopTime = pc.readString();
        stopReason = pc.readInt();
        via = pc.readInt();
        uuid = pc.readString();
        timeZone = pc.readString();
        startDate = pc.readString();
        channelNo = pc.readInt();
        deviceNetType = pc.readInt();
        streamTime = pc.readString();
        // The entries are PlayBackInfo subclasses, so that class loader is passed to rebuild them.
        pc.readList(infoList, PlayBackInfo.class.getClassLoader());
    }

    public PlayBackReportInfo(String sessionId) {
        // Dashes are stripped, so "ab-cd" becomes "abcd"; addPlayBackInfo stamps this same value
        // on every entry. A null session id throws here.
        this.uuid = sessionId.replace("-", "");
        LocalInfoManager localInfoManager = LocalInfoManager.getInstance();
        this.hostCode = localInfoManager.getHardwareCode();
        Context context = localInfoManager.appContext;
        // networkType is 0 when the connection type is 3 and 1 otherwise; when it is 0, netType
        // stays "0" instead of a type name.
        networkType = ConnectionDetector.getConnectionType(context) == 3 ? 0 : 1;
        netType = (0 == networkType) ? "0" : ConnectionDetector.getNetTypeName(context);
        ipAddress = PlayerEnvironment.instance().ipAddr;
        // A returned -1 leaves the default isp of 5 in place.
        int isp = PlayerEnvironment.instance().getIsp(false);
        if (isp != -1) {
            this.isp = isp;
        }
        // dataCount starts from the environment's network error count at the moment of
        // construction.
        dataCount = PlayerEnvironment.instance().netErrorCount;
        // 默认显示的时区
        timeZone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
        // GMT 统一替换为 UTC
        timeZone = timeZone.replaceAll("GMT","UTC");

        // Fixed at construction, so the date is the day the report object was created, not the day
        // playback stopped.
        startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

	/**
	 * 获取"时：分：秒：毫秒"的时间格式
	 */
	public static String getCurrentTimeString() {
		// A new formatter on each call; the result looks like 14:05:09:042, with the milliseconds
		// after a colon.
		return new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
	}

    /**
     * Only the first call counts: once startTime is non-empty, later start millis are ignored. A
     * start of 0 still formats a time but leaves startMillis at 0, which turns off both duration
     * measurements.
     */
    public final void setStartTime(long millis) {
        if (TextUtils.isEmpty(startTime)) {
            this.startTime = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(new Date(millis));

            // 计算消耗时间时使用
            this.startMillis = millis;
        }
    }

    /**
     * Records only the first stop; later calls change nothing.
     */
    public final void setStopTime() {
        if (TextUtils.isEmpty(stopTime)) {
            stopTime = getCurrentTimeString();

            // 尚未计算过耗时则在此计算durationMillis
            if (durationMillis == 0 && startMillis != 0)
                durationMillis = System.currentTimeMillis() - startMillis;
        }
    }

    /**
     * 数据拿回来的时间
     */
    public final void setDataTime() {
        // Keeps the first data arrival time; later calls are ignored.
        if (TextUtils.isEmpty(dataTime)) {
            dataTime = getCurrentTimeString();
        }
    }

    /**
     * 播放成功开始的时间 首帧显示的时间
     */
    public final void setDisplayTime() {
        // "-1" means no frame shown yet. The first display fixes displayTime and, when a start
        // was recorded, measures the duration from startMillis.
        if (TextUtils.equals(displayTime, "-1")) {
            displayTime = getCurrentTimeString();
            if (this.startMillis != 0)
                this.durationMillis = System.currentTimeMillis() - this.startMillis;
        }
    }

    public final void setVideoCount(int count) {
        if (videoCount == -1) {
            videoCount = count;
        }
    }

    /**
     * Folds a client or server code into result and stopReason. Before any frame is shown, a 0 is
     * treated as -2; after a frame, every code becomes 0. Trace: setResult(-5) before display sets
     * both to -5; a later setResult(0) becomes -2 and is ignored because result is no longer -2;
     * after display, setResult(-7) becomes 0 and sets both to 0, and result then stays 0.
     */
    public final void setResult(int result) {
        if (TextUtils.equals(displayTime, "-1")) {
            result = result == 0 ? -2 : result;
        } else {// 成功以后的停止结果记为0
            result = 0;
        }

        if (this.result == -2 || result != -2) {
            if (this.result != 0) {
                this.result = result;
            }

            // stopReason reports -2 as 0 and otherwise follows the latest accepted code, even when
            // result is already 0 and is kept.
            stopReason = result == -2 ? 0 : result;
        }
    }

    public final void setVia(int via) {
        // The first channel passed wins; later calls are ignored while via is no longer -1.
        if (this.via == -1) {
            this.via = via;
        }
    }

    /**
     * Null entries are dropped; each kept entry gets this report's uuid, replacing any it had.
     */
    public final void addPlayBackInfo(PlayBackInfo playBackInfo) {
        if (playBackInfo != null) {
            playBackInfo.uuid = uuid;
            infoList.add(playBackInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hostCode);
        dest.writeString(serialNumber);
        dest.writeInt(connectCount);
        dest.writeInt(networkType);
        dest.writeString(netType);
        dest.writeString(ipAddress);
        dest.writeInt(isp);
        dest.writeInt(videoCount);
        dest.writeString(startTime);
        dest.writeInt(retryCount);
        dest.writeString(dataTime);
        dest.writeString(displayTime);
        dest.writeInt(result);
        dest.writeInt(dataCount);
        dest.writeInt(downloadCount);
        dest.writeInt(videoLevel);
        dest.writeInt(power);
        dest.writeInt(playMode);
        dest.writeString(stopTime);
        dest.writeInt(stopReason);
        dest.writeInt(via);
        dest.writeString(uuid);
        dest.writeString(timeZone);
        dest.writeString(startDate);
        dest.writeInt(channelNo);
        dest.writeInt(deviceNetType);
        dest.writeString(streamTime);
        // Written last, matching the readList call that ends the Parcel constructor.
        dest.writeList(infoList);
    }

    @Override
    public final String toJson() {
        if (infoList.size() == 0)
            return "";

        // The common fields come back as one object; its last character is dropped when the result
        // is built, so the detail array lands inside that object.
        String publicInfo = toJson(PlayBackReportInfo.class);
        LogUtil.debug(LOG_TAG, "回放公共信息:" + publicInfo);
        StringBuffer detailInfo = new StringBuffer();

        detailInfo.append("\"detail\":[");

        for (int ii = 0; ii < infoList.size(); ++ii) {
            PlayBackInfo info = infoList.get(ii);

            if (ii > 0)
                detailInfo.append(",");
            detailInfo.append("{");
            // Each entry merges three objects: the fields declared on PlayBackInfo, the fields of
            // its runtime class, and its playTimeInfo. Only the text between each object's first
            // and last character is copied, and a result of two characters or fewer, such as {},
            // is skipped.
            String pbInfo = info.toJson(PlayBackInfo.class);
            LogUtil.debug(LOG_TAG, "回放地址信息:" + pbInfo);

            if (pbInfo.length() > 2)
                detailInfo.append(pbInfo, 1, pbInfo.length() - 1);

            pbInfo = info.toJson(info.getClass());
            LogUtil.debug(LOG_TAG, "回放播放信息:" + pbInfo);

            if (pbInfo.length() > 2) {
                detailInfo.append(',');
                detailInfo.append(pbInfo, 1, pbInfo.length() - 1);
            }

            pbInfo = info.playTimeInfo.toJson();
            LogUtil.debug(LOG_TAG, "回放耗时信息:" + pbInfo);

            if (pbInfo.length() > 2) {
                detailInfo.append(',');
                detailInfo.append(pbInfo, 1, pbInfo.length() - 1);
            }

            detailInfo.append("}");
        }

        detailInfo.append("]");
        LogUtil.debug(LOG_TAG, "回放详细信息:" + detailInfo);

        // Example: a common object {"sn":"x"} and one entry give {"sn":"x","detail":[{...}]}.
        return new StringBuffer().
                append(publicInfo, 0, publicInfo.length() - 1).
                append(',').
                append(detailInfo).
                append('}').toString();
    }

}
