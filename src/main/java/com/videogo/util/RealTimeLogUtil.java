package com.videogo.util;

import com.oblatix.ezvizlog.CommonEvent;
import com.oblatix.ezvizlog.OblatixLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the result of a device operation (e.g. a playback start) to the event log at once. */
public final class RealTimeLogUtil {
    private RealTimeLogUtil() {
    }

    /**
     * Logs one result: the device, the kind of operation (4 is playback), its sub-kind and the
     * error code (0 for success).
     */
    public static void log(String deviceSerial, int type, int subType, int errorCode) {
        OblatixLog.log(new RealTimeEvent(deviceSerial, type, subType, errorCode));
    }

    static final class RealTimeEvent extends CommonEvent {
        private final String deviceSerial;
        private final int type;
        private final int subType;
        private final int errorCode;

        RealTimeEvent(String deviceSerial, int type, int subType, int errorCode) {
            super("real_time_log");
            this.deviceSerial = deviceSerial;
            this.type = type;
            this.subType = subType;
            this.errorCode = errorCode;
        }

        @Override
        protected void fill(JSONObject json) throws JSONException {
            json.put("dev", deviceSerial);
            json.put("type", type);
            json.put("subType", subType);
            json.put("r", errorCode);
        }
    }
}
