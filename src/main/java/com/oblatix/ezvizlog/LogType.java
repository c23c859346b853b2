package com.oblatix.ezvizlog;

/** NORMAL rows wait for the upload timer; INSTANT rows are also sent at once. */
public enum LogType {
    NORMAL, INSTANT
}
