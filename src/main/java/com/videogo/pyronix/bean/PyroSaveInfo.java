package com.videogo.pyronix.bean;

/** What the phone keeps for one alarm panel: the user code and the password to it. */
public class PyroSaveInfo {
    public String userCode;
    public String password;
}
