package com.hikvision.hikconnect.realplay;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One channel a window plays. Type 35 is a cloud device's channel, keyed by mDeviceId and
 * mChannelNo; type 36 a local device's, keyed by mDeviceDbId, mChannelType and mChannelNo.
 */
public class BaseDmInfo implements Serializable {
    public int mDeviceType;
    public String mDeviceId;
    public long mDeviceDbId;
    public int mChannelType;
    public int mChannelNo;
    public boolean iStorage;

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
