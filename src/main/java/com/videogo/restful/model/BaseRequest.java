package com.videogo.restful.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** The form parameters of one cloud request, built by the subclass's buidParams. */
public abstract class BaseRequest {
    public List<NameValuePair> nvps = new ArrayList<NameValuePair>();

    protected final void add(String name, Object value) {
        nvps.add(new BasicNameValuePair(name, value == null ? "" : String.valueOf(value)));
    }
}
