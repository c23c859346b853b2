package com.mcu.iVMS.base.constant;

/** The modules this build offers. */
public class ModuleConstant {
    /** The DDNS service offered when adding a device. */
    public static HikOnlineConstant.DDNS_TYPE_ENUM ddnsType = HikOnlineConstant.DDNS_TYPE_ENUM.HIDDNS;
}
