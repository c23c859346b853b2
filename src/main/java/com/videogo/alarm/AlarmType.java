package com.videogo.alarm;

/** Kinds of alarm a device reports. */
public enum AlarmType {
    /** A detector's alarm linked to a camera's recording. */
    DETECTOR_IPC_LINK
}
