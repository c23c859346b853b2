package com.mcu.iVMS.ui.control.devices;

/** One way to add a device offered in the "+" menu, by its display text. */
public class ScanMethod {
    public String name;
}
