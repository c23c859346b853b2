package com.videogo.realplay;

import android.app.Application;
import android.os.Handler;

import com.videogo.util.ThreadManager;

import unnamed.PlaySession;
import unnamed.PtzController2;
import unnamed.TalkManager;

/** Starts and stops the plays of PlaySessions on a worker thread, one helper per application. */
public class RealPlayerHelper {

    private static RealPlayerHelper instance;
    private RealPlayerHelper() {
    }

    public static synchronized RealPlayerHelper a(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper();
        }
        return instance;
    }

    /** Starts the session's play; preRealPlay marks a pre-connect started before the user opens it. */
    public void a(final PlaySession session, String bitSet, final boolean preRealPlay) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                session.start(preRealPlay);
            }
        });
    }

    /** Stops the session's play, on the calling thread when wait is set. */
    public void a(final PlaySession session, boolean wait) {
        if (wait) {
            session.stop();
            return;
        }
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                session.stop();
            }
        });
    }

    /** Opens the voice talk on a worker thread. */
    public void a(final TalkManager talker) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                talker.startTalk();
            }
        });
    }

    /** Stops the voice talk on a worker thread. */
    public void b(final TalkManager talker) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                talker.stopTalk();
            }
        });
    }

    /** Sends a PTZ command of the session's camera on a worker thread: its start, or its stop when stop is set. Failures go to the handler. */
    public void a(final PlaySession session, final Handler handler, final int command, final int speed, final boolean stop) {
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public void run() {
                PtzController2.getInstance().ptzControl(session, handler, command, stop ? 101 : 100, speed);
            }
        });
    }

    /** Stops the session's recording. */
    public void c(PlaySession session) {
        session.realPlayer.stopRecord();
    }
}
