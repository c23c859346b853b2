/*
 * Holds the shared playback report: identifiers, connection mode, result and decode codes, buffer
 * and stream times, traffic, client details, and a PlayTimeInfo for phase timings.
 * applyBaseStatistics copies a statistics object into these fields and into playTimeInfo. It then
 * folds the result code in through updateResult, which keeps a success once stored. setDeviceModel
 * maps a device model to a numeric playback mode. Subclasses add address fields and extend the
 * Parcel layout after the base fields.
 */
package com.videogo.report.playback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblatix.statistics.BasePlaybackStatistics;
import com.videogo.device.DeviceModel;
import com.videogo.exception.EZStreamClientException;
import com.videogo.report.PlayTimeInfo;
import com.videogo.report.ReportInfo;
import com.videogo.util.Utils;

import unnamed.LocalInfoManager;
import unnamed.ReportField;

public class PlayBackInfo extends ReportInfo implements Parcelable {

    @ReportField(key = "uuid")
    public String uuid;            //tid

    @ReportField(key = "via")                           //连接方式
    public int viaType;

    @ReportField(key = "seq")
    public int sequence;        // 序号

    @ReportField(key = "pbm")
    public int playbackMode;     // 设备类型

    @ReportField(key = "pbp")
    public int playbackProtocol; // 取流协议

    /**
     * result starts at -2, which updateResult treats as "no real outcome yet".
     */
    @ReportField(key = "r")
    public int result = -2;                    //最后一个返回结果

    @ReportField(key = "sbt")                            //取流时间
    public String startBufferTime = "0";

    @ReportField(key = "sst")                              //开始buffering结束时间
    public String startStreamTime = "0";

    @ReportField(key = "flow")                                  //流量
    public long flow;

    @ReportField(key = "decd")                          // enum，解码结果
    public int decodeCode;

    @ReportField(key = "clnver")
    public String clientVersion = "0";   //手机终端版本号

    @ReportField(key = "clienttype")
    public int clientType = 0;   //手机终端类型

    @ReportField(key = "cn")
    public int connectionCount = 0;         //连接次数

    @ReportField(key = "devserial")
    public String deviceSerial = "0";

    /**
     * playTimeInfo has no ReportField annotation, so toJson leaves it out; it travels only in the
     * Parcel.
     */
    public PlayTimeInfo playTimeInfo; //时间统计

    @ReportField(key = "delaySlight")
    public float slightDelay = 0;

    @ReportField(key = "delayMiddle")
    public float middleDelay = 0;

    @ReportField(key = "delaySerious")
    public float seriousDelay = 0;

    /**
     * Creates a fresh PlayTimeInfo for each report and reads the client version through the app
     * context held by LocalInfoManager.
     */
    public PlayBackInfo(){
        Context context = LocalInfoManager.getInstance().appContext;
        playTimeInfo = new PlayTimeInfo();
        this.clientVersion = Utils.getVersionName(context);
    }

    /**
     * First turns error into the value to store. Any sign of playback forces 0: a non-zero
     * playTime, or a startBufferTime other than "0", null included. A 0 without such signs becomes
     * -2. The stored result is replaced only while it is not 0, and only if it is still -2 or the
     * new value is not -2. For example, starting from -2, error 5 with nothing played stores 5. A
     * later call with 0 becomes -2 and keeps 5. Once playTime is set, 0 is stored and stays.
     */
    public void updateResult(int error){
        if(this.playTimeInfo.playTime != 0 || !TextUtils.equals(this.startBufferTime, "0")){
            // 已开始播放或取流，记为成功
            error = 0;
        } else {
            //取流失败
            if(error == 0){
                error = -2;
            }
        }

        if(this.result == -2 || error != -2) {
            //ret取一个不是-2的值，或者原值为-2；原值为0时不再覆盖
            if(this.result != 0){
                this.result = error;
            }
        }
    }

