// Stand-in for the play library org.MediaPlayer.PlayM4.Player: the app uses only its parameter structures
// (display region and fisheye correction), which the player stand-ins of com.oblatix.player take.
package org.MediaPlayer.PlayM4;

public class Player {
    /** A region of the picture, in pixels. */
    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPFloat {
        public float fValue;
    }

    /** The point a fisheye PTZ view looks at, from 0 to 1 on each axis. */
    public static class PTZ_PARAM {
        public float ptzPositionX;
        public float ptzPositionY;
    }

    public static class CYCLE_PARAM {
        public float radiusLeft;
        public float radiusRight;
        public float radiusTop;
        public float radiusBottom;
    }

    public static class FISHEYE_PARAM {
        public int updateType;
        public float zoom;
        public float wideScanOffset;
        public PTZ_PARAM ptzParam;
        public CYCLE_PARAM cycleParam;
    }
}
