package com.videogo.util;

import com.google.gson.Gson;

/** Objects to JSON text, with Gson. */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** The object as JSON; its toString when Gson can't read its fields. */
    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            return String.valueOf(object);
        }
    }
}
