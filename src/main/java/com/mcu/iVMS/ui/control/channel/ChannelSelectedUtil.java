package com.mcu.iVMS.ui.control.channel;

public class ChannelSelectedUtil {
}
