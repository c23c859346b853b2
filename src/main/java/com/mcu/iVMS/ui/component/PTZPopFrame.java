package com.mcu.iVMS.ui.component;

import android.content.Context;
import android.widget.FrameLayout;

/** Frame laid over a live window for PTZ touch control; it tracks the fingers touching it. */
public class PTZPopFrame extends FrameLayout {
    /** A drag shorter than this (ms) is a quick move. */
    public static final long QUICK_MOVE_TIME = 300;

    public PTZPopFrame(Context context) {
        super(context);
    }

    /** One finger on the frame: where it went down and where it was lifted. */
    public class TouchPointer {
        public final int pointerId;
        public float[] startPoint = new float[2];
        public float[] endPoint = new float[2];

        public TouchPointer(int pointerId) {
            this.pointerId = pointerId;
        }

        public void setStartPoint(float x, float y) {
            startPoint[0] = x;
            startPoint[1] = y;
        }

        public void setEndPoint(float x, float y) {
            endPoint[0] = x;
            endPoint[1] = y;
        }
    }
}
