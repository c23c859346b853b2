package unnamed;

import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.resp.UserConfig;

/** The signed-in user and the account's configuration. */
public final class NetworkSettings {
    private static final NetworkSettings INSTANCE = new NetworkSettings();
    public UserConfig userConfig = new UserConfig();
    public UserInfo userInfo;

    public static NetworkSettings getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The user kept on the phone while no account info came from the server. */
    public UserInfo getLocalUserInfo() {
        return AppCache.currentUser.get();
    }
}
