/*
 * Reads the answer's notices array into NoticeInfo objects in the array's order, and returns the
 * very list it fills.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.alarm.NoticeInfo;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The system notices, newest first. */
public class GetNoticeInfoResp extends BaseResponse {
    public List<NoticeInfo> noticeList = new ArrayList<NoticeInfo>();

    @Override
    public Object paser(JSONObject json) throws JSONException {
        // optJSONArray gives null when notices is missing or not an array, and the loop's null
        // check then leaves the list empty.
        JSONArray array = json.optJSONArray("notices");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            NoticeInfo notice = new NoticeInfo();
            // optString gives "" for a missing key, so a notice without content or link still
            // enters the list.
            notice.content = item.optString("content");
            notice.linkUrl = item.optString("linkUrl");
            noticeList.add(notice);
        }
        return noticeList;
    }
}
