package com.videogo.accountmgt;

/** The signed-in account. */
public class UserInfo {
    private String userName;
    private int userMicroportal;

    public String getUserName() {
        return userName;
    }

    public int getUserMicroportal() {
        return userMicroportal;
    }
}
