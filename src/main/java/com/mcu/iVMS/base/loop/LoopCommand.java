package com.mcu.iVMS.base.loop;

/** A command queued on the command loop: its kind and the receiver that does the work. */
public class LoopCommand {

    public enum CmdType {
        PTZ
    }

    private final CmdType cmdType;
    private final BaseLoopReceiver receiver;

    public LoopCommand(CmdType cmdType, BaseLoopReceiver receiver) {
        this.cmdType = cmdType;
        this.receiver = receiver;
    }

    public CmdType getCmdType() {
        return cmdType;
    }

    /** Runs the receiver's work; true when it succeeded. */
    public boolean execute() {
        return receiver.execute();
    }
}
