/*
 * Collects app events into a local database and uploads them. It is built through init, which sets
 * up the log and HTTP helpers, records a startup event and starts a handler loop that uploads
 * stored rows every timerInterval milliseconds. Activity lifecycle callbacks and a connectivity
 * receiver turn foreground, background, page and network changes into events. Each log overload
 * first filters by LogOptions, then does its database work on a shared thread pool. INSTANT events
 * are also sent at once, and the static mSubmit set keeps the timer upload from sending the same
 * row at the same time.
 */
package com.oblatix.ezvizlog;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Registered as the app's lifecycle callback in the constructor, so one instance sees every
 * activity in the process; its fields are written by callbacks on the main thread and read by pool
 * tasks.
 */
class LogCore implements Application.ActivityLifecycleCallbacks {

    private Context mContext;
    private String mDeviceId;
    private String mLifecycleId;
    private String mUserId;
    private String mSessionId;
    private CoreHandler mHandler;
    /**
     * Number of started but not yet stopped activities; the changes 0→1 and 1→0 mark the app
     * entering the foreground and the background.
     */
    private AtomicInteger mActivePageCount = new AtomicInteger();
    /**
     * Sized to the CPU count, at least one, so on multi-core devices tasks may run at the same
     * time and events logged in sequence are not guaranteed to be stored in that order.
     */
    private Executor mExecutor;

    /**
     * Read on every log call and by the upload timer; setOptions replaces it as a whole.
     */
    LogOptions mOptions;

