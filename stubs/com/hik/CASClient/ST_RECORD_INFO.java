// Stand-in for the cloud access client SDK's structure com.hik.CASClient.ST_RECORD_INFO: one recording
// found on a device, and whether it is encrypted (with the checksum of its key).
package com.hik.CASClient;

import java.util.Calendar;

public class ST_RECORD_INFO {
    public Calendar startTime;
    public Calendar stopTime;
    public int iEncrypt;
    public String szKeyChecksum;
}
