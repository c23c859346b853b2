package com.videogo.eventbus;

/** Posted when the account was logged in on another device: the camera list logs out. */
public class UpdateCameraActivityLogoutEvent {
}
