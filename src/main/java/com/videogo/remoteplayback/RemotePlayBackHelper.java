package com.videogo.remoteplayback;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.exception.BaseException;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.List;

import unnamed.LocalInfoManager;
import unnamed.PlayBackPlayer;
import unnamed.RemoteCalendarHelper;

/**
 * Runs the PlayBackPlayers of cloud-camera playback on worker threads: finds the day's recordings on
 * the device, plays from the chosen time, records and captures. Results go to the player's handler:
 * 211 search done, 212 search failed (arg1 the code), 213 no recording, 214 play starting, 205 play
 * failed (arg1 the code), 206 playing again after a resume, 202 picture saved (obj its path), 203
 * capture failed, 209 recording (obj its path), 210 record failed (arg1 the code). The engine adds
 * its own (215, 204/206, 205, 207, 201).
 */
public final class RemotePlayBackHelper {
    private static final String TAG = "RemotePlayBackHelper";

    private final Application application;

    public RemotePlayBackHelper(Application application) {
        this.application = application;
        RemoteCalendarHelper.init();
    }

    /**
     * Plays the recordings of time's day from time on. The day is searched first unless the
     * player's search has already finished. password, when given, is the verification code typed
     * for encrypted recordings and is kept as the device's key. cloudFiles are the camera's cloud
     * recordings of that day the engine may go on with (null: none).
     */
    public void startPlayBack(final PlayBackPlayer player, final String password, final Calendar time, final List<CloudFile> cloudFiles) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(password) && player.deviceInfo != null) {
                    player.deviceInfo.setEncryptKey(password, false);
                }
                send(player, 214, 0, null);
                RemoteFileSearch search = player.remoteFileSearch;
                if (!search.searchFinished) {
                    Calendar dayStart = search.getSearchDayStart();
                    Calendar dayEnd = (Calendar) dayStart.clone();
                    dayEnd.add(Calendar.DAY_OF_MONTH, 1);
                    try {
                        search.remoteFileList = RemoteCalendarHelper.getDeviceRecordFiles(player.deviceInfo, player.cameraInfo.getChannelNo(), dayStart, dayEnd);
                    } catch (BaseException e) {
                        LogUtil.debugLog(TAG, "search failed: " + e.getErrorCode());
                        send(player, 212, e.getErrorCode(), null);
                        return;
                    }
                    search.searchFinished = true;
                    if (search.remoteFileList.isEmpty()) {
                        send(player, 213, 0, null);
                        return;
                    }
                    send(player, 211, 0, null);
                }
                RemotePlayBackFile file = getPlayBackFile(search.remoteFileList, time);
                if (file == null) {
                    send(player, 213, 0, null);
                    return;
                }
                player.player.setFileInfo(file, search.remoteFileList, cloudFiles);
                try {
                    player.player.startPlay();
                } catch (BaseException e) {
                    send(player, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    /**
     * The part to play from time: from the recording that holds time (or the first after it) to
     * the end of the last recording; null when none ends after time.
     */
    private static RemotePlayBackFile getPlayBackFile(List<RemoteFileInfo> files, Calendar time) {
        for (int i = 0; files != null && i < files.size(); i++) {
            RemoteFileInfo info = files.get(i);
            if (info.stopTime.after(time)) {
                RemotePlayBackFile file = new RemotePlayBackFile();
                file.startTime = (Calendar) (info.startTime.after(time) ? info.startTime : time).clone();
                file.stopTime = (Calendar) files.get(files.size() - 1).stopTime.clone();
                file.remoteFileInfo = info;
                file.index = i;
                return file;
            }
        }
        return null;
    }

    public void pausePlayBack(final PlayBackPlayer player) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    player.player.pausePlay();
                } catch (BaseException e) {
                    send(player, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    public void resumePlayBack(final PlayBackPlayer player) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    player.player.resumePlay();
                    send(player, 206, 0, null);
                } catch (BaseException e) {
                    send(player, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    /** Stops the play at once: a search or start still running for it then ends without playing. */
    public void stopPlayBack(final PlayBackPlayer player) {
        player.player.setAbort();
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                player.player.stopPlay();
                OblatixLog.log("app_playback", player.player.getPlayBackReportInfo().toJson());
            }
        });
    }

    /** Zooms the picture to currentRect of originalRect, or back to the whole picture when enable is false. */
    public void setDisplayRegion(PlayBackPlayer player, boolean enable, CustomRect originalRect, CustomRect currentRect) {
        try {
            player.player.setDisplayRegion(enable, originalRect, currentRect);
        } catch (BaseException e) {
            LogUtil.debugLog(TAG, "setDisplayRegion failed: " + e.getErrorCode());
        }
    }

    /**
     * Starts recording into storageDir/Records as serial_channel_time.mp4, with a .jpg thumbnail
     * beside it.
     */
    public void startRecord(final PlayBackPlayer player, final Resources resources) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                String name = fileName(player, "Records");
                String recordPath = name + ".mp4";
                try {
                    player.player.startRecord(recordPath, name + ".jpg", resources, 0);
                    send(player, 209, 0, recordPath);
                } catch (BaseException e) {
                    send(player, 210, e.getErrorCode(), null);
                }
            }
        });
    }

    public void stopRecord(PlayBackPlayer player) {
        player.player.stopRecord();
    }

    /** Saves the picture shown now into storageDir/Pictures as serial_channel_time.jpg. */
    public void capturePicture(final PlayBackPlayer player) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                String capturePath = fileName(player, "Pictures") + ".jpg";
                try {
                    if (player.player.capturePicture(capturePath, null, application.getResources(), 0)) {
                        send(player, 202, 0, capturePath);
                        return;
                    }
                } catch (BaseException e) {
                    LogUtil.debugLog(TAG, "capture failed: " + e.getErrorCode());
                }
                send(player, 203, 0, null);
            }
        });
    }

    private static String fileName(PlayBackPlayer player, String folder) {
        return LocalInfoManager.getInstance().newMediaPath(folder, player.cameraInfo.getDeviceSerial(), player.cameraInfo.getChannelNo());
    }

    private static void send(PlayBackPlayer player, int what, int arg1, Object obj) {
        Handler handler = player.handler;
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }
}
