/*
 * Binds the activity's title bar, recycler view and empty-state view fields to views found in the
 * given source, and clears all three on unbind.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

public class ManageDeviceListActivity$$ViewBinder<T extends ManageDeviceListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is not in the layout, and the quoted field name goes
        // into that error; castView then checks the view against the field's declared type.
        target.mTitleBar = finder.<TitleBar>castView((View)finder.findRequiredView(source, R.id.title_bar, "field \'mTitleBar\'"), R.id.title_bar, "field \'mTitleBar\'");
        target.mRecyclerView = finder.<RecyclerView>castView((View)finder.findRequiredView(source, R.id.recycler_view, "field \'mRecyclerView\'"), R.id.recycler_view, "field \'mRecyclerView\'");
        target.mEmpertyView = (View) finder.findRequiredView(source, R.id.emperty_view, "field \'mEmpertyView\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the unbound layout's views.
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mEmpertyView = null;
    }
}
