/*
 * Shows a popup for choosing playback quality: either the clear stream or a custom converted
 * stream. The constructor inflates and binds the layout, marks the current choice from the
 * channel's convertStreamPara, and opens the popup. onClick then switches back to clear, closes
 * the popup, or swaps in a PlayBackQualityCustomControl panel that reports through
 * onCompressChanged. dismissPopup and the dismiss listener share the popupWindow field, which is
 * null once the popup is gone.
 */
package com.hikvision.hikconnect.widget.playback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.LocalPlayBackControl;
import unnamed.StreamConvertManager;

public class PlayBackQuality4500Window implements  View.OnClickListener , PlayBackQualityCustomControl.QualityChangeListener {

    private Context context;
    private LocalPlayBackControl playBackControl;

    @Bind(R.id.quality_clear)
    AlwaysMarqueeTextView mQualityClear;
    @Bind(R.id.quality_custom)
    AlwaysMarqueeTextView mQualityCustom;
    @Bind(R.id.quality_layout)
    View mQualityLayout;
    @Bind(R.id.quality_custom_layout)
    View mQualityCustomLayout;
    @Bind(R.id.quality_custom_tv)
    View mQualityCustomTv;
    public PopupWindow popupWindow;
       
    /**
     * The switch has no cases, so every message only reaches the base Handler.
     */
    private android.os.Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * context must be an Activity, because it is cast to one here and in dismissPopup. popHeight
     * is subtracted from the screen height to size the popup.
     */
    public PlayBackQuality4500Window(Context context, View paramView, int popHeight, LocalPlayBackControl localPlayBackControl) {
        this.context = context;
        this.playBackControl = localPlayBackControl;
        View localView1 = LayoutInflater.from(context).inflate(R.layout.playback4500_quality_wnd, null, true);
        localView1.setBackgroundColor(context.getResources().getColor(R.color.white));
        ButterKnife.bind(this, localView1);
        
        // A non-null conversion setting on the channel means custom quality is in use, so that
        // entry starts selected; otherwise clear does.
        if (localPlayBackControl.channel.convertStreamPara != null) {
            mQualityClear.setSelected(false);
            mQualityCustom.setSelected(true);
          }
          else {
            mQualityClear.setSelected(true);   
            mQualityCustom.setSelected(false);
         }

        Rect localRect = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        // The top of the visible display frame is taken as the status bar height. For example, a
        // 1920-pixel screen, a popHeight of 600 and a 72-pixel bar give a popup 1248 pixels tall.
        int statusBarHeight = localRect.top;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // Popup fills the screen minus the given height and the status bar
        int screenHeight = height - popHeight - statusBarHeight;
        // -1 is MATCH_PARENT, so the popup spans the full width; the last argument makes it
        // focusable.
        this.popupWindow = new PopupWindow(localView1, -1, screenHeight, true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // Before Android N the popup is placed at the bottom of the window (80 is Gravity.BOTTOM);
        // from N on it drops down below paramView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.popupWindow.showAtLocation(paramView, 80, 0, 0);
        } else {
            this.popupWindow.showAsDropDown(paramView);
        }

        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                // Nulling the field first makes the following dismissPopup call stop at its null
                // check, so the popup is not dismissed a second time.
                PlayBackQuality4500Window.this.popupWindow = null;
                PlayBackQuality4500Window.this.dismissPopup();
            }
        });
        this.popupWindow.update();
    }


    @Override
    @OnClick({R.id.quality_clear, R.id.quality_custom, R.id.quality_close_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quality_clear: {
                mQualityClear.setSelected(true);
                mQualityCustom.setSelected(false);
                // The stream is only switched when the current quality is not already CLEAR, so
                // repeated taps on clear make no further applyConvertStream call.
                if (playBackControl.quality != aPlayBackControl.PLAYBACK_QUALITY.CLEAR)
                {
                    playBackControl.applyConvertStream(false);
                }
            }
            	break;
            case R.id.quality_close_btn: {
                dismissPopup();
            }
            	break;
            // Reached for quality_custom, the only other id the binder attaches to this method.
            default: {
                LocalDevice localDevice = playBackControl.device;
                LocalChannel localChannel = playBackControl.channel;
                
                boolean support = StreamConvertManager.getInstance().isConvertSupported(localDevice, localChannel);
                // Equivalent to support && supportStreamConvert: the custom panel needs both the
                // manager's check and the device ability flag.
                if (support ? localDevice.deviceAbility.supportStreamConvert : support) {
                    mQualityLayout.setVisibility(View.GONE);
                    mQualityCustomLayout.setVisibility(View.VISIBLE);
                    mQualityCustomTv.setVisibility(View.VISIBLE);
                    // The control is not kept in a field. It stays reachable through the listeners
                    // it sets on views inside mQualityCustomLayout, and it reports the confirmed
                    // choice back to onCompressChanged.
                    new PlayBackQualityCustomControl(context, playBackControl, mQualityCustomLayout, this);
                }    
                else {
                	Utils.showToast(context, R.string.kNetDvrErrorNoSupport);
                }
                break;                
            }
        }
    }

    /**
     * Returns at once when no popup is open. Dismissal is skipped while the Activity is finishing,
     * and any exception it throws is only printed; either way the field ends up null. dismiss
     * triggers the dismiss listener, whose nested dismissPopup call then finds the field already
     * null.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
        	PopupWindow localPopupWindow = this.popupWindow;
            if (localPopupWindow != null && !((Activity) this.context).isFinishing()) {
                try {
                	localPopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            localPopupWindow = null;
            this.popupWindow = localPopupWindow;
        }
    }

	@Override
	public final void onCompressChanged(PlaybackShowChannelCompress showChannelCompress) {
		// Undoes the panel swap made in onClick: the quality list comes back, and the custom title
		// is hidden but keeps its space (INVISIBLE).
		mQualityLayout.setVisibility(View.VISIBLE);
		mQualityCustomLayout.setVisibility(View.GONE);
		mQualityCustomTv.setVisibility(View.INVISIBLE);
		mQualityClear.setSelected(false);
		mQualityCustom.setSelected(true);	
        
		
		LocalDevice localDevice = playBackControl.device;
        LocalChannel localChannel1 = playBackControl.channel;   
        PlaybackConvertDeviceCompress deviceCompress = localDevice.convertCompress; 
        
        // The chosen values are stored for the channel before commitConvertStream is tried for
        // this device and channel.
        StreamConvertManager.getInstance().setChannelCompress(localChannel1, showChannelCompress);
        
        if (StreamConvertManager.getInstance().commitConvertStream(localDevice, localChannel1) !=  false) {        	
        	playBackControl.applyConvertStream(true);
        } else  {
        	// On failure, the channel's existing convertStreamPara is reset to the device's
        	// default indexes, read before the commit, and an error toast follows.
        	localChannel1.convertStreamPara.resolutionIndex = deviceCompress.resolution.index;
        	localChannel1.convertStreamPara.bitrateIndex = deviceCompress.bitrate.index;
        	localChannel1.convertStreamPara.frameRateIndex = deviceCompress.frameRate.index;
            Utils.showToast(context, R.string.kModifyQualityFail);
        } 

	}
}
