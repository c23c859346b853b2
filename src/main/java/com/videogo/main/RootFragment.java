package com.videogo.main;

import android.app.Fragment;
import android.content.res.Resources;

/** The base of the app's fragments. */
public class RootFragment extends Fragment {

    /** The resources of the app the fragment is shown in. */
    public Resources getAppResources() {
        return getResources();
    }
}
