package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A text tab that is checked or not. With toggling off, a click leaves the state alone and only
 * setChecked changes it (the tab screens check the clicked tab themselves).
 */
public class CheckTextButton extends CompoundButton {
    private boolean toggleEnable = true;

    public CheckTextButton(Context context) {
        super(context);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToggleEnable(boolean toggleEnable) {
        this.toggleEnable = toggleEnable;
    }

    @Override
    public void toggle() {
        if (toggleEnable) {
            super.toggle();
        }
    }
}
