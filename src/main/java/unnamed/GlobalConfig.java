package unnamed;

/** App-wide play settings, read from the phone's preferences. */
public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    /** Whether sound opens by itself once the selected window plays. */
    public boolean autoStart;

    private GlobalConfig() {
        LocalInfoManager localInfo = LocalInfoManager.getInstance();
        if (localInfo != null && localInfo.preferences != null) {
            autoStart = localInfo.preferences.getBoolean("AUTO_START", false);
        }
    }

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }
}
