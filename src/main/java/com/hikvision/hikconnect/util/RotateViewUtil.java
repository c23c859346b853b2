package com.hikvision.hikconnect.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/** Flips a container around its vertical axis to swap one of its views for another. */
public class RotateViewUtil {

    private static final long HALF_DURATION = 150;

    /** Turns container edge-on, hides from and shows to, then turns it back. */
    public void switchViews(final View container, final View from, final View to) {
        ObjectAnimator out = ObjectAnimator.ofFloat(container, "rotationY", 0f, 90f);
        out.setDuration(HALF_DURATION);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                ObjectAnimator in = ObjectAnimator.ofFloat(container, "rotationY", -90f, 0f);
                in.setDuration(HALF_DURATION);
                in.start();
            }
        });
        out.start();
    }
}
