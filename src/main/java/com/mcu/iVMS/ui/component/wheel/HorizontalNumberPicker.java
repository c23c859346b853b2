package com.mcu.iVMS.ui.component.wheel;

import android.content.Context;
import android.util.AttributeSet;

/** A number wheel laid out left to right: the previous number left of the current one, the next right of it. */
public class HorizontalNumberPicker extends NumberPicker {

    public HorizontalNumberPicker(Context context) {
        super(context);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
