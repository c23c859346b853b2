/*
 * Each constructor passes its arguments on to ProgressBar and then turns on indeterminate mode.
 * The bar therefore spins instead of showing a fill level, whether it is built in code or inflated
 * from layout XML.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The small spinning wheel shown while something loads. */
public class RotateProgressBar extends ProgressBar {

    public RotateProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
