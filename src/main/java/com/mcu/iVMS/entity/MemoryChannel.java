package com.mcu.iVMS.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel remembered for playing: the kind of device, the local device's database id or the
 * cloud device's id (serial), the channel's type, number and name, and the window it goes in.
 */
public class MemoryChannel implements Parcelable {
    public int deviceType;
    public long deviceDbId;
    public String deviceId;
    public int channelType;
    public int channelNo;
    public String channelName;
    public int windowIndex;

    public MemoryChannel(int deviceType, long deviceDbId, String deviceId, int channelType, int channelNo, int windowIndex) {
        this.deviceType = deviceType;
        this.deviceDbId = deviceDbId;
        this.deviceId = deviceId;
        this.channelType = channelType;
        this.channelNo = channelNo;
        this.windowIndex = windowIndex;
    }

    /** A channel of the camera list, known by its name rather than its type. */
    public MemoryChannel(int deviceType, long deviceDbId, String deviceId, int channelNo, String channelName, int windowIndex) {
        this.deviceType = deviceType;
        this.deviceDbId = deviceDbId;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.channelName = channelName;
        this.windowIndex = windowIndex;
    }

    protected MemoryChannel(Parcel in) {
        deviceType = in.readInt();
        deviceDbId = in.readLong();
        deviceId = in.readString();
        channelType = in.readInt();
        channelNo = in.readInt();
        channelName = in.readString();
        windowIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceType);
        dest.writeLong(deviceDbId);
        dest.writeString(deviceId);
        dest.writeInt(channelType);
        dest.writeInt(channelNo);
        dest.writeString(channelName);
        dest.writeInt(windowIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemoryChannel> CREATOR = new Creator<MemoryChannel>() {
        @Override
        public MemoryChannel createFromParcel(Parcel in) {
            return new MemoryChannel(in);
        }

        @Override
        public MemoryChannel[] newArray(int size) {
            return new MemoryChannel[size];
        }
    };
}
