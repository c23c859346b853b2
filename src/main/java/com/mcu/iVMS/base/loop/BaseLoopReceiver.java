package com.mcu.iVMS.base.loop;

/** Work that a loop command carries out on the command loop's thread. */
public abstract class BaseLoopReceiver {

    /** Does the work; true when it succeeded. */
    public abstract boolean execute();
}
