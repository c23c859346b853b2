package com.hikvision.hikconnect.realplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import unnamed.CameraChannel;

/**
 * One channel a window plays. Type 35 is a cloud device's channel, keyed by mDeviceId and
 * mChannelNo; type 36 a local device's, keyed by mDeviceDbId, mChannelType and mChannelNo.
 */
public class BaseDmInfo implements Serializable, Parcelable {
    public int mDeviceType;
    public String mDeviceId;
    public long mDeviceDbId;
    public int mChannelType;
    public int mChannelNo;
    public boolean iStorage;

    public static final Creator<BaseDmInfo> CREATOR = new Creator<BaseDmInfo>() {
        @Override
        public BaseDmInfo createFromParcel(Parcel in) {
            BaseDmInfo info = new BaseDmInfo();
            info.mDeviceType = in.readInt();
            info.mDeviceId = in.readString();
            info.mDeviceDbId = in.readLong();
            info.mChannelType = in.readInt();
            info.mChannelNo = in.readInt();
            info.iStorage = in.readInt() == 1;
            return info;
        }

        @Override
        public BaseDmInfo[] newArray(int size) {
            return new BaseDmInfo[size];
        }
    };

    /**
     * Takes the keys of a channel picked in the channel list: a local channel (device type 0,
     * device id its database id) becomes type 36, a cloud camera type 35.
     */
    public void convertBaseDmInfo(CameraChannel channel) {
        mChannelNo = channel.getChannelNo();
        if (channel.getDeviceType() == 0) {
            mDeviceType = 36;
            mDeviceDbId = Long.parseLong(channel.getDeviceId());
            mChannelType = channel.getChannelType();
        } else {
            mDeviceType = 35;
            mDeviceId = channel.getDeviceId();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDeviceType);
        dest.writeString(mDeviceId);
        dest.writeLong(mDeviceDbId);
        dest.writeInt(mChannelType);
        dest.writeInt(mChannelNo);
        dest.writeInt(iStorage ? 1 : 0);
    }

    /** The same channel: equal type and equal key fields of that type. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseDmInfo)) {
            return false;
        }
        BaseDmInfo other = (BaseDmInfo) o;
        if (mDeviceType != other.mDeviceType || mChannelNo != other.mChannelNo) {
            return false;
        }
        if (mDeviceType == 35) {
            return TextUtils.equals(mDeviceId, other.mDeviceId);
        }
        return mDeviceDbId == other.mDeviceDbId && mChannelType == other.mChannelType;
    }

    @Override
    public int hashCode() {
        int key = mDeviceType == 35 ? (mDeviceId == null ? 0 : mDeviceId.hashCode())
                : (int) (mDeviceDbId ^ (mDeviceDbId >>> 32)) * 31 + mChannelType;
        return (key * 31 + mDeviceType) * 31 + mChannelNo;
    }
}
