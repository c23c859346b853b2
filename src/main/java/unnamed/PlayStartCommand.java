package unnamed;

import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Starts playback of a local device's channel: logs in to the device (once per device), searches the
 * channel's recordings of the day into channel.fileList when asked to, then plays from the given time
 * to the end of that day.
 */
public class PlayStartCommand extends PlayCommand {
    private final Calendar startTime;
    private final Calendar dayStart;
    private final boolean newSearch;

    /**
     * @param startTime where playback begins
     * @param dayStart  midnight starting the day searched
     * @param newSearch whether the day's recordings are searched again
     */
    public PlayStartCommand(SurfaceView surfaceView, LocalDevice device, LocalChannel channel, Calendar startTime,
                            Calendar dayStart, boolean newSearch, boolean needAudio) {
        super(surfaceView, device, channel, needAudio);
        this.startTime = (Calendar) startTime.clone();
        this.dayStart = (Calendar) dayStart.clone();
        this.newSearch = newSearch;
    }

    @Override
    public void run() {
        HCNetSDK sdk = HCNetSDK.getInstance();
        if (!LoginManager.getInstance().login(device)) {
            reportStartFail(ErrorCodeManager.getInstance().getLastErrorCode());
            return;
        }
        userId = device.userId;
        if (stopped) {
            return;
        }
        if (uiListener != null) {
            uiListener.onLoginFinish(this);
        }
        Calendar dayEnd = (Calendar) dayStart.clone();
        dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        if (newSearch && !search(sdk, dayEnd)) {
            return;
        }
        if (!stopped) {
            play(startTime, dayEnd);
        }
    }

    /** Fills channel.fileList with the day's recordings; false (reported) when the search fails. */
    private boolean search(HCNetSDK sdk, Calendar dayEnd) {
        int handle = sdk.NET_DVR_FindFile_V30(userId, channel.getChannelNo(), dayStart, dayEnd);
        if (handle < 0) {
            int error = sdk.NET_DVR_GetLastError();
            ErrorCodeManager.getInstance().setLastErrorCode(error);
            if (uiListener != null) {
                uiListener.onSearchFinish(this, false, error);
            }
            return false;
        }
        LinkedList<FileItem> files = new LinkedList<FileItem>();
        Calendar[] startStop = new Calendar[2];
        int result;
        while ((result = sdk.NET_DVR_FindNextFile_V30(handle, startStop)) == HCNetSDK.NET_DVR_FILE_SUCCESS
                || result == HCNetSDK.NET_DVR_ISFINDING) {
            if (result == HCNetSDK.NET_DVR_FILE_SUCCESS) {
                files.add(new FileItem(startStop[0], startStop[1]));
            }
        }
        sdk.NET_DVR_FindClose_V30(handle);
        channel.fileList = files;
        if (uiListener != null) {
            uiListener.onSearchFinish(this, true, 0);
        }
        // A day without recordings has nothing to play: the start fails with the SDK's no-file
        // code (1001), which LocalPlayBackControl shows as the no-record state.
        if (result == HCNetSDK.NET_DVR_FILE_NOFIND) {
            reportStartFail(result);
            return false;
        }
        return true;
    }

    private void reportStartFail(int errorCode) {
        ErrorCodeManager.getInstance().setLastErrorCode(errorCode);
        if (uiListener != null) {
            uiListener.onStartFinish(this, false, errorCode);
        }
    }
}
