/*
 * Connects the favorite-settings screen to its layout: bind looks up each required view by id,
 * casts it into the matching field of the activity, and routes clicks on the add and delete views
 * to the activity's shared onViewClicked handler. unbind later clears those field references.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

public class FavoriteSettingActivity$$ViewBinder<T extends FavoriteSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so ButterKnife fails during bind if the id is missing from the
        // layout, and the quoted description names the field in that error.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mInputHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.input_hint, "field 'mInputHint'"), R.id.input_hint, "field 'mInputHint'");
        target.mEditName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.favorite_edt, "field 'mEditName'"), R.id.favorite_edt, "field 'mEditName'");
        // This view is both a field and a click target, so it is looked up once and the same
        // reference is used for the cast and the listener.
        view = (View) finder.findRequiredView(source, R.id.add_chanel, "field 'mAddChanel' and method 'onViewClicked'");
        target.mAddChanel = (ImageView) finder.castView(view, R.id.add_chanel, "field 'mAddChanel'");
        // The debouncing listener ignores a repeated click that arrives before the previous one is
        // handled, so a double tap does not start the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        // The delete view has no field, so it is only fetched to attach the click handler.
        view = (View) finder.findRequiredView(source, R.id.delete, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only the five bound fields are cleared; the listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.mTitleBar = null;
        target.mInputHint = null;
        target.mEditName = null;
        target.mAddChanel = null;
        target.mRecyclerView = null;
    }
}
