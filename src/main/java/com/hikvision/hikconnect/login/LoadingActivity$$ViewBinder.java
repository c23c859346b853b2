/*
 * Binds the five loading-dot ImageViews of a LoadingActivity by resource ID through ButterKnife,
 * and clears them on unbind. findRequiredView fails when an ID is missing from the layout, naming
 * the quoted field in its message. castView converts each view to the field's type.
 */
package com.hikvision.hikconnect.login;

import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mLoadingDot1Iv = finder.castView((View) finder.findRequiredView(source, R.id.loading_dot1_iv, "field \'mLoadingDot1Iv\'"), R.id.loading_dot1_iv, "field \'mLoadingDot1Iv\'");
    target.mLoadingDot2Iv = finder.castView((View) finder.findRequiredView(source, R.id.loading_dot2_iv, "field \'mLoadingDot2Iv\'"), R.id.loading_dot2_iv, "field \'mLoadingDot2Iv\'");
    target.mLoadingDot3Iv = finder.castView((View) finder.findRequiredView(source, R.id.loading_dot3_iv, "field \'mLoadingDot3Iv\'"), R.id.loading_dot3_iv, "field \'mLoadingDot3Iv\'");
    target.mLoadingDot4Iv = finder.castView((View) finder.findRequiredView(source, R.id.loading_dot4_iv, "field \'mLoadingDot4Iv\'"), R.id.loading_dot4_iv, "field \'mLoadingDot4Iv\'");
    target.mLoadingDot5Iv = finder.castView((View) finder.findRequiredView(source, R.id.loading_dot5_iv, "field \'mLoadingDot5Iv\'"), R.id.loading_dot5_iv, "field \'mLoadingDot5Iv\'");
  }

  @Override
  public void unbind(T target) {
    target.mLoadingDot1Iv = null;
    target.mLoadingDot2Iv = null;
    target.mLoadingDot3Iv = null;
    target.mLoadingDot4Iv = null;
    target.mLoadingDot5Iv = null;
  }
}
