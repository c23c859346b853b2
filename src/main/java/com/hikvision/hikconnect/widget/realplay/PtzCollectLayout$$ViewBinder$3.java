/*
 * Debouncing click listener that PtzCollectLayout$$ViewBinder puts on the preset-get button.
 * ButterKnife's DebouncingOnClickListener drops rapid repeat clicks and calls doClick, which
 * passes the view on to the layout's onClick.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class PtzCollectLayout$$ViewBinder$3 extends DebouncingOnClickListener {
            final PtzCollectLayout$$ViewBinder binder;
            final PtzCollectLayout target;

            PtzCollectLayout$$ViewBinder$3(PtzCollectLayout$$ViewBinder viewbinder, PtzCollectLayout ptzcollectlayout) {
                binder = viewbinder;
                target = ptzcollectlayout;
            }

            @Override
            public final void doClick(View view) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                // onClick matches the get button's id and calls setPtzPresetAction with command
                // 21, using the number shown on the wheels.
                target.onClick(view);
            }
        }
