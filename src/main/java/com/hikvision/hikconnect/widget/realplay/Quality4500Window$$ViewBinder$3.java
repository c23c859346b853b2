/*
 * Debouncing click listener that Quality4500Window$$ViewBinder puts on the custom-quality item.
 * ButterKnife's DebouncingOnClickListener drops rapid repeat clicks and calls doClick, which
 * passes the view on to the window's onClick.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class Quality4500Window$$ViewBinder$3 extends DebouncingOnClickListener {
            final Quality4500Window$$ViewBinder binder;
            final Quality4500Window target;

            Quality4500Window$$ViewBinder$3(Quality4500Window$$ViewBinder viewbinder, Quality4500Window quality4500window) {
                binder = viewbinder;
                target = quality4500window;
            }

            @Override
            public final void doClick(View view) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                // onClick sends quality_custom to the branch that checks compress support and
                // opens the custom panel.
                target.onClick(view);
            }
        }
