package unnamed;

import com.videogo.alarm.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/** The cloud's system notices as last fetched, and the one the home list's bar shows (null: none). */
public final class NoticeManager {
    public static final NoticeManager instance = new NoticeManager();
    public volatile NoticeInfo currentNotice;
    private volatile List<NoticeInfo> noticeList = new ArrayList<NoticeInfo>();

    private NoticeManager() {
    }

    public void setCurrentNotice(NoticeInfo notice) {
        currentNotice = notice;
    }

    public void setNoticeList(List<NoticeInfo> notices) {
        noticeList = notices;
    }
}
