package com.mcu.iVMS.entity;

/** A device the app plays from: what every kind of device has, its name. */
public class BaseDevice {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
