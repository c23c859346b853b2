package com.videogo.eventbus;

/** Posted after a login request; type 0 is a login with user name and password. */
public class LoginEvent {
    public final byte type;

    public LoginEvent(byte type) {
        this.type = type;
    }
}
