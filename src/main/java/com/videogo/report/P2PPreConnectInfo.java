/*
 * Builds one P2P pre-connection report. The public constructor fills the client, network and
 * counter fields from LocalInfoManager, PlayerEnvironment and ConnectionDetector. Callers assign
 * the connection fields: CAS, STUN, device addresses, punch type, and the per-method times and
 * results. ReportInfo.toJson turns each annotated field into a JSON key and drops any that are
 * still null. The Parcel constructor and writeToParcel copy the same fields in one fixed order so
 * the object can be passed in a Parcel.
 */
package com.videogo.report;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

import unnamed.LocalInfoManager;
import unnamed.PlayerEnvironment;
import unnamed.ReportField;

public class P2PPreConnectInfo extends ReportInfo implements Parcelable {

    private static final String TAG2 = P2PPreConnectInfo.class.getSimpleName();

    @ReportField(key = "tid")
    public String transactionId = "";//traceID，去掉连字符
    @ReportField(key = "clientType")
    public int clientType = 338;//enum，clientType
    @ReportField(key = "upnpIP")
    public String upnpIp = "";//upnp映射ip
    @ReportField(key = "r")
    public int reportResult = -1;//最终结果，错误码
    @ReportField(key = "des")
    public String description = "";//错误描述
    @ReportField(key = "netType")
    public String networkType = "0";//网络类型
    @ReportField(key = "devSerial")
    public String deviceSerial;//设备序列号
    @ReportField(key = "cnt")
    public int connectCount;//连接次数
    @ReportField(key = "dnt")
    public int deviceNetType;//设备网络类型
    @ReportField(key = "casIP")
    public String casIp;//cas的ip地址

    @ReportField(key = "casPort")
    public int casPort;//cas的端口
    @ReportField(key = "stunIP")
    public String stunIp;//stun的ip

    @ReportField(key = "stunPort")
    public int stunPort;//stun的端口
    @ReportField(key = "deviceIP")
    public String deviceIp;//设备外网地址

    @ReportField(key = "devicePort")
    public int devicePort;//设备外网端口
    @ReportField(key = "devinnerIP")
    public String deviceInnerIp;//设备内网IP

    @ReportField(key = "devinnerPort")
    public int deviceInnerPort;//设备内网端口

    @ReportField(key = "upnpPort")
    public int upnpPort;//upnp端口
    @ReportField(key = "punchType")
    public int punchType;//打洞方式

    @ReportField(key = "t1")
    public long time1;//p2p方式耗时
    @ReportField(key = "r1")
    public int result1;//p2p方式结果
    @ReportField(key = "t2")
    public long time2;//p2t方式耗时
    @ReportField(key = "r2")
    public int result2;//p2t方式结果
    @ReportField(key = "t3")
    public long time3;//p2v耗时
    @ReportField(key = "r3")
    public int result3;//p2v方式结果

    @ReportField(key = "clnver")
    public String clientVersion;   //手机终端版本号
    @ReportField(key = "clnid")
    public String clientId;           //手机终端id
    @ReportField(key = "sysver")
    public String systemVersion;         //系统版本号
    @ReportField(key = "net")
    public int networkCode;         //网络类型标志，0或1
    /**
     * The public constructor does not set version or retryCount, so they stay 0 unless a caller
     * assigns them.
     */
    @ReportField(key = "ver")                        //手机客户端版本
    public int version;
    @ReportField(key = "retryCount")         //重试次数
    public int retryCount;
    @ReportField(key = "rid")       //重连唯一id
    public String reportId;
    @ReportField(key = "operatorsType")  //手机客户端所属运营商
    public int operatorsType;

