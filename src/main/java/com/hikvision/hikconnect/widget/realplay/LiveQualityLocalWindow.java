/*
 * Shows a popup for choosing the live-view stream quality of a LiveViewPlayer's channel. The
 * constructor inflates and binds the layout, marks clear or fluent as selected from the channel's
 * stream type, sizes the popup to the screen below a given height and shows it at once. onClick
 * sends a preset to setVideoQuality, or for the custom option checks compress ability and either
 * opens a LiveQualityCustomControl that reports back through onCustomQualityChanged or toasts an
 * error. dismissPopup and the dismiss listener both clear popupWindow, so later dismiss requests
 * do nothing.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.ChannelCompressManager;
import unnamed.ErrorCodeManager;
import unnamed.LiveViewPlayer;

public class LiveQualityLocalWindow implements View.OnClickListener, LiveQualityCustomControl.OnCustomQualityListener {
    /**
     * Null after dismissal; dismissPopup checks it, so repeated close requests are no-ops.
     */
    public PopupWindow popupWindow;
    // 界面对应的控制
    public LiveViewPlayer playController;
    public Button qualityButton;
    private Context context;

    /**
     * Kept only to hand to LiveQualityCustomControl when the custom panel opens.
     */
    private LiveViewFrameLayout liveViewFrame;

    @Bind({R.id.quality_clear})
    public AlwaysMarqueeTextView mQualityClear;

    @Bind({R.id.quality_fluent})
    public AlwaysMarqueeTextView mQualityFluent;

    @Bind({R.id.quality_custom})
    AlwaysMarqueeTextView mQualityCustom;

    @Bind({R.id.quality_layout})
    public View mQualityLayout;

    @Bind({R.id.quality_custom_layout})
    public View mQualityCustomLayout;

    @Bind({R.id.quality_custom_tv})
    public View mQualityCustomTv;

    /**
     * context must be an Activity because it is cast for the window and display; tempheight is
     * subtracted from the screen height to size the popup.
     */
    public LiveQualityLocalWindow(Context context, View parent, LiveViewFrameLayout liveLayout, int tempheight, Button qualityButton, LiveViewPlayer playController) {
        this.playController = playController;
        this.context = context;
        this.qualityButton = qualityButton;
        this.liveViewFrame = liveLayout;

        View view = LayoutInflater.from(context).inflate(R.layout.realplay4500_quality_wnd, null, true);
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Binding must run before the fields below are read, since the generated binder sets them
        // and attaches the click listeners.
        ButterKnife.bind(this, view);


        int compressType = playController.getLocalChannel().streamType;

        ChannelCompressManager.getInstance();
        playController.getLocalChannel();

        // A stream type of 0 marks the clear option; any other value marks fluent.
        if (compressType == 0) {
            mQualityClear.setSelected(true);
            mQualityFluent.setSelected(false);
        } else {
            mQualityClear.setSelected(false);
            mQualityFluent.setSelected(true);
        }

        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // rect.top is the offset where the visible frame starts, the height taken by the status
        // area.
        int windowTopHeight = rect.top;

        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        // For example a 1920 px screen, tempheight 800 and a 60 px top gives a popup 1920 - 800 -
        // 60 = 1060 px tall.
        int popHeight = outMetrics.heightPixels - tempheight - windowTopHeight;

        this.popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, popHeight, true);

        // A background plus outside-touchable lets a touch outside the popup dismiss it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // Below API 24 the popup is placed at the bottom of the parent's window; from 24 on it
        // drops down beneath the parent view.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(parent);
        }

        // Clearing the field first makes the nested dismissPopup call a no-op, so dismiss is not
        // called again from inside its own callback.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                popupWindow = null;
                dismissPopup();
            }
        });
        this.popupWindow.update();
    }

    @Override
    @OnClick({R.id.quality_clear,
            R.id.quality_custom,
            R.id.quality_fluent,
            R.id.quality_close_btn})

    public void onClick(View v) {
        // Clear requests quality 2 and fluent quality 0; the custom option falls to default, while
        // the close button still matches its own case even though it is listed after default.
        switch (v.getId()) {
            case R.id.quality_clear:
                playController.setVideoQuality(2, true, null, false);
                break;
            case R.id.quality_fluent:
                playController.setVideoQuality(0, true, null, false);
                break;
            default:
                // Ability is refreshed from the device before hasCompressAbility reads it for this
                // channel.
                ChannelCompressManager.getInstance().refreshCompressAbility(this.playController.getLocalDevice(), this.playController.getLocalChannel());

                if (ChannelCompressManager.getInstance().hasCompressAbility(this.playController.getLocalChannel())) {
                    // The preset list is replaced by the custom panel, which the new control
                    // fills; it receives this window as its listener.
                    mQualityLayout.setVisibility(View.GONE);
                    mQualityCustomLayout.setVisibility(View.VISIBLE);
                    mQualityCustomTv.setVisibility(View.VISIBLE);
                    new LiveQualityCustomControl(this.context, this.playController, this.liveViewFrame, mQualityCustomLayout, this);
                } else {
                    String errorMsg;
                    int errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                    errorMsg = ErrorCodeManager.getInstance().getErrorDescription(errorCode);

                    // The toast reads device name, a dash, channel name and the error text in
                    // brackets, such as "NVR-Channel 1 [text]".
                    StringBuffer errorInfo = new StringBuffer();
                    errorInfo.append(this.playController.getLocalDevice().getName());
                    errorInfo.append("-");
                    errorInfo.append(this.playController.getLocalChannel().name);
                    errorInfo.append(" [");
                    errorInfo.append(errorMsg);
                    errorInfo.append("]");
                    Utils.showToast(this.context, errorInfo.toString());
                }
                break;

            case R.id.quality_close_btn:
                this.dismissPopup();
                break;
        }

    }

    /**
     * When the Activity is finishing, dismiss is skipped but the field is still cleared; an
     * exception from dismiss is printed and swallowed, so the field is reset either way.
     */
    public final void dismissPopup() {
        if (this.popupWindow != null) {
            PopupWindow pwTmp = this.popupWindow;
            if (pwTmp != null && !((Activity) this.context).isFinishing()) {
                try {
                    pwTmp.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.popupWindow = null;
        }

    }

    /**
     * Quality -1 with the compress settings passes a custom choice to the player, with typeChange
     * forwarded unchanged.
     */
    @Override
    public final void onCustomQualityChanged(boolean typeChange, ShowChannelCompress channelCompress) {
        this.playController.setVideoQuality(-1, typeChange, channelCompress, false);
    }
}
