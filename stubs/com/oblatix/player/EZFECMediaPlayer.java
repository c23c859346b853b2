// Stand-in for the player SDK's com.oblatix.player.EZFECMediaPlayer: an EZMediaPlayer that also shows fisheye
// corrected views on sub ports, each with its own surface and correction point.
package com.oblatix.player;

import android.view.SurfaceHolder;

import com.oblatix.stream.EZStreamClientManager;

import java.util.HashMap;
import java.util.Map;

public class EZFECMediaPlayer extends EZMediaPlayer {
    /** A corrected view: its correction, its surface and the point it looks at. */
    private static final class SubPort {
        int subType;
        int correctType;
        SurfaceHolder holder;
        float x;
        float y;
    }

    private final Map<Integer, SubPort> subPorts = new HashMap<>();
    private int nextPort = 1;
    private int outLineShowMode;

    public EZFECMediaPlayer(EZStreamClientManager clientManager) {
        super(clientManager);
    }

    /** Returns the new sub port, or -1 when nothing plays. */
    public synchronized int createFEC(int subType, int correctType, SurfaceHolder holder) {
        if (!isPlaying()) {
            return -1;
        }
        SubPort subPort = new SubPort();
        subPort.subType = subType;
        subPort.correctType = correctType;
        subPort.holder = holder;
        int port = nextPort++;
        subPorts.put(port, subPort);
        return port;
    }

    public synchronized boolean destroyFEC(int port) {
        return subPorts.remove(port) != null;
    }

    public synchronized boolean setParamFEC(int port, int updateType, float zoom, float wideScanOffset, float ptzX, float ptzY,
                                            float radiusLeft, float radiusRight, float radiusTop, float radiusBottom) {
        SubPort subPort = subPorts.get(port);
        if (subPort == null) {
            return false;
        }
        subPort.x = ptzX;
        subPort.y = ptzY;
        return true;
    }

    public synchronized boolean setDisplay(int port, SurfaceHolder holder) {
        SubPort subPort = subPorts.get(port);
        if (subPort == null) {
            return false;
        }
        subPort.holder = holder;
        return true;
    }

    /** Whether any corrected view is open. */
    public synchronized boolean hasFEC() {
        return !subPorts.isEmpty();
    }

    public synchronized boolean setPTZoutLineShowMode(int mode) {
        outLineShowMode = mode;
        return true;
    }
}
