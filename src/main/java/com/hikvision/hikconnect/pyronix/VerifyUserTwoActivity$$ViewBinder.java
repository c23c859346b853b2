/*
 * Does the same work for VerifyUserTwoActivity, using the same three ids: the title bar, hint and
 * name input fields are looked up, cast and stored by bind, then cleared by unbind. Each view is
 * required, and nothing here listens for clicks.
 */
package com.hikvision.hikconnect.pyronix;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

public class VerifyUserTwoActivity$$ViewBinder<T extends VerifyUserTwoActivity> implements ButterKnife.ViewBinder {
  @Override
  public void bind(final ButterKnife.Finder finder, Object o, Object source) {
    VerifyUserTwoActivity target = (VerifyUserTwoActivity) o;
    target.mTitleBar = ((TitleBar) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
    target.mTvHint = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'"), R.id.tv_hint, "field 'mTvHint'"));
    target.mNameText = ((EditText) finder.castView(finder.findRequiredView(source, R.id.name_text, "field 'mNameText'"), R.id.name_text, "field 'mNameText'"));
  }

  @Override
  public void unbind(Object o) {
    // After these fields are cleared, the activity must not touch them until bind runs again.
    VerifyUserTwoActivity target = (VerifyUserTwoActivity) o;
    target.mTitleBar = null;
    target.mTvHint = null;
    target.mNameText = null;
  }
}
