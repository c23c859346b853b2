package com.videogo.util;

import com.google.gson.Gson;

/** Objects to JSON text, with Gson. */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String a(Object object) {
        return toJson(object);
    }
}
