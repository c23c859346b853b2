/*
 * Connects SetNoticeVoiceActivity's annotated fields to views in its layout. bind looks up five
 * views by id in source and stores each, cast to its field's type, in the target activity. unbind
 * sets the same five fields back to null.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class SetNoticeVoiceActivity$$ViewBinder<T extends SetNoticeVoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source. The quoted field name is only used in
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_voice_check, "field 'mCustomerVoiceCheck'");
    target.mCustomerVoiceCheck = finder.castView(view, R.id.customer_voice_check, "field 'mCustomerVoiceCheck'");
    view = finder.findRequiredView(source, R.id.customer_voice_parent, "field 'mCustomerVoiceParent'");
    target.mCustomerVoiceParent = finder.castView(view, R.id.customer_voice_parent, "field 'mCustomerVoiceParent'");
    view = finder.findRequiredView(source, R.id.customer_voice_text, "field 'mCustomerVoiceText'");
    target.mCustomerVoiceText = finder.castView(view, R.id.customer_voice_text, "field 'mCustomerVoiceText'");
    view = finder.findRequiredView(source, R.id.customer_voice_child_item, "field 'mCustomerVoiceChildItem'");
    target.mCustomerVoiceChildItem = finder.castView(view, R.id.customer_voice_child_item, "field 'mCustomerVoiceChildItem'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
  }

  /**
   * Clears only the references set in bind, so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCustomerVoiceCheck = null;
    target.mCustomerVoiceParent = null;
    target.mCustomerVoiceText = null;
    target.mCustomerVoiceChildItem = null;
    target.mTitleBar = null;
  }
}
