package com.videogo.realplay;

import android.app.Application;

import com.videogo.util.ThreadManager;

import unnamed.PlaySession;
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
}
