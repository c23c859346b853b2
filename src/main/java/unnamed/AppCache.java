package unnamed;

import com.videogo.accountmgt.UserInfo;

import java.util.concurrent.atomic.AtomicReference;

/** Values held in memory while the app runs. */
public final class AppCache {
    public static final AtomicReference<UserInfo> currentUser = new AtomicReference<UserInfo>();

    private AppCache() {
    }
}
