/*
 * Binds and releases the thirteen view fields of a PlayBackAngent through ButterKnife. bind looks
 * up each field's layout ID in the given source view and casts it to the field's type, and unbind
 * sets the same fields back to null. Each field's ID must exist in the layout, because every
 * lookup uses findRequiredView.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class PlayBackAngent$$ViewBinder<T extends PlayBackAngent> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the ID is not present in the source
    // view. castView then casts the found view to the target field's type, using the same
    // description in its error.
    view = finder.findRequiredView(source, R.id.surface_view, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.surface_view, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.replace_iv, "field 'mReplaceIv'");
    target.mReplaceIv = finder.castView(view, R.id.replace_iv, "field 'mReplaceIv'");
    view = finder.findRequiredView(source, R.id.scale_enlarge_tv, "field 'mScaleEnlargeTv'");
    target.mScaleEnlargeTv = finder.castView(view, R.id.scale_enlarge_tv, "field 'mScaleEnlargeTv'");
    view = finder.findRequiredView(source, R.id.realplay_loading_tv, "field 'mRealplayLoadingTv'");
    target.mRealplayLoadingTv = finder.castView(view, R.id.realplay_loading_tv, "field 'mRealplayLoadingTv'");
    view = finder.findRequiredView(source, R.id.realplay_loading_pb_ly, "field 'mRealplayLoadingPbLy'");
    target.mRealplayLoadingPbLy = finder.castView(view, R.id.realplay_loading_pb_ly, "field 'mRealplayLoadingPbLy'");
    view = finder.findRequiredView(source, R.id.control_status_tv, "field 'mControlStatusTv'");
    target.mControlStatusTv = finder.castView(view, R.id.control_status_tv, "field 'mControlStatusTv'");
    view = finder.findRequiredView(source, R.id.play_failure_tv, "field 'mPlayFailureTv'");
    target.mPlayFailureTv = finder.castView(view, R.id.play_failure_tv, "field 'mPlayFailureTv'");
    view = finder.findRequiredView(source, R.id.realplay_control, "field 'mRealplayControl'");
    target.mRealplayControl = finder.castView(view, R.id.realplay_control, "field 'mRealplayControl'");
    view = finder.findRequiredView(source, R.id.front_cover_iv, "field 'mFrontCoverIv'");
    target.mFrontCoverIv = finder.castView(view, R.id.front_cover_iv, "field 'mFrontCoverIv'");
    view = finder.findRequiredView(source, R.id.play_info_tv, "field 'mPlayInfoTv'");
    target.mPlayInfoTv = finder.castView(view, R.id.play_info_tv, "field 'mPlayInfoTv'");
    view = finder.findRequiredView(source, R.id.playback_record_layout, "field 'mPlaybackRecordLayout'");
    target.mPlaybackRecordLayout = finder.castView(view, R.id.playback_record_layout, "field 'mPlaybackRecordLayout'");
    view = finder.findRequiredView(source, R.id.playback_record_iv, "field 'mPlaybackRecordIv'");
    target.mPlaybackRecordIv = finder.castView(view, R.id.playback_record_iv, "field 'mPlaybackRecordIv'");
    view = finder.findRequiredView(source, R.id.playback_record_tv, "field 'mPlaybackRecordTv'");
    target.mPlaybackRecordTv = finder.castView(view, R.id.playback_record_tv, "field 'mPlaybackRecordTv'");
  }

  /**
   * Clears every bound field so the target no longer holds views once it is unbound; the fields
   * must not be used after this call.
   */
  @Override public void unbind(T target) {
    target.mSurfaceView = null;
    target.mReplaceIv = null;
    target.mScaleEnlargeTv = null;
    target.mRealplayLoadingTv = null;
    target.mRealplayLoadingPbLy = null;
    target.mControlStatusTv = null;
    target.mPlayFailureTv = null;
    target.mRealplayControl = null;
    target.mFrontCoverIv = null;
    target.mPlayInfoTv = null;
    target.mPlaybackRecordLayout = null;
    target.mPlaybackRecordIv = null;
    target.mPlaybackRecordTv = null;
  }
}
