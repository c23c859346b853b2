/*
 * Holds one process-wide unread message count. refreshCount replaces it with unreadCount from a
 * POST with no parameters to /api/message/count. The field is volatile, so other threads see the
 * new value.
 */
package unnamed;

import android.content.Context;

import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Collections;

import org.apache.http.NameValuePair;

/** The account's count of unread messages, fetched from the cloud. */
public final class MessageCountManager {
    private static final MessageCountManager INSTANCE = new MessageCountManager();
    private volatile int unreadCount;

    public static MessageCountManager getInstance() {
        return INSTANCE;
    }

    public void refreshCount(Context context) throws VideoGoNetSDKException {
        // optInt yields 0 when the reply lacks unreadCount; if post throws, the old count stays.
        unreadCount = RetrofitFactory2.getInstance()
                .post(Collections.<NameValuePair>emptyList(), "/api/message/count").optInt("unreadCount");
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
