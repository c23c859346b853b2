/*
 * Builds an Intent that opens the current notice's link in the in-app web page. It returns null
 * when there is no notice or its link is empty. For links on the notice service over https, it
 * also attaches form data carrying the URL-encoded session id and user name.
 */
package com.hikvision.hikconnect.cameralist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.videogo.alarm.NoticeInfo;

import unnamed.LocalInfoManager;
import unnamed.NoticeManager;
import unnamed.SessionManager;

public class SytemMessageUtil {
   public static Intent buildNoticeIntent(Context context) {
      NoticeInfo notice = NoticeManager.instance.currentNotice;
      Object result = null;
      if(notice != null) {
         boolean isEmpty = TextUtils.isEmpty(notice.linkUrl);
         result = null;
         if(!isEmpty) {
            String url = notice.linkUrl;
            if(!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
               url = "http://" + url;
            }

            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra("com.videogo.EXTRA_URL", url);
            // Only links that pass this check receive the session and user name, so other sites
            // open without them.
            if(isNoticeServiceUrl(url)) {
               StringBuilder postData = new StringBuilder("session=");
               String sessionId = SessionManager.getInstance().sessionId;
               StringBuilder withUserName = postData.append(Uri.encode(sessionId)).append("&username=");
               String userName = LocalInfoManager.getInstance().realUserName;
               String postDataText = withUserName.append(Uri.encode(userName)).append("&notice=1&token=NOTIFY_TOKEN_PLACEHOLDER").toString();
               intent.putExtra("com.videogo.EXTRA_POST_DATA", postDataText);
            }

            result = intent;
         }
      }

      return (Intent)result;
   }

   private static boolean isNoticeServiceUrl(String url) {
      // A link with no parsable host, or not using https, is rejected.
      Uri uri = Uri.parse(url);
      String host = uri.getHost();
      return "https".equalsIgnoreCase(uri.getScheme()) && host != null && host.endsWith(".notice-service.example");
   }
}
