package com.videogo.pyronix.bean;

/** What the phone keeps for one alarm panel: the user code and the password to it, and its last status. */
public class PyroSaveInfo {
    public String deviceId;
    /** The panel's last reported status; 0 is offline. */
    public int status;
    public String userCode;
    public String password;
}
