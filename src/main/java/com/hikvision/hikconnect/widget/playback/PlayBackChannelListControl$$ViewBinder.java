/*
 * Binds the tab views and the expandable channel list from a source to the target's fields by
 * resource id, and sends clicks on both tabs through debounced listeners to the target's onClick;
 * unbind clears the same three fields.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ButterKnifeLogger;

public class PlayBackChannelListControl$$ViewBinder<T extends PlayBackChannelListControl>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public final void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, using the description string to name the field and method, if
        // the view is absent, so the layout must hold each of these ids.
        View view = finder.findRequiredView(source, R.id.select_cloud_tab,
                "field 'mCloudTab' and method 'onClick'");
        target.mCloudTab = finder.castView(view, R.id.select_cloud_tab, "field 'mCloudTab'");
        // DebouncingOnClickListener drops rapid repeat clicks; both tabs share target.onClick,
        // which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger loggger = ButterKnife.a;
                }
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.select_local_tab,
                "field 'mLocalTab' and method 'onClick'");
        target.mLocalTab = finder.castView(view, R.id.select_local_tab, "field 'mLocalTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger loggger = ButterKnife.a;
                }
                target.onClick(v);
            }
        });
        // The expandable list is only bound to its field; it gets no click listener here.
        target.mLocalListView = finder.castView(
                finder.findRequiredView(source, R.id.channel_expandablelistview,
                        "field 'mLocalListView'"), R.id.channel_expandablelistview,
                "field 'mLocalListView'");
    }

    @Override
    public final void unbind(T target) {
        // Nulling the fields drops the target's references to the bound views.
        target.mCloudTab = null;
        target.mLocalTab = null;
        target.mLocalListView = null;
    }
}
