package com.videogo.eventbus;

/** Posted when the account's devices changed, so the home camera list redraws. */
public class RefreshChannelListViewEvent {
}
