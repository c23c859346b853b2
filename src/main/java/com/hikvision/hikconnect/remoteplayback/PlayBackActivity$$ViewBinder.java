/*
 * Copies views from a layout source into the matching fields of a PlayBackActivity, and clears
 * them again. bind looks up each id with findRequiredView, which names the field when the view is
 * absent, then casts the view to the field's type. The container and spacer fields are plain Views
 * and are assigned without a cast. unbind nulls the same seven fields so the activity stops
 * holding the views.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class PlayBackActivity$$ViewBinder<T extends PlayBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public final void bind(ButterKnife.Finder finder, T target, Object source) {
        // Reused for every lookup; each view is stored in its field before the next lookup
        // overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.playback_frame_layout, "field 'mFrameLayout'");
        target.mFrameLayout = finder.castView(view, R.id.playback_frame_layout, "field 'mFrameLayout'");
        view = finder.findRequiredView(source, R.id.titla_bar, "field 'mTitlaBar'");
        target.mTitlaBar = finder.castView(view, R.id.titla_bar, "field 'mTitlaBar'");
        view = finder.findRequiredView(source, R.id.delete_layout, "field 'mDeleteLayout'");
        target.mDeleteLayout = finder.castView(view, R.id.delete_layout, "field 'mDeleteLayout'");
        view = finder.findRequiredView(source, R.id.dele_image, "field 'mDeleImage'");
        target.mDeleImage = finder.castView(view, R.id.dele_image, "field 'mDeleImage'");
        view = finder.findRequiredView(source, R.id.container_layout, "field 'mContainerLayout'");
        target.mContainerLayout = view;
        view = finder.findRequiredView(source, R.id.container_space, "field 'mContainerSpace'");
        target.mContainerSpace = view;
        view = finder.findRequiredView(source, R.id.channel_select_title_bar, "field 'mChannelSelectTitleBar'");
        target.mChannelSelectTitleBar = finder.castView(view, R.id.channel_select_title_bar, "field 'mChannelSelectTitleBar'");
    }

    @Override
    public final void unbind(T target) {
        target.mFrameLayout = null;
        target.mTitlaBar = null;
        target.mDeleteLayout = null;
        target.mDeleImage = null;
        target.mContainerLayout = null;
        target.mContainerSpace = null;
        target.mChannelSelectTitleBar = null;
    }
}
