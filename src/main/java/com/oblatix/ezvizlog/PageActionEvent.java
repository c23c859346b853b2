/*
 * Records a page's name and its action under the system name page_action; fill adds both fields
 * after CommonEvent has written the common ones.
 */
package com.oblatix.ezvizlog;

import org.json.JSONException;
import org.json.JSONObject;

/** A page resumed (action 1) or paused (action 2). */
class PageActionEvent extends CommonEvent {

    private final String page;
    private final int action;

    PageActionEvent(String page, int action) {
        super("page_action");
        this.page = page;
        this.action = action;
    }

    @Override
    protected void fill(JSONObject json) throws JSONException {
        json.put("page", page);
        json.put("action", action);
    }
}
