package com.videogo.realplay;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import com.videogo.device.DeviceInfoEx;

import com.videogo.exception.BaseException;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.CaptureManager;
import unnamed.LocalInfoManager;
import unnamed.PlaySession;
import unnamed.PtzController2;
import unnamed.TalkManager;

/** Starts and stops the plays of PlaySessions on a worker thread, one helper per application. */
public class RealPlayerHelper {

    private static RealPlayerHelper instance;
    private RealPlayerHelper() {
    }

    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper();
        }
        return instance;
    }

    /**
     * Starts the session's play; preRealPlay marks a pre-connect started before the user opens it. A
     * non-empty bitSet is the verification code the user typed: the device keeps it as its stream key.
     */
    public void startPlay(final PlaySession session, String bitSet, final boolean preRealPlay) {
        if (bitSet != null && bitSet.length() > 0) {
            session.deviceInfo.setEncryptKey(bitSet, false);
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                session.start(preRealPlay);
            }
        });
    }

    /** Stops the session's play, on the calling thread when wait is set; the finished play then hands on its report. */
    public void stopPlay(final PlaySession session, boolean wait) {
        Runnable stop = new Runnable() {
            @Override
            public void run() {
                session.stop();
                session.getReporter().reportRealPlay();
            }
        };
        if (wait) {
            stop.run();
            return;
        }
        ThreadManager.getDefaultPool().execute(stop);
    }

    /** Opens the voice talk on a worker thread. */
    public void startTalk(final TalkManager talker) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                talker.startTalk();
            }
        });
    }

    /** Stops the voice talk on a worker thread. */
    public void stopTalk(final TalkManager talker) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                talker.stopTalk();
            }
        });
    }

    /** Sends a PTZ command of the session's camera on a worker thread: its start, or its stop when stop is set. Failures go to the handler. */
    public void ptzControl(final PlaySession session, final Handler handler, final int command, final int speed, final boolean stop) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                PtzController2.getInstance().ptzControl(session, handler, command, stop ? 101 : 100, speed);
            }
        });
    }

    /**
     * Starts recording the session's camera on a worker thread, into storageDir/Records as
     * serial_channel_time.mp4 with a .jpg thumbnail beside it. The session's handler gets 107 with
     * the file's path, or 108 with the error code.
     */
    public void startRecord(final PlaySession session, final Resources resources) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                String name = LocalInfoManager.getInstance().newMediaPath("Records", session.cameraInfo.getDeviceSerial(),
                        session.cameraInfo.getChannelNo());
                String recordPath = name + ".mp4";
                try {
                    session.realPlayer.startRecord(recordPath, name + ".jpg", resources, 0);
                    session.handler.obtainMessage(107, recordPath).sendToTarget();
                } catch (BaseException e) {
                    session.handler.obtainMessage(108, e.getErrorCode(), 0).sendToTarget();
                }
            }
        });
    }

    /** Stops the session's recording. */
    public void stopRecord(PlaySession session) {
        session.realPlayer.stopRecord();
    }

    /** Whether the device's cameras keep a cover picture (the device supports capture). */
    public boolean isCaptureSupported(DeviceInfoEx deviceInfo) {
        return deviceInfo.getSupportValue("support_capture") == 1;
    }

    /** Stops the session's play on a worker thread. */
    public void stopPlay(PlaySession session) {
        stopPlay(session, false);
    }

    /**
     * Saves the frame on screen as the camera's cover (CaptureManager.getCapturePath), on a worker
     * thread; the frame is taken now, before the play is stopped.
     */
    public void saveCover(PlaySession session) throws BaseException {
        final Bitmap frame = session.captureFrame();
        final String path = CaptureManager.getCapturePath(session.cameraInfo);
        if (frame == null) {
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                new File(path).getParentFile().mkdirs();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(path);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /** Sends the pre-connect report of the session before it is replaced. */
    public void reportPreConnect(PlaySession session) {
        if (session != null && session.netInfo != null) {
            session.getReporter().report();
        }
    }

    /**
     * Plays the session's camera at the video level on a worker thread: the stream restarts at the
     * new level. The handler gets 105 when it plays, or 106 with the error code.
     */
    public void setVideoLevel(final PlaySession session, final Handler handler, final int videoLevel) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                int oldLevel = session.cameraInfo.videoLevel;
                session.cameraInfo.videoLevel = videoLevel;
                session.stop();
                try {
                    session.realPlayer.startPlay();
                    handler.obtainMessage(105, videoLevel, 0).sendToTarget();
                } catch (BaseException e) {
                    session.cameraInfo.videoLevel = oldLevel;
                    handler.obtainMessage(106, e.getErrorCode(), 0).sendToTarget();
                }
            }
        });
    }
}
