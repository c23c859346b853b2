package com.videogo.main;

import android.app.Fragment;

/** The base of the app's fragments. */
public class RootFragment extends Fragment {
}
