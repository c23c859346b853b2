/*
 * Binds the activity's view fields from layout ids when ButterKnife.bind runs in onCreate, and
 * clears them in unbind. Each binding looks up a required view by id and, for typed fields, casts
 * it to the field's declared type.
 */
package com.hikvision.hikconnect.devicemgt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

public class ShareDeviceSettingActivity$$ViewBinder<T extends ShareDeviceSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public final void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is missing from the layout, and names the field in
        // its message. castView checks the found view against TitleBar, RecyclerView or EditText.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mNameText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.name_text, "field 'mNameText'"), R.id.name_text, "field 'mNameText'");
        target.mDomainNameEdt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.domain_name_edt, "field 'mDomainNameEdt'"), R.id.domain_name_edt, "field 'mDomainNameEdt'");
        target.mUsernameEdt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.username_edt, "field 'mUsernameEdt'"), R.id.username_edt, "field 'mUsernameEdt'");
        target.mPasswordEdt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.password_edt, "field 'mPasswordEdt'"), R.id.password_edt, "field 'mPasswordEdt'");
        // mDelete and mCamerasTip are declared as plain View, so they are assigned without a cast.
        target.mDelete = (View) finder.findRequiredView(source, R.id.delete_device, "field 'mDelete'");
        target.mCamerasTip = (View) finder.findRequiredView(source, R.id.cameras_tip, "field 'mCamerasTip'");
    }

    @Override
    public final void unbind(T target) {
        // unbind only drops the references; listeners set on the views are left as they are.
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mNameText = null;
        target.mDomainNameEdt = null;
        target.mUsernameEdt = null;
        target.mPasswordEdt = null;
        target.mDelete = null;
        target.mCamerasTip = null;
    }
}