    /*
     * 防止点对点上传时多次重复提交，注意：该方案无法100%保证唯一上传，
     * 当数据上传后但本地数据库删除操作前系统退出，也会导致重复上传。
     * 执行上传后立即移除，通过add的返回值来判断是否需要继续执行上传操作。
     */
    private static Set<Long> mSubmit = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Each instance gets a fresh random lifecycle id, later stamped onto stored events so rows
     * from one process run can be grouped. The handler is created on the calling thread and binds
     * to that thread's Looper; a thread without a Looper makes the Handler constructor throw.
     */
    private LogCore(Application app, String deviceId, LogOptions options) {
        app.registerActivityLifecycleCallbacks(this);
        mExecutor = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors()));
        mHandler = new CoreHandler(this);

        mContext = app;
        mOptions = options;
        mDeviceId = deviceId;
        mLifecycleId = UUID.randomUUID().toString();
    }

    /**
     * The helpers are set up before start because start at once queues an event and triggers the
     * first upload through the handler.
     */
    static LogCore init(Application app, String deviceId, LogOptions options) {
        LogCore logCore = new LogCore(app, deviceId, options);
        LogHelper.init(logCore);
        HttpHelper.init(app, logCore);
        logCore.start();
        return logCore;
    }

    private void start() {
        logSystem("app_startup");
        // Message 0 fires the first upload as soon as the looper handles it; handleMessage then
        // reschedules itself, so this single send starts the endless timer loop.
        mHandler.sendEmptyMessage(0);
        registerReceiver();
        // Cleanup of dirty rows runs on the pool; with more than one thread it may overlap the
        // app_startup insert queued just above.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbHelper.DbSession session = new DbHelper.DbSession(mContext);
                    try {
                        session.clearDirty();
                    } finally {
                        session.release();
                    }
                } catch (Exception e) {
                    LogHelper.w(e);
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        mContext.registerReceiver(new CoreReceiver(), filter);
    }

    /**
     * Later log calls and the timer's next reschedule use the new options; tasks already queued
     * read whichever options are current when they run.
     */
    void setOptions(LogOptions options) {
        mOptions = options;
    }

    String getLifecycleId() {
        return mLifecycleId;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    /**
     * Example: launching A gives 0→1 and logs app_wakeup; opening B from A starts B (1→2) before A
     * stops (2→1), so moving between pages logs neither wakeup nor background.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (mActivePageCount.getAndIncrement() == 0) {
            logSystem("app_wakeup");
        }
    }

    /**
     * Action 1 marks a resume and action 2 a pause, keyed by the activity's class name relative to
     * the package.
     */
    @Override public void onActivityResumed(Activity activity) {
        logPageAction(activity.getLocalClassName(), 1);
    }

    @Override public void onActivityPaused(Activity activity) {
        logPageAction(activity.getLocalClassName(), 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mActivePageCount.decrementAndGet() == 0) {
            logSystem("app_background");
        }
    }

    @Override public void onActivityDestroyed(Activity activity) {}

    /**
     * The ids are set before logging so the user_login event already carries them.
     */
    void login(String userId, String sesssionId) {
        mUserId = userId;
        mSessionId = sesssionId;
        logSystem("user_login");
    }

    /**
     * The logout event is logged before the ids are cleared so it still carries the user and
     * session.
     */
    void logout() {
        logSystem("user_logout");
        mUserId = mSessionId = null;
    }

    /**
     * Chooses the event class by isHC; only that variant receives clientType. The ids are passed
     * in now, so a later login or logout does not change this event.
     */
    private void logSystem(String systemName) {
        if (mOptions.isHC) {
            log(new HCSystemEvent(
                    mContext, mOptions.clientType,
                    systemName, mDeviceId, mUserId, mSessionId
            ));
        } else {
            log(new SystemEvent(
                    mContext, systemName,
                    mDeviceId, mUserId, mSessionId
            ));
        }
    }

    private void logPageAction(String page, int action) {
        log(new PageActionEvent(page, action));
    }

    /**
     * System and page events use NORMAL, so they are only stored and wait for the timer upload.
     */
    private void log(BaseEvent event) {
        log(event, LogType.NORMAL);
    }


    /**
     * Checks for enable, null and reportable run on the calling thread; throttling, storing and
     * any instant upload run on the pool. Exceptions are caught and logged as warnings, never
     * thrown to the caller.
     */
    void log(final BaseEvent event, final LogType submitType) {
        if (OblatixLog.enable && event != null &&
                mOptions.reportable(event.getSystemName())) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DbHelper.DbSession session = new DbHelper.DbSession(mContext);
                        try {
                            // The throttle uses the event's own time for a CommonEvent and the
                            // current time for other types.
                            if (checkReportTime(session,
                                    event.getSystemName(),
                                    event instanceof CommonEvent ?
                                            ((CommonEvent) event).getTime() :
                                            System.currentTimeMillis())) {
                                if (event instanceof CommonEvent) {
                                    ((CommonEvent) event).setLifecycleId(mLifecycleId);
                                }
                                // The row is stored before any instant upload, so a failed or
                                // skipped upload leaves it for the timer loop to send later.
                                session.insert(event);
                                LogHelper.d("log > id=" + event.getId()
                                        + " | type=" + submitType.name());

                                //判断立即提交模式
                                if (submitType == LogType.INSTANT
                                        //防止重复提交
                                        && mSubmit.add(event.getId())) {
                                    // Only a successful upload deletes the row; the id leaves
                                    // mSubmit in both cases, so the timer may pick up a failed
                                    // row.
                                    if (HttpHelper.submit(Collections.singletonList(event.toJson()))) {
                                        session.delete(event.getId());
                                    }
                                    mSubmit.remove(event.getId());
                                }
                            }
                        } finally {
                            session.release();
                        }
                    } catch (Exception e) {
                        LogHelper.w(e);
                    }
                }
            });
        }
    }

    /**
     * Unlike the single-event overload, the null and reportable checks run on the pool and there
     * is no instant upload. All inserts share one transaction, and an exception from any event
     * skips commit for the whole batch.
     */
    void log(final BaseEvent[] events) {
        if (OblatixLog.enable && events != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DbHelper.DbSession session = new DbHelper.DbSession(mContext);
                        try {
                            session.beginTransaction();
                            for (BaseEvent event : events) {
                                if (event != null && mOptions.reportable(event.getSystemName())) {
                                    if (checkReportTime(session, event.getSystemName(),
                                            event instanceof CommonEvent ?
                                                    ((CommonEvent) event).getTime() :
                                                    System.currentTimeMillis())) {
                                        if (event instanceof CommonEvent) {
                                            ((CommonEvent) event).setLifecycleId(mLifecycleId);
                                        }
                                        session.insert(event);
                                        LogHelper.d("log > id=" + event.getId() + " | type= Multi"
                                        );
                                    }
                                }
                            }
                            session.commit();
                        } finally {
                            session.endTransaction();
                            session.release();
                        }
                    } catch (Exception e) {
                        LogHelper.w(e);
                    }
                }
            });
        }
    }

    /**
     * Each string must be JSON with a systemName key. Empty entries are skipped, but a string that
     * is not valid JSON or lacks systemName throws and ends the batch before commit. Throttling
     * uses the current time, since no event time is parsed.
     */
    void log(final String[] eventJsons) {
        if (OblatixLog.enable && eventJsons != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DbHelper.DbSession session = new DbHelper.DbSession(mContext);
                        try {
                            session.beginTransaction();
                            for (String json : eventJsons) {
                                LogHelper.d("log goto > json=" + json);
                                if (TextUtils.isEmpty(json)) continue;
                                JSONObject jObj = new JSONObject(json);
                                String systemName = jObj.getString("systemName");
                                if (!TextUtils.isEmpty(systemName) &&
                                        mOptions.reportable(systemName)) {
                                    if (checkReportTime(session, systemName, System.currentTimeMillis())) {
                                        // Any lid value already in the JSON is replaced by this
                                        // process's lifecycle id.
                                        jObj.put("lid", mLifecycleId);
                                        long id = session.insert(systemName, jObj.toString());
                                        LogHelper.d("log > id=" + id + " | type= Multi");
                                    }
                                }
                            }
                            session.commit();
                        } finally {
                            session.endTransaction();
                            session.release();
                        }
                    } catch (Exception e) {
                        LogHelper.w(e);
                    }
                }
            });
        }
    }

    /**
     * Builds the stored JSON from systemName plus the map entries. A map key named systemName
     * overwrites it, and org.json drops a key whose value is null instead of storing it.
     */
    void log(final String systemName, final Map<String, String> map, final LogType submitType) {
        if (OblatixLog.enable && !TextUtils.isEmpty(systemName)
                && mOptions.reportable(systemName)) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DbHelper.DbSession session = new DbHelper.DbSession(mContext);
                        try {
                            if (checkReportTime(session, systemName, System.currentTimeMillis())) {
                                JSONObject jObj = new JSONObject();
                                jObj.put("systemName", systemName);
                                if (map != null) {
                                    for (Map.Entry<String, String> entry : map.entrySet()) {
                                        jObj.put(entry.getKey(), entry.getValue());
                                    }
                                }
                                String json = jObj.toString();
                                long id = session.insert(systemName, json);
                                LogHelper.d("log > id=" + id + " | type=" + submitType.name());

                                // Same instant-upload rule as the event overload, keyed by the row
                                // id that insert returns.
                                if (submitType == LogType.INSTANT && mSubmit.add(id)) {
                                    if (HttpHelper.submit(Collections.singletonList(json))) {
                                        session.delete(id);
                                    }
                                    mSubmit.remove(id);
                                }
                            }
                        } finally {
                            session.release();
                        }
                    } catch (Exception e) {
                        LogHelper.w(e);
                    }
                }
            });
        }
    }

    /**
     * True when the name has no positive interval or when more time has passed since its last
     * stored report than the interval. Example: interval 60000 and last report at 1000; an event
     * at 61000 gives 60000, which is not greater, and is dropped, while one at 61001 is kept.
     */
    private boolean checkReportTime(DbHelper.DbSession session, String systemName, long occurTime) {
        long interval = mOptions.getReportInterval(systemName);
        return interval <= 0 || (occurTime - session.selectLastReportTime(systemName) > interval);
    }

    /**
     * Static, so it holds only the explicit LogCore reference; it runs on the looper of the thread
     * that created the LogCore.
     */
    static class CoreHandler extends Handler {
        private LogCore logCore;

        private CoreHandler(LogCore core) {
            logCore = core;
        }

        @Override
        public void handleMessage(Message msg) {
            if (OblatixLog.enable) {
                logCore.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DbHelper.DbSession session = new DbHelper.DbSession(logCore.mContext);
                            try {
                                // Every stored row is read at once and sent in a single request.
                                List<DbHelper.EventModel> list = session.selectAll();
                                if (list.size() > 0) {
                                    List<String> contents = new ArrayList<>();
                                    for (Iterator<DbHelper.EventModel> iter = list.listIterator(); iter.hasNext(); ) {
                                        DbHelper.EventModel model = iter.next();
                                        //排除正在立即提交中的记录
                                        if (!mSubmit.contains(model.id)) contents.add(model.content);
                                        else iter.remove();
                                    }
                                    // In-flight rows were removed from list, so a successful
                                    // upload deletes exactly the rows that were sent; on failure
                                    // all of them stay for the next tick.
                                    if (HttpHelper.submit(contents)) {
                                        session.detele(list);
                                    }
                                }
                            } finally {
                                session.release();
                            }
                        } catch (Exception e) {
                            LogHelper.w(e);
                        }
                    }
                });
            }
            // Rescheduled whether or not logging is enabled, so uploads resume on the tick after
            // enable turns true; the delay comes from the current options each time.
            sendEmptyMessageDelayed(0, logCore.mOptions.timerInterval);
        }
    }

    /**
     * Inner rather than static so onReceive can call logSystem on the enclosing instance; every
     * connectivity broadcast becomes a net_switch event, whatever changed.
     */
    class CoreReceiver extends BroadcastReceiver {

        private CoreReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                logSystem("net_switch");
            }
        }
    }
}
