/*
 * Binds the views of MultiLiveViewActivity for ButterKnife. bind looks up each required view in
 * the source by resource id, casts it to the field's type and stores it on the activity. It also
 * attaches debounced click listeners that forward to the activity's onClick, and unbind later
 * clears every field it set.
 */
package com.hikvision.hikconnect.liveview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.videogo.widget.TitleBar;

import unnamed.ButterKnifeLogger;

/**
 * &#064;Bind注解Activity
 */
public class MultiLiveViewActivity$$ViewBinder<T extends MultiLiveViewActivity> implements ButterKnife.ViewBinder {

    /**
     * findRequiredView fails with an error whose message includes the description string when the
     * bound layout has no view with that id. So every id used here must exist in the layout the
     * activity sets.
     */
    @Override
    public final void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The generic T is not used; target is cast directly, and the anonymous listeners below
        // capture this final reference.
        final MultiLiveViewActivity activity = (MultiLiveViewActivity) target;
        activity.mLiveViewFrameLayout = ((LiveViewFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.liveview_frame_layout, "field 'mLiveViewFrameLayout'"), R.id.liveview_frame_layout, "field 'mLiveViewFrameLayout'"));
        activity.mLiveViewParentLayout = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.liveview_parent_layout, "field 'mLiveViewParentLayout'"), R.id.liveview_parent_layout, "field 'mLiveViewParentLayout'"));
        activity.deleteLayout = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout'"), R.id.delete_layout, "field 'deleteLayout'"));
        // One lookup serves both the playAllBtn field and its click listener.
        View view = (View) finder.findRequiredView(source, R.id.play_all_btn, "field 'playAllBtn' and method 'onClick'");
        activity.playAllBtn = ((TextView) finder.castView(view, R.id.play_all_btn, "field 'playAllBtn'"));
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled. doClick then passes the clicked view to the activity's onClick, which switches
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView)
            {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                activity.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.realplayall_btn, "field 'fullPlayAllBtn' and method 'onClick'");
        activity.fullPlayAllBtn = ((TextView) finder.castView(view, R.id.realplayall_btn, "field 'fullPlayAllBtn'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView)
            {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                activity.onClick(clickedView);
            }
        });
        // The field is a plain View, so no castView step is needed.
        activity.mContainerLayout = ((View) finder.findRequiredView(source, R.id.container_layout, "field 'mContainerLayout'"));
        // The listener is attached through the field just assigned, so this call must follow the
        // assignment.
        activity.mContainerSpace = ((View) finder.findRequiredView(source, R.id.container_space, "field 'mContainerSpace' and method 'onClick'"));
        activity.mContainerSpace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView)
            {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                activity.onClick(clickedView);
            }
        });
        activity.mChannelSelectTitleBar = ((TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.channel_select_title_bar, "field 'mChannelSelectTitleBar'"), R.id.channel_select_title_bar, "field 'mChannelSelectTitleBar'"));
    }

    /**
     * Nulls every field that bind set, so the activity keeps no view references after unbinding.
     * The click listeners stay attached to the views.
     */
    @Override
    public final void unbind(Object target) {
        MultiLiveViewActivity activity = (MultiLiveViewActivity) target;
        activity.mLiveViewFrameLayout = null;
        activity.mLiveViewParentLayout = null;
        activity.deleteLayout = null;
        activity.playAllBtn = null;
        activity.fullPlayAllBtn = null;
        activity.mContainerLayout = null;
        activity.mContainerSpace = null;
        activity.mChannelSelectTitleBar = null;
    }
}
