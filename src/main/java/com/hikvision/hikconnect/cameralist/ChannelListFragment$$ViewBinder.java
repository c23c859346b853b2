/*
 * Connects the fragment's inflated layout to its view fields and its click handler, and releases
 * them again. bind asks the finder for each id in the source view and requires it to exist. It
 * casts the view to the field's declared type and stores it on the target. Seven of the views also
 * get a click listener that forwards to the one onViewClicked method, which then tells them apart
 * by view id. unbind nulls the same fourteen fields, so outside the bind–unbind window the
 * fragment's view fields are null and its code must expect that.
 */
package com.hikvision.hikconnect.cameralist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import unnamed.ButterKnifeLogger;

public class ChannelListFragment$$ViewBinder<T extends ChannelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The listeners capture only target, and the clicked
    // view arrives as v, so reassigning this variable does not change what a click reports.
    View view;
    view = finder.findRequiredView(source, R.id.no_device_login_layout, "field 'mNoDeviceLoginLayout'");
    target.mNoDeviceLoginLayout = finder.castView(view, R.id.no_device_login_layout, "field 'mNoDeviceLoginLayout'");
    view = finder.findRequiredView(source, R.id.no_device_notlogin_layout, "field 'mNoDeviceNotloginLayout'");
    target.mNoDeviceNotloginLayout = finder.castView(view, R.id.no_device_notlogin_layout, "field 'mNoDeviceNotloginLayout'");
    view = finder.findRequiredView(source, R.id.start_liveview_layout, "field 'mStartLiveviewLayout'");
    target.mStartLiveviewLayout = finder.castView(view, R.id.start_liveview_layout, "field 'mStartLiveviewLayout'");
    view = finder.findRequiredView(source, R.id.start_preview_tv, "field 'mStartPreviewTv' and method 'onViewClicked'");
    target.mStartPreviewTv = finder.castView(view, R.id.start_preview_tv, "field 'mStartPreviewTv'");
    // The library's debouncing listener ignores a click that follows an accepted one until the
    // main thread re-enables clicks, and this gate is shared by every such listener. Only then is
    // doClick called with the clicked view, which the fragment switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ButterKnife.a != null) {
          ButterKnifeLogger logger = ButterKnife.a;
        }
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cameralist_lv, "field 'mCameraListLv'");
    target.mCameraListLv = finder.castView(view, R.id.cameralist_lv, "field 'mCameraListLv'");
    view = finder.findRequiredView(source, R.id.get_device_fail_layout, "field 'mGetDeviceFailLayout'");
    target.mGetDeviceFailLayout = finder.castView(view, R.id.get_device_fail_layout, "field 'mGetDeviceFailLayout'");
    view = finder.findRequiredView(source, R.id.add_device_iv, "field 'mAddDeviceIv' and method 'onViewClicked'");
    target.mAddDeviceIv = finder.castView(view, R.id.add_device_iv, "field 'mAddDeviceIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ButterKnife.a != null) {
          ButterKnifeLogger logger = ButterKnife.a;
        }
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onViewClicked'");
    target.mLoginTv = finder.castView(view, R.id.login_tv, "field 'mLoginTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ButterKnife.a != null) {
          ButterKnifeLogger logger = ButterKnife.a;
        }
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_local_tv, "field 'mAddLocalTv' and method 'onViewClicked'");
    target.mAddLocalTv = finder.castView(view, R.id.add_local_tv, "field 'mAddLocalTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ButterKnife.a != null) {
          ButterKnifeLogger logger = ButterKnife.a;
        }
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.retry_btn, "field 'mRetryBtn' and method 'onViewClicked'");
    target.mRetryBtn = finder.castView(view, R.id.retry_btn, "field 'mRetryBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ButterKnife.a != null) {
          ButterKnifeLogger logger = ButterKnife.a;
        }
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.favorite_add_iv, "field 'mFavoriteAddIv' and method 'onViewClicked'");
    target.mFavoriteAddIv = finder.castView(view, R.id.favorite_add_iv, "field 'mFavoriteAddIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ButterKnife.a != null) {
          ButterKnifeLogger logger = ButterKnife.a;
        }
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cameralist_layout, "field 'mCamearListLayout'");
    target.mCamearListLayout = finder.castView(view, R.id.cameralist_layout, "field 'mCamearListLayout'");
    view = finder.findRequiredView(source, R.id.clear_select_iv, "field 'mClearSelectIv' and method 'onViewClicked'");
    target.mClearSelectIv = finder.castView(view, R.id.clear_select_iv, "field 'mClearSelectIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ButterKnife.a != null) {
          ButterKnifeLogger logger = ButterKnife.a;
        }
        target.onViewClicked(v);
      }
    });
    // The separator is stored without castView because its field is a plain View, so there is no
    // type to check.
    view = finder.findRequiredView(source, R.id.left_line, "field 'mLeftLine'");
    target.mLeftLine = view;
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. Afterwards any presenter
   * callback that touches the fragment sees null views, which is what the fragment's null checks
   * on mCameraListLv, mStartPreviewTv and others guard against.
   */
  @Override
  public void unbind(T target) {
    target.mNoDeviceLoginLayout = null;
    target.mNoDeviceNotloginLayout = null;
    target.mStartLiveviewLayout = null;
    target.mStartPreviewTv = null;
    target.mCameraListLv = null;
    target.mGetDeviceFailLayout = null;
    target.mAddDeviceIv = null;
    target.mLoginTv = null;
    target.mAddLocalTv = null;
    target.mRetryBtn = null;
    target.mFavoriteAddIv = null;
    target.mCamearListLayout = null;
    target.mClearSelectIv = null;
    target.mLeftLine = null;
  }
}
