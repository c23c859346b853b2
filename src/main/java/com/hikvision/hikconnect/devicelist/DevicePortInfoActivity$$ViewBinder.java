/*
 * Binds the views of DevicePortInfoActivity's layout to its fields and routes clicks on the
 * mapping selector to the activity. bind looks up each view by id through the Finder, which fails
 * with the quoted field description when a required view is missing. It casts the view wherever
 * the field type is narrower than View. unbind sets the same twelve fields back to null, so the
 * activity stops holding references to the views.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ButterKnifeLogger;

public class DevicePortInfoActivity$$ViewBinder<T extends DevicePortInfoActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public final void bind(ButterKnife.Finder paramFinder, final T paramT, Object paramObject)
  {
    paramT.mTitleBar = ((TitleBar)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
    paramT.mDomainNameEdt = ((EditText)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.domain_name_edt, "field 'mDomainNameEdt'"), R.id.domain_name_edt, "field 'mDomainNameEdt'"));
    // The selector view is looked up once and used both for the field and as the click target, so
    // the field and the listener refer to the same view.
    View localView = (View)paramFinder.findRequiredView(paramObject, R.id.mapping_select_tv, "field 'mMappingSelectTv' and method 'onClick'");
    paramT.mMappingSelectTv = ((TextView)paramFinder.castView(localView, R.id.mapping_select_tv, "field 'mMappingSelectTv'"));
    // ButterKnife's debouncing listener ignores a click that arrives in quick succession after
    // another, so a double tap opens the mapping dialog only once.
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View paramAnonymousView)
      {
        if (ButterKnife.a != null)
        {
          ButterKnifeLogger localButterKnifeLogger = ButterKnife.a;
        }
        // Forwards to the activity's onClick, which switches on the view id to decide what to do.
        paramT.onClick(paramAnonymousView);
      }
    });
    paramT.mMappingSelectArrow = ((View)paramFinder.findRequiredView(paramObject, R.id.mapping_select_arrow, "field 'mMappingSelectArrow'"));
    paramT.mServerPortEdt = ((EditText)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.server_port_edt, "field 'mServerPortEdt'"), R.id.server_port_edt, "field 'mServerPortEdt'"));
    paramT.mServerPortTb = ((View)paramFinder.findRequiredView(paramObject, R.id.server_port_tb, "field 'mServerPortTb'"));
    paramT.mHttpPortEdt = ((EditText)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.http_port_edt, "field 'mHttpPortEdt'"), R.id.http_port_edt, "field 'mHttpPortEdt'"));
    paramT.mHttpPortTb = ((View)paramFinder.findRequiredView(paramObject, R.id.http_port_tb, "field 'mHttpPortTb'"));
    paramT.mUsernameEdt = ((EditText)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.username_edt, "field 'mUsernameEdt'"), R.id.username_edt, "field 'mUsernameEdt'"));
    paramT.mPasswordEdt = ((EditText)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.password_edt, "field 'mPasswordEdt'"), R.id.password_edt, "field 'mPasswordEdt'"));
    paramT.mSerpverPortLine = ((View)paramFinder.findRequiredView(paramObject, R.id.serpver_port_line, "field 'mSerpverPortLine'"));
    paramT.mHttpPortLine = ((View)paramFinder.findRequiredView(paramObject, R.id.http_port_line, "field 'mHttpPortLine'"));
  }

  @Override
  public final void unbind(T paramT)
  {
    // Only the fields are cleared; the click listener set in bind stays attached to the view.
    paramT.mTitleBar = null;
    paramT.mDomainNameEdt = null;
    paramT.mMappingSelectTv = null;
    paramT.mMappingSelectArrow = null;
    paramT.mServerPortEdt = null;
    paramT.mServerPortTb = null;
    paramT.mHttpPortEdt = null;
    paramT.mHttpPortTb = null;
    paramT.mUsernameEdt = null;
    paramT.mPasswordEdt = null;
    paramT.mSerpverPortLine = null;
    paramT.mHttpPortLine = null;
  }
}
