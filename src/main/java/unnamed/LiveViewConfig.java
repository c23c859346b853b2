package unnamed;

import android.content.SharedPreferences;

import com.videogo.util.WINDOW_MODE;

/** App settings kept in LocalInfoManager's preferences, each under its own key. */
public final class LiveViewConfig {
    public static final Holder<Integer> weakLoginType = new Holder<Integer>("weak_login_type", 0);
    public static final Holder<Boolean> weakLoginFlag = new Holder<Boolean>("weak_login_flag", false);
    public static final Holder<String> weakUserName = new Holder<String>("weak_user_name", "");
    /** The notification sound: 1 slight, 2 strong, 3 a custom ring (ringUri, ringName). */
    public static final Holder<Integer> noticeLevelHolder = new Holder<Integer>("notice_level", 1);
    public static final Holder<String> ringUri = new Holder<String>("ring_uri", "");
    public static final Holder<String> ringName = new Holder<String>("ring_name", "");
    /** The account's type (1 and 2), read under three names. */
    public static final Holder<Integer> accountType = new Holder<Integer>("account_type", 0);
    public static final Holder<Integer> accountMode = accountType;
    public static final Holder<Integer> USER_TYPE = accountType;
    public static final Holder<Integer> cmdFixSuc = new Holder<Integer>("cmd_fix_suc", 0);
    public static final Holder<Integer> TERMINAL_MODE = new Holder<Integer>("terminal_mode", 0);

    /** The live view's last window mode; MODE_NONE until one is stored. */
    public static final EnumHolder<WINDOW_MODE> windowModeStore = new EnumHolder<WINDOW_MODE>("window_mode", WINDOW_MODE.class, WINDOW_MODE.MODE_NONE);

    private LiveViewConfig() {
    }

    /** One setting: its key and the value it has until set. */
    public static final class Holder<T> {
        private final String key;
        private final T defaultValue;

        Holder(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object value = LocalInfoManager.getInstance().preferences.getAll().get(key);
            return value == null ? defaultValue : (T) value;
        }

        public T getValue() {
            return get();
        }

        public void set(T value) {
            SharedPreferences.Editor editor = LocalInfoManager.getInstance().preferences.edit();
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                editor.putString(key, value == null ? null : value.toString());
            }
            editor.apply();
        }
    }

    /** A setting whose value is a constant of an enum, stored under its name. */
    public static final class EnumHolder<E extends Enum<E>> {
        private final String key;
        private final Class<E> type;
        private final E defaultValue;

        EnumHolder(String key, Class<E> type, E defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public E get() {
            String name = LocalInfoManager.getInstance().preferences.getString(key, null);
            return name == null ? defaultValue : Enum.valueOf(type, name);
        }

        public void set(E value) {
            LocalInfoManager.getInstance().preferences.edit().putString(key, value == null ? null : value.name()).apply();
        }
    }
}
