/*
 * Fills PyronixSetting's six view fields from a layout and sends clicks on three of those views to
 * the activity's onClick. bind finds each view by id through the finder, which requires the view
 * to be present and casts it to the field's type. The quoted strings name the field or method and
 * are only used in the finder's error messages. unbind later clears the same six fields that bind
 * set.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ButterKnifeLogger;

public class PyronixSetting$$ViewBinder < T extends PyronixSetting > implements ButterKnife.ViewBinder
{
    public final void bind(final ButterKnife.Finder finder, Object target, Object obj)
    {
        // The target is held in a final local so the anonymous click listeners below can capture
        // it and call onClick on the same activity.
        final PyronixSetting setting = (PyronixSetting) target;
        setting.mDeviceName = ((android.widget.TextView)finder.castView((View)finder.findRequiredView(obj, R.id.device_name, "field 'mDeviceName'"), R.id.device_name, "field 'mDeviceName'"));

        // The view is kept in a local because it is used twice: it is cast into the field, and it
        // is given a click listener.
        View infoLayout = (View)finder.findRequiredView(obj, R.id.device_info_layout, "field 'mDeviceInfoLayout' and method 'onClick'");
        setting.mDeviceInfoLayout = ((LinearLayout)finder.castView(infoLayout, R.id.device_info_layout, "field 'mDeviceInfoLayout'"));
        // DebouncingOnClickListener filters repeated clicks and then calls doClick, so each row's
        // click reaches onClick through this path rather than through a plain listener.
        infoLayout.setOnClickListener(new DebouncingOnClickListener()
        {
            public final void doClick(android.view.View paramView)
            {
                if(ButterKnife.a != null)
                {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                setting.onClick(paramView);
            }

        });
        setting.mDeviceSerialTv = ((android.widget.TextView)finder.castView((View)finder.findRequiredView(obj, R.id.device_serial_tv, "field 'mDeviceSerialTv'"), R.id.device_serial_tv, "field 'mDeviceSerialTv'"));

        setting.mTitleBar=((com.videogo.widget.TitleBar)finder.castView((View)finder.findRequiredView(obj, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));

        // mUserCodeLayout is declared as a plain View, so the found view is stored without a
        // castView step.
        setting.mUserCodeLayout = ((View)finder.findRequiredView(obj, R.id.user_code_layout, "field 'mUserCodeLayout' and method 'onClick'"));
        ((View)setting.mUserCodeLayout).setOnClickListener(new DebouncingOnClickListener()
        {
            public final void doClick(android.view.View paramView)
            {
                if(ButterKnife.a != null)
                {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                setting.onClick(paramView);
            }
        });
        setting.mPasswordLayout = ((View)finder.findRequiredView(obj, R.id.password_layout, "field 'mPasswordLayout' and method 'onClick'"));
        ((View)setting.mPasswordLayout).setOnClickListener(new DebouncingOnClickListener()
        {
            public final void doClick(android.view.View paramView)
            {
                if(ButterKnife.a != null)
                {
                    ButterKnifeLogger logger = ButterKnife.a;
                }
                setting.onClick(paramView);
            }
        });
    }

    /**
     * Nulls every field that bind assigned so the activity stops holding view references; after
     * this the fields must not be read until bind runs again.
     */
    public final void unbind(Object paramObject)
    {
    	PyronixSetting localObject = (PyronixSetting)paramObject;
        localObject.mDeviceName = null;
        localObject.mDeviceInfoLayout = null;
        localObject.mDeviceSerialTv = null;
        localObject.mTitleBar = null;
        localObject.mUserCodeLayout = null;
        localObject.mPasswordLayout = null;
    }
}
