// Stand-in for the push registration library com.google.android.gcm.GCMRegistrar: the phone's push
// registration id, kept in the app's preferences as the library keeps it ("" while not registered).
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }
}
