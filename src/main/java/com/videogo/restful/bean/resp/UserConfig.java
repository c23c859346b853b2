package com.videogo.restful.bean.resp;

/** The account's configuration from the cloud. */
public class UserConfig {
}