    /**
     * cloudIsOnline wins over the model and gives 9. Otherwise each model maps to its own code,
     * with OTHER and DVR sharing 7 and the X4/X5 group sharing 8. A null model while the cloud is
     * offline leaves playbackMode unchanged.
     */
    public void setDeviceModel(DeviceModel deviceModel, boolean cloudIsOnline) {
        if(cloudIsOnline) {
            this.playbackMode = 9;
        } else if(deviceModel != null){
            switch (deviceModel) {
                case OTHER:
                case DVR:
                    this.playbackMode = 7;
                    break;
                case N1:
                    this.playbackMode = 1;
                    break;
                case X2:
                    this.playbackMode = 4;
                    break;
                case R1:
                    this.playbackMode = 2;
                    break;
                case D1:
                    this.playbackMode = 6;
                    break;
                case X3:
                    this.playbackMode = 5;
                    break;
                case R2:
                    this.playbackMode = 3;
                    break;
                case X4_108P:
                case X4_116P:
                case X5_104T:
                case X5_108T:
                case X5_116T:
                    this.playbackMode = 8;
                    break;
                default:
                    this.playbackMode = 0;
                    break;
            }
        }
    }

    // 处理各种回放统计中共用的参数
    public void applyBaseStatistics(BasePlaybackStatistics baseStatistics) {
        // These assignments go straight into playTimeInfo fields and bypass PlayTimeInfo's
        // set-once guards, so these statistics replace locally recorded times.
        this.viaType = baseStatistics.via;
        this.playTimeInfo.connectTime = baseStatistics.b;
        this.playTimeInfo.playTime = baseStatistics.c;
        this.playTimeInfo.stopTime = baseStatistics.d;
        this.playTimeInfo.endTime = baseStatistics.e;
        // Runs after the phase fields are set, because setTotalTime takes the larger of t and
        // their sum. For example, t of 900 with phases summing to 1000 stores 1000.
        this.playTimeInfo.setTotalTime(baseStatistics.t);
        this.startBufferTime = baseStatistics.sbt;
        this.startStreamTime = baseStatistics.sst;
        this.flow = baseStatistics.flow;
        this.decodeCode = EZStreamClientException.convertErrorCode(baseStatistics.decd);
        // Must run last, because updateResult reads the playTime and startBufferTime set above to
        // decide whether the converted code counts as success.
        this.updateResult(EZStreamClientException.convertErrorCode(baseStatistics.r));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(viaType);
        dest.writeInt(sequence);
        dest.writeInt(playbackMode);
        dest.writeInt(playbackProtocol);
        dest.writeInt(result);
        dest.writeString(startBufferTime);
        dest.writeString(startStreamTime);
        dest.writeLong(flow);
        dest.writeInt(decodeCode);
        dest.writeString(clientVersion);
        dest.writeInt(clientType);
        dest.writeInt(connectionCount);
        dest.writeString(deviceSerial);
        dest.writeFloat(slightDelay);
        dest.writeFloat(middleDelay);
        dest.writeFloat(seriousDelay);
        // writeValue stores playTimeInfo with a type marker, so the reader needs PlayTimeInfo's
        // class loader to rebuild it.
        dest.writeValue(playTimeInfo);
    }

    /**
     * Reads in the same order as writeToParcel, and subclasses continue with their own fields
     * right after playTimeInfo.
     */
    protected PlayBackInfo(Parcel in) {
        uuid = in.readString();
        viaType = in.readInt();
        sequence = in.readInt();
        playbackMode = in.readInt();
        playbackProtocol = in.readInt();
        result = in.readInt();
        startBufferTime = in.readString();
        startStreamTime = in.readString();
        flow = in.readLong();
        decodeCode = in.readInt();
        clientVersion = in.readString();
        clientType = in.readInt();
        connectionCount = in.readInt();
        deviceSerial = in.readString();
        slightDelay = in.readFloat();
        middleDelay = in.readFloat();
        seriousDelay = in.readFloat();
        playTimeInfo = (PlayTimeInfo) in.readValue(PlayTimeInfo.class.getClassLoader());
    }

    /**
     * This CREATOR builds plain PlayBackInfo objects; each subclass declares its own CREATOR so
     * its extra fields are read back.
     */
    public static final Parcelable.Creator<PlayBackInfo> CREATOR = new Parcelable.Creator<PlayBackInfo>() {
        @Override
        public PlayBackInfo createFromParcel(Parcel source) {
            return new PlayBackInfo(source);
        }

        @Override
        public PlayBackInfo[] newArray(int size) {
            return new PlayBackInfo[size];
        }
    };
}
