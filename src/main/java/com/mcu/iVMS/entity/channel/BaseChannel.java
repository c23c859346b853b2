package com.mcu.iVMS.entity.channel;

/** A channel of a device: its name, type (0 = analog/IP camera channel) and number. */
public class BaseChannel {
    public String name;
    public int channelType;
    protected int channelNo;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
