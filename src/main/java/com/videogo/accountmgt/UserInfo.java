package com.videogo.accountmgt;

/** The signed-in account. */
public class UserInfo {
    private String userName;
    private int userMicroportal;
    private String email;
    private String phone;
    /** The kind of account, as the cloud reports it at login. */
    private int userType;

    public String getUserName() {
        return userName;
    }

    public int getUserMicroportal() {
        return userMicroportal;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserType() {
        return userType;
    }
}