    /**
     * Captures environment values at creation time, so the report reflects the connection count
     * and network state of that moment. transactionId must be non-null because replace is called
     * on it.
     */
    public P2PPreConnectInfo(String transactionId) {
        super();
        // Strips every hyphen, so an id such as "ab-cd-ef" is stored as "abcdef".
        this.transactionId = transactionId.replace("-", "");
        LocalInfoManager localInfoManager = LocalInfoManager.getInstance();
        Context context = localInfoManager.appContext;
        // connectCount is an int copy, so later changes in PlayerEnvironment do not reach this
        // report.
        this.connectCount = PlayerEnvironment.getInstance().connectCount;
        this.clientVersion = Utils.getVersionName(localInfoManager.appContext);
        this.clientId = localInfoManager.getHardwareCode();
        this.systemVersion = android.os.Build.VERSION.RELEASE;
        // 连接类型为3时记为0，其余记为1
        this.networkCode =
                (ConnectionDetector.getConnectionType(context) == 3 ? 0 : 1);
        // Derives networkType from networkCode instead of querying the connection type again: code
        // 0 gives "0", and code 1 gives the network name from ConnectionDetector.
        this.networkType = networkCode == 0 ? "0" : ConnectionDetector.getNetworkTypeName(context);
        // reportId is read from P2PScenarizedReport.currentInfo at construction, which ties this
        // report to whichever scenarized report is current then.
        this.reportId = P2PScenarizedReport.currentInfo.szLid;
        this.operatorsType = PlayerEnvironment.getInstance().getOperatorsType(true);
    }

    /**
     * Rebuilds an instance from a Parcel without touching LocalInfoManager or the environment.
     * Reads must follow exactly the order writeToParcel uses, because Parcel values are positional
     * and one mismatch shifts every later field.
     */
    protected P2PPreConnectInfo(Parcel in) {
        super();
        transactionId = in.readString();
        deviceSerial = in.readString();
        clientType = in.readInt();
        connectCount = in.readInt();
        deviceNetType = in.readInt();
        casIp = in.readString();
        casPort = in.readInt();
        stunIp = in.readString();
        stunPort = in.readInt();
        deviceIp = in.readString();
        devicePort = in.readInt();
        deviceInnerIp = in.readString();
        deviceInnerPort = in.readInt();

        upnpIp = in.readString();
        upnpPort = in.readInt();

        punchType = in.readInt();
        time1 = in.readLong();
        result1 = in.readInt();
        time2 = in.readLong();
        result2 = in.readInt();
        time3 = in.readLong();
        result3 = in.readInt();
        reportResult = in.readInt();

        description = in.readString();
        clientVersion = in.readString();
        clientId = in.readString();
        systemVersion = in.readString();
        networkCode = in.readInt();
        networkType = in.readString();
        version = in.readInt();
        retryCount = in.readInt();
        reportId = in.readString();
        operatorsType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: deviceSerial comes second, and the
        // upnp fields follow the device inner address. The Parcel constructor mirrors this order,
        // so a new field must be added at the same position in both.
        dest.writeString(transactionId);
        dest.writeString(deviceSerial);
        dest.writeInt(clientType);
        dest.writeInt(connectCount);
        dest.writeInt(deviceNetType);
        dest.writeString(casIp);
        dest.writeInt(casPort);
        dest.writeString(stunIp);
        dest.writeInt(stunPort);
        dest.writeString(deviceIp);
        dest.writeInt(devicePort);
        dest.writeString(deviceInnerIp);
        dest.writeInt(deviceInnerPort);

        dest.writeString(upnpIp);
        dest.writeInt(upnpPort);

        dest.writeInt(punchType);
        dest.writeLong(time1);
        dest.writeInt(result1);
        dest.writeLong(time2);
        dest.writeInt(result2);
        dest.writeLong(time3);
        dest.writeInt(result3);
        dest.writeInt(reportResult);

        dest.writeString(description);
        dest.writeString(clientVersion);
        dest.writeString(clientId);
        dest.writeString(systemVersion);
        dest.writeInt(networkCode);
        dest.writeString(networkType);
        dest.writeInt(version);
        dest.writeInt(retryCount);
        dest.writeString(reportId);
        dest.writeInt(operatorsType);
    }

    /**
     * Android looks up CREATOR to rebuild P2PPreConnectInfo objects from a Parcel, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<P2PPreConnectInfo> CREATOR = new Parcelable.Creator<P2PPreConnectInfo>() {
        @Override
        public P2PPreConnectInfo createFromParcel(Parcel source) {
            return new P2PPreConnectInfo(source);
        }

        @Override
        public P2PPreConnectInfo[] newArray(int size) {
            return new P2PPreConnectInfo[size];
        }
    };
}
