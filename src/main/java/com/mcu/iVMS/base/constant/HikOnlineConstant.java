package com.mcu.iVMS.base.constant;

/** Constants of the vendor's online (DDNS) service. */
public class HikOnlineConstant {

    /** Which DDNS service a build offers. */
    public enum DDNS_TYPE_ENUM {
        NO_DDNS,
        HIDDNS
    }

    /**
     * What the DDNS service answered about a device: not asked yet, registered in the current
     * area, registered in another area, or not registered at all.
     */
    public enum DEVICE_STATUS_ENUM {
        UNKNOWN,
        EXIST,
        NOT_IN_CURRENT_AREA,
        UN_EXIST
    }
}
