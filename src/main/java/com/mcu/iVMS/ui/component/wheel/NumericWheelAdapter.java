package com.mcu.iVMS.ui.component.wheel;

import java.util.Locale;

/** The numbers 0 to maxValue for a number picker, each written with the given format. */
public class NumericWheelAdapter {
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int maxValue, String format) {
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue + 1;
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.format(Locale.US, format, index);
    }
}
