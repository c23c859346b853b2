package com.mcu.iVMS.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** The application base: keeps the running instance and the display settings. */
public class CustomApplication extends Application {
    private static CustomApplication instance;

    public Settings settings;

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new Settings(getSharedPreferences("display_settings", Context.MODE_PRIVATE));
    }

    /** Display settings kept in the app's preferences. */
    public static class Settings {
        private static final String KEY_SLIDE_ANIMATION = "slide_animation";
        private final SharedPreferences prefs;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** Whether screens open with a slide (on by default) rather than a pop-up animation. */
        public boolean isSlideAnimation() {
            return prefs.getBoolean(KEY_SLIDE_ANIMATION, true);
        }
    }
}
