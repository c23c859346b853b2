/*
 * Wires the twenty view fields of a LiveViewAgent to views found under a source object, and clears
 * them again. bind looks up each view by resource id, casts it to the field's declared type and
 * assigns it. The limit button also gets a click listener that forwards to the agent's onClick.
 * unbind sets the same twenty fields back to null, so the agent's view-based methods cannot be
 * used afterwards until bind runs again. The two methods keep no state of their own and only write
 * into the target they are given.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ButterKnifeLogger;

/**
 * The type parameter lets one binder serve LiveViewAgent and its subclasses; it assigns
 * package-private fields directly, so it has to stay in the agent's package.
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class LiveViewAgent$$ViewBinder<T extends LiveViewAgent> implements ButterKnife.ViewBinder<T> {

    /** {@inheritDoc} */
    @Override
    public final void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required: if the id is missing under source, ButterKnife fails the whole
        // bind with an exception quoting the description string, and castView likewise fails if
        // the found view is not of the field's type, so a layout change that drops or retypes any
        // of these ids breaks construction of the agent.
        target.mSurfaceView = (android.view.SurfaceView) finder.castView((View) finder.findRequiredView(source, R.id.surface_view, "field 'mSurfaceView'"), R.id.surface_view, "field 'mSurfaceView'");
        target.mRecordIv = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.liveview_record_iv, "field 'mRecordIv'"), R.id.liveview_record_iv, "field 'mRecordIv'");
        target.mScaleTv = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.scale_enlarge_tv, "field 'mScaleTv'"), R.id.scale_enlarge_tv, "field 'mScaleTv'");
        target.mLoadingLy = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.realplay_loading_pb_ly, "field 'mLoadingLy'"), R.id.realplay_loading_pb_ly, "field 'mLoadingLy'");
        target.mLoadingTv = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.realplay_loading_tv, "field 'mLoadingTv'"), R.id.realplay_loading_tv, "field 'mLoadingTv'");
        target.mLiveViewItemControlLy = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.liveview_item_control, "field 'mLiveViewItemControlLy'"), R.id.liveview_item_control, "field 'mLiveViewItemControlLy'");
        target.mControlStatusTv = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.control_status_tv, "field 'mControlStatusTv'"), R.id.control_status_tv, "field 'mControlStatusTv'");
        target.mPlayFailureTv = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.play_failure_tv, "field 'mPlayFailureTv'"), R.id.play_failure_tv, "field 'mPlayFailureTv'");
        target.mRealPlayPtzDirectionIv = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.multi_realplay_ptz_direction_iv, "field 'mRealPlayPtzDirectionIv'"), R.id.multi_realplay_ptz_direction_iv, "field 'mRealPlayPtzDirectionIv'");
        target.mBackgroundIv = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.background_iv, "field 'mBackgroundIv'"), R.id.background_iv, "field 'mBackgroundIv'");
        target.containerLayout = (android.widget.FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.container_layout, "field 'containerLayout'"), R.id.container_layout, "field 'containerLayout'");
        target.mLimitLayout = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.limit_layout, "field 'mLimitLayout'"), R.id.limit_layout, "field 'mLimitLayout'");
        target.mLimitTitle = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.limit_title, "field 'mLimitTitle'"), R.id.limit_title, "field 'mLimitTitle'");
        // The limit button is the one view that is both stored in a field and given a listener, so
        // it is fetched once into this local and reused for both steps.
        android.view.View view;
        view = (View) finder.findRequiredView(source, R.id.limit_btn, "field 'mLimitBtn' and method 'onClick'");
        target.mLimitBtn = (android.widget.Button) finder.castView(view, R.id.limit_btn, "field 'mLimitBtn'");
        // DebouncingOnClickListener drops clicks that arrive before the main thread runs the
        // re-enable step posted by the previous click, so a rapid double tap on the limit button
        // reaches the agent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                if (ButterKnife.a != null) {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                // The view passed in is the limit button itself, so the agent's onClick sees
                // R.id.limit_btn and dispatches on that id.
                target.onClick(p0);
            }
        });
        // The focal-length layout and the four corner arrows looked up next are the views
        // setFocalLengthAnimation animates; they are required like the rest.
        target.mFocalLengthLayout = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.focallength_layout, "field 'mFocalLengthLayout'"), R.id.focallength_layout, "field 'mFocalLengthLayout'");
        target.mAddLeftDown = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_left_down, "field 'mAddLeftDown'"), R.id.arrow_add_left_down, "field 'mAddLeftDown'");
        target.mAddRightDown = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_right_down, "field 'mAddRightDown'"), R.id.arrow_add_right_down, "field 'mAddRightDown'");
        target.mAddRightUp = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_right_up, "field 'mAddRightUp'"), R.id.arrow_add_right_up, "field 'mAddRightUp'");
        target.mAddLeftUp = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.arrow_add_left_up, "field 'mAddLeftUp'"), R.id.arrow_add_left_up, "field 'mAddLeftUp'");
        target.mPlayInfoTv = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.play_info_tv, "field 'mPlayInfoTv'"), R.id.play_info_tv, "field 'mPlayInfoTv'");
    }

    /** {@inheritDoc} */
    @Override
    public final void unbind(T target) {
        // Clearing every field drops the agent's references into the view tree; each field
        // assigned in bind is cleared here, so a field added to bind needs a matching line in this
        // method.
        target.mSurfaceView = null;
        target.mRecordIv = null;
        target.mScaleTv = null;
        target.mLoadingLy = null;
        target.mLoadingTv = null;
        target.mLiveViewItemControlLy = null;
        target.mControlStatusTv = null;
        target.mPlayFailureTv = null;
        target.mRealPlayPtzDirectionIv = null;
        target.mBackgroundIv = null;
        target.containerLayout = null;
        target.mLimitLayout = null;
        target.mLimitTitle = null;
        target.mLimitBtn = null;
        target.mFocalLengthLayout = null;
        target.mAddLeftDown = null;
        target.mAddRightDown = null;
        target.mAddRightUp = null;
        target.mAddLeftUp = null;
        target.mPlayInfoTv = null;
    }
}
