/*
 * Base for view agents that keep one Listener, set through setListener, for subclasses to notify
 * via onFinish.
 */
package com.hikvision.hikconnect.liveview.ui;

import unnamed.ViewAgent;

public abstract class aLiveViewAgent implements ViewAgent {

    protected Listener listener;

    public interface Listener{
        void onFinish();
    }

    public final void setListener(Listener listener){
        this.listener = listener;
    }

}
