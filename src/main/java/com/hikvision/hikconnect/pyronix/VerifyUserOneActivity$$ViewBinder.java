/*
 * Fills VerifyUserOneActivity's title bar, hint text and name input from the views with ids
 * title_bar, tv_hint and name_text. bind requires each view to be present and casts it to the
 * field's type, and no click handlers are attached. unbind nulls the three fields again.
 */
package com.hikvision.hikconnect.pyronix;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

public class VerifyUserOneActivity$$ViewBinder<T extends VerifyUserOneActivity> implements ButterKnife.ViewBinder {
  @Override
  public void bind(final ButterKnife.Finder finder, Object o, Object source) {
    VerifyUserOneActivity target = (VerifyUserOneActivity) o;
    target.mTitleBar = ((TitleBar) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
    target.mTvHint = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'"), R.id.tv_hint, "field 'mTvHint'"));
    target.mNameText = ((EditText) finder.castView(finder.findRequiredView(source, R.id.name_text, "field 'mNameText'"), R.id.name_text, "field 'mNameText'"));
  }

  @Override
  public void unbind(Object o) {
    // The target must be the same activity instance that was passed to bind.
    VerifyUserOneActivity target = (VerifyUserOneActivity) o;
    target.mTitleBar = null;
    target.mTvHint = null;
    target.mNameText = null;
  }
}
