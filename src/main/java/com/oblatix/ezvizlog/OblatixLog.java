package com.oblatix.ezvizlog;

import android.app.Application;

/**
 * Facade of the event log. init starts the engine (LogCore) once, from the Application on the
 * main thread; until then, and while disabled, log calls store nothing.
 */
public final class OblatixLog {

    static volatile boolean enable;

    private static volatile LogOptions sOptions = new LogOptions.Builder().build();

    static volatile LogCore core;

    private OblatixLog() {}

    private static Application sApp;

    /**
     * Starts the engine once per application (from Application.onCreate): the caller needs a
     * Looper, the main thread.
     */
    public static synchronized void init(Application app, String deviceId) {
        if (sApp != app) {
            sApp = app;
            core = LogCore.init(app, deviceId, sOptions);
        }
    }

    public static void enable(boolean enable) {
        OblatixLog.enable = enable;
    }

    public static LogOptions.Builder optionsBuilder() {
        return new LogOptions.Builder();
    }

    public static void setOptions(LogOptions options) {
        sOptions = options;
        LogCore c = core;
        if (c != null) {
            c.setOptions(options);
        }
    }

    public static void log(BaseEvent event) {
        LogCore c = core;
        if (c != null) {
            c.log(event, LogType.NORMAL);
        }
    }

    /**
     * Stores a record given as JSON (a play report) through LogCore's entry for such records, which
     * reads its system name from the JSON; an empty record (a report without details) stores nothing.
     */
    public static void log(String systemName, String json) {
        LogCore c = core;
        if (c != null && json.length() > 2) {
            c.log(new String[]{"{\"systemName\":\"" + systemName + "\"," + json.substring(1)});
        }
    }

    public static void login(String userId, String sessionId) {
        LogCore c = core;
        if (c != null) {
            c.login(userId, sessionId);
        }
    }

    public static void logout() {
        LogCore c = core;
        if (c != null) {
            c.logout();
        }
    }

    /** The log server's address, e.g. "http://host:port"; HttpHelper posts to its log path. */
    public static void setLogServer(String url) {
        HttpHelper.setServer(url);
    }
}
