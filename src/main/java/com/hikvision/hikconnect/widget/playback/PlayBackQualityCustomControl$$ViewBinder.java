/*
 * Wires a PlayBackQualityCustomControl to its views. bind finds the expandable list and the
 * confirm TextView under the given root by id and casts them into the control's fields, and unbind
 * nulls both. ButterKnife raises an error naming the field when an id is missing or the view has
 * the wrong type.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

public class PlayBackQualityCustomControl$$ViewBinder<T extends PlayBackQualityCustomControl>
    implements butterknife.ButterKnife.ViewBinder
{

    public PlayBackQualityCustomControl$$ViewBinder()
    {
    }

    @Override
    public final void bind(butterknife.ButterKnife.Finder finder, Object obj, Object obj1)
    {
        PlayBackQualityCustomControl playbackqualitycustomcontrol = (PlayBackQualityCustomControl)obj;
        playbackqualitycustomcontrol.mCustomListView = (ExpandableListView)finder.castView((View)finder.findRequiredView(obj1, R.id.quality_custom_expandablelistview, "field 'mCustomListView'"), R.id.quality_custom_expandablelistview, "field 'mCustomListView'");
        playbackqualitycustomcontrol.mConfirmBotton = (TextView)finder.castView((View)finder.findRequiredView(obj1, R.id.custom_quality_confirm_btn, "field 'mConfirmBotton'"), R.id.custom_quality_confirm_btn, "field 'mConfirmBotton'");
    }

    @Override
    public final void unbind(Object obj)
    {
        // Listeners that the control set on these views are left in place.
        PlayBackQualityCustomControl t = (PlayBackQualityCustomControl)obj;
        t.mCustomListView = null;
        t.mConfirmBotton = null;
    }
}
