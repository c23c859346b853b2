/*
 * Debounced click listener that bind() sets on playback_video_btn; onClick starts recording on the
 * selected control.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ButterKnifeLogger;

final class PlayBackOpControl$$ViewBinder$20 extends DebouncingOnClickListener {
  final PlayBackOpControl$$ViewBinder this$0;

  final PlayBackOpControl target;

  /**
   * Keeps the binder and the control; only the control is used when a click arrives.
   */
  PlayBackOpControl$$ViewBinder$20(PlayBackOpControl$$ViewBinder this$0, PlayBackOpControl target
      ) {
    super();
    this.this$0 = this$0;
    this.target = target;
  }

  /**
   * Runs for clicks that the DebouncingOnClickListener base accepts, and passes the same view on
   * because onClick switches on its id.
   */
  @Override
  public final void doClick(View view) {
    ButterKnifeLogger logger;
    PlayBackOpControl target = this.target;
    if (ButterKnife.a != null) logger = ButterKnife.a;
    target.onClick(view);
  }
}
