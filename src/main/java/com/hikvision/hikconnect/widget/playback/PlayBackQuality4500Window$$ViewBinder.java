/*
 * Connects a PlayBackQuality4500Window to the views of its inflated layout. ButterKnife.bind in
 * the window's constructor reaches bind, which looks up each id under the given root and stores
 * five views in the window's fields. It also gives the clear, custom and close views each their
 * own forwarding click listener. unbind later drops the field references.
 */
package com.hikvision.hikconnect.widget.playback;

import android.view.View;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;

public class PlayBackQuality4500Window$$ViewBinder<T extends PlayBackQuality4500Window>
    implements butterknife.ButterKnife.ViewBinder
{

    public PlayBackQuality4500Window$$ViewBinder()
    {
    }

    @Override
    public final void bind(butterknife.ButterKnife.Finder finder, Object obj, Object obj1)
    {
        PlayBackQuality4500Window playbackquality4500window = (PlayBackQuality4500Window)obj;
        // findRequiredView makes ButterKnife raise an error when the id is missing, and the
        // description string only names the target in that error. The same view object then
        // receives both the field and the listener.
        View view = (View)finder.findRequiredView(obj1, R.id.quality_clear, "field 'mQualityClear' and method 'onClick'");
        playbackquality4500window.mQualityClear = (AlwaysMarqueeTextView)finder.castView(view, R.id.quality_clear, "field 'mQualityClear'");
        view.setOnClickListener(new PlayBackQuality4500Window$$ViewBinder$1(this, playbackquality4500window));
        view = (View)finder.findRequiredView(obj1, R.id.quality_custom, "field 'mQualityCustom' and method 'onClick'");
        playbackquality4500window.mQualityCustom = (AlwaysMarqueeTextView)finder.castView(view, R.id.quality_custom, "field 'mQualityCustom'");
        view.setOnClickListener(new PlayBackQuality4500Window$$ViewBinder$2(this, playbackquality4500window));
        // These three views take no clicks here, so they get a field but no listener.
        playbackquality4500window.mQualityLayout = (View)finder.findRequiredView(obj1, R.id.quality_layout, "field 'mQualityLayout'");
        playbackquality4500window.mQualityCustomLayout = (View)finder.findRequiredView(obj1, R.id.quality_custom_layout, "field 'mQualityCustomLayout'");
        playbackquality4500window.mQualityCustomTv = (View)finder.findRequiredView(obj1, R.id.quality_custom_tv, "field 'mQualityCustomTv'");
        ((View)finder.findRequiredView(obj1, R.id.quality_close_btn, "method 'onClick'")).setOnClickListener(new PlayBackQuality4500Window$$ViewBinder$3(this, playbackquality4500window));
    }

    @Override
    public final void unbind(Object obj)
    {
        PlayBackQuality4500Window t = (PlayBackQuality4500Window)obj;
        // Only the fields are cleared; the click listeners stay on the views.
        t.mQualityClear = null;
        t.mQualityCustom = null;
        t.mQualityLayout = null;
        t.mQualityCustomLayout = null;
        t.mQualityCustomTv = null;
    }

}
