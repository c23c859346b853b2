/*
 * Attaches a debounced click listener to three views in TalkTypeDialog's layout: the NVR layout,
 * the IPC layout and the cancel button. Each listener forwards the tapped view to the dialog's
 * onClick, which must tell them apart by id, and no fields are stored.
 */
package com.hikvision.hikconnect.realplay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

public class TalkTypeDialog$$ViewBinder<T extends TalkTypeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voicetalk_nvr_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voicetalk_ipc_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voicetalk_cancel_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Empty because bind assigns no fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
