package com.mcu.iVMS.base;

/** String helpers. */
public class StringUtil {

    /** A number with at least two digits ("01", "02", ..., "10"), as used in generated names. */
    public static String formatNumber(int number) {
        return String.format(java.util.Locale.US, "%02d", number);
    }
}
