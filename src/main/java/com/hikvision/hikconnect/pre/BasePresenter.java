package com.hikvision.hikconnect.pre;

/** The base of the screens' presenters. */
public class BasePresenter {
}
