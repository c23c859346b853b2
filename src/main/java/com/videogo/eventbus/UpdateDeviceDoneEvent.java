package com.videogo.eventbus;

/** Posted when loading devices ended; noMoreData/allLoaded tell that the server has no more. */
public class UpdateDeviceDoneEvent {
    public boolean noMoreData;
    public boolean allLoaded;

    public UpdateDeviceDoneEvent(boolean allLoaded) {
        this.noMoreData = allLoaded;
        this.allLoaded = allLoaded;
    }
}
