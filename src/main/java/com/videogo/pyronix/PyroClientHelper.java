package com.videogo.pyronix;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The connections to the account's alarm panels; closed all at once on logout. */
public final class PyroClientHelper {
    private static final PyroClientHelper INSTANCE = new PyroClientHelper();
    public final Set<String> connected = new CopyOnWriteArraySet<String>();

    public static PyroClientHelper getInstance() {
        return INSTANCE;
    }

    public void logout(Context context) {
        connected.clear();
    }
}
