package com.videogo.restful.bean;

/** The fields that every request carries: the client's type and version. */
public class BaseInfo {
    public int clientType = 3;
    public String clientVersion = "";
}
