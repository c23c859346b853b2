package com.mcu.iVMS.base.constant;

/** Constants of the vendor's online (DDNS) service. */
public class HikOnlineConstant {

    /** Which DDNS service a build offers. */
    public enum DDNS_TYPE_ENUM {
        NO_DDNS,
        HIDDNS
    }
}
