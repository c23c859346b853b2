package com.mcu.iVMS.base.constant;

/** Device constants: the ways a local device is registered (reached). */
public class DeviceConstant {

    /** Registration mode of a local device: its stored value and the label shown for it. */
    public enum REG_MODE_TYPE_ENUM {
        DDNS(0, "HiDDNS"),
        IP_DOMAIN(1, "IP/Domain"),
        IPSERVER(2, "IP Server"),
        PRYNOX(3, "Pyronix");

        private final int modeValue;
        private final String modeStr;

        REG_MODE_TYPE_ENUM(int modeValue, String modeStr) {
            this.modeValue = modeValue;
            this.modeStr = modeStr;
        }

        public int getModeValue() {
            return modeValue;
        }

        public String getModeStr() {
            return modeStr;
        }

        /** The mode stored as the given value; an unknown value gives IP_DOMAIN, the default mode. */
        public static REG_MODE_TYPE_ENUM getMode(int value) {
            for (REG_MODE_TYPE_ENUM mode : values()) {
                if (mode.modeValue == value) {
                    return mode;
                }
            }
            return IP_DOMAIN;
        }
    }
}
