package com.hikvision.hikconnect.pre;

import android.app.Fragment;
import android.content.Intent;

/** The base of the newer fragments. */
public class BaseFragment extends Fragment {

    /** Opens cls from this fragment's screen. */
    public void goToActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
