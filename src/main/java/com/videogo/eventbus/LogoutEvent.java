package com.videogo.eventbus;

/** Posted when the account logs out. */
public class LogoutEvent {
}
