package com.oblatix.ezvizlog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with its own time (taken at construction) and the lifecycle id that LogCore stamps on
 * it when it is stored. Subclasses add their fields in fill.
 */
public abstract class CommonEvent extends BaseEvent {

    private final String systemName;
    private final long time;
    private String lifecycleId;

    protected CommonEvent(String systemName) {
        this.systemName = systemName;
        this.time = System.currentTimeMillis();
    }

    @Override
    public final String getSystemName() {
        return systemName;
    }

    public final long getTime() {
        return time;
    }

    final void setLifecycleId(String lifecycleId) {
        this.lifecycleId = lifecycleId;
    }

    protected abstract void fill(JSONObject json) throws JSONException;

    @Override
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("systemName", systemName);
            json.put("time", time);
            json.put("lid", lifecycleId);
            fill(json);
        } catch (JSONException e) {
            LogHelper.w(e);
        }
        return json.toString();
    }
}
