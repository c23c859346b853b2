/*
 * Shows a full-width popup for picking a channel's live-view quality: clear, fluent, or a custom
 * panel for resolution, frame rate and bitrate. The constructor inflates and binds the layout,
 * marks clear or fluent from the channel's streamType (0 selects clear), sizes the popup to the
 * screen height minus the navigation and status bars, and shows it at once. Clicks arrive in
 * onClick. The custom panel is run by a QualityCustomControl, which reports back through
 * onConfirm. After a successful change, message 50 on the handler switches the popup back to the
 * clear/fluent view and refreshes the selection.
 */
package com.hikvision.hikconnect.widget.realplay;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.component.AlwaysMarqueeTextView;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.util.Utils;

import unnamed.ChannelCompressManager;
import unnamed.ChannelQualityChecker;
import unnamed.ErrorCodeManager;
import unnamed.LivePlayPresenter;

public class Quality4500Window implements View.OnClickListener, QualityCustomControl.QualityConfirmListener {

    @Bind(R.id.quality_clear)
    AlwaysMarqueeTextView mQualityClear;
    @Bind(R.id.quality_fluent)
    AlwaysMarqueeTextView mQualityFluent;
    @Bind(R.id.quality_custom)
    AlwaysMarqueeTextView mQualityCustom;
    @Bind(R.id.quality_layout)
    View mQualityLayout;
    @Bind(R.id.quality_custom_layout)
    View mQualityCustomLayout;
    @Bind(R.id.quality_custom_tv)
    View mQualityCustomTv;

    /**
     * Cast to Activity in the constructor and in dismissPopup, so it must be an Activity.
     */
    private Context context;
    /**
     * The quality button that is passed to the presenter's updateQualityButton after a stream
     * change.
     */
    private Button button;
    private LivePlayPresenter controller;
    /**
     * Becomes null after dismissPopup or once the popup closes itself. dismissPopup checks for
     * null before acting.
     */
    public PopupWindow popupWindow;
    private Handler handler = new Handler() {  //手动处理更新画质相关Message
        // Message 50 returns the popup from the custom panel to the clear/fluent view and re-marks
        // the selection from the channel's current streamType: 0 selects clear and any other value
        // selects fluent. It is sent after a clear switch or a confirmed custom change, and the
        // handler is also passed to modifyQuality. Because this Handler is created with no
        // arguments, it runs on the looper of the thread that builds this window.
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 50) {
                Quality4500Window.this.mQualityLayout.setVisibility(View.VISIBLE);
                Quality4500Window.this.mQualityCustomLayout.setVisibility(View.GONE);
                Quality4500Window.this.mQualityCustomTv.setVisibility(View.INVISIBLE);
                int streamType = controller.channel.streamType;
                ChannelCompressManager.getInstance();
                LocalChannel channel = controller.channel;
                if (streamType == 0) {
                    Quality4500Window.this.mQualityClear.setSelected(true);
                    Quality4500Window.this.mQualityFluent.setSelected(false);
                } else {
                    Quality4500Window.this.mQualityClear.setSelected(false);
                    Quality4500Window.this.mQualityFluent.setSelected(true);
                }
            }
        }
    };

    /**
     * Builds and shows the popup immediately. layout serves as the anchor, and navigationBarHeight
     * is subtracted from the screen height together with the status bar height.
     */
    public Quality4500Window(Context context, LinearLayout layout, int navigationBarHeight, Button button, LivePlayPresenter controller) {
        this.controller = controller;
        this.context = context;
        this.button = button;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(com.hikvision.hikconnect.R.layout.realplay4500_quality_wnd, null, true);
        view.setBackgroundColor(context.getResources().getColor(R.color.white));

        // Binding must come before the selection code below, because that code reads the bound
        // fields.
        ButterKnife.bind(this, view);

        int streamType = controller.channel.streamType;
        ChannelCompressManager.getInstance();
        LocalChannel channel = controller.channel;
        if (streamType == 0) { // 清晰度进入
            mQualityClear.setSelected(true);
            mQualityFluent.setSelected(false);
        } else { // 流通畅进入
            mQualityClear.setSelected(false);
            mQualityFluent.setSelected(true);
        }

        Rect rect = new Rect();
        Window win = ((Activity) context).getWindow();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the window's visible display frame is taken as the status bar height.
        int statusBarHeight = rect.top;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        // For example, a 1920-pixel screen with a 120-pixel navigation bar and a 60-pixel status
        // bar gives a popup 1740 pixels tall.
        int height = screenHeight - navigationBarHeight - statusBarHeight;
        this.popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, height, true);

        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);

        // Below API 24, the popup is shown at the bottom of the anchor's window (gravity 80 is
        // Gravity.BOTTOM). From API 24 on, it drops down below the anchor view.
        if (Build.VERSION.SDK_INT < 24) {
            this.popupWindow.showAtLocation(layout, 80, 0, 0);
        } else {
            this.popupWindow.showAsDropDown(layout);
        }

        // The field is cleared before dismissPopup is called, so that call finds null and returns
        // without trying to dismiss a popup that is already closing.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                Quality4500Window.this.popupWindow = null;
                Quality4500Window.this.dismissPopup();
            }
        });
        this.popupWindow.update();
    }

    /**
     * Receives clicks from the binder's four listeners and routes each one by view id.
     */
    @OnClick({R.id.quality_close_btn, R.id.quality_clear, R.id.quality_fluent, R.id.quality_custom})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quality_close_btn:
                dismissPopup();
                break;
            case R.id.quality_custom:// 进入自定义
            default:
                // The custom item, and any id not listed, first refreshes the channel's compress
                // ability from the device. If custom settings are supported, the popup switches to
                // the custom panel and a QualityCustomControl is built over it with this window as
                // the confirm listener. Otherwise a toast such as "device-channel [error]" is
                // built from the last error code.
                ChannelCompressManager.getInstance().refreshCompressAbility(this.controller.device, this.controller.channel);
                // 判断画质是否支持自定义
                if (ChannelCompressManager.getInstance().isCompressSupported(this.controller.channel)) {
                    this.mQualityLayout.setVisibility(View.GONE);
                    this.mQualityCustomLayout.setVisibility(View.VISIBLE);
                    this.mQualityCustomTv.setVisibility(View.VISIBLE);
                    new QualityCustomControl(this.context, this.controller, this.mQualityCustomLayout, this);
                } else {
                    int speefiCodeType = ErrorCodeManager.getInstance().getLastErrorCode();
                    String error = ErrorCodeManager.getInstance().getErrorMessage(speefiCodeType);
                    StringBuffer stringbuffer = new StringBuffer();
                    stringbuffer.append(this.controller.device.getName()).append("-").append(this.controller.channel.name).append(" [").append(error).append("]");
                    Utils.showToastMessage(this.context, stringbuffer.toString());
                }
                break;
            case R.id.quality_clear: {// 清晰度
                // With no channel, no stream change is attempted and a failure toast is shown
                // instead.
                if (this.controller.channel == null) {
                    Utils.showToast(this.controller.context, R.string.kModifyQualityFail);
                    break;
                }
                int streamType = this.controller.channel.streamType;
                ChannelCompressManager.getInstance();
                // Only a channel currently on stream type 1 is switched; one already on 0 is left
                // as it is. If checkQuality(channel, 0) returns true, the button is updated,
                // message 50 resets the popup, and live view is stopped and then restarted.
                if (streamType == 1) {
                    ChannelQualityChecker checker = ChannelCompressManager.getInstance();
                    LocalChannel channel = this.controller.channel;
                    ChannelCompressManager.getInstance();
                    if (checker.checkQuality(channel, 0)) {
                        this.controller.updateQualityButton(this.button);
                        this.handler.sendEmptyMessage(50);
                        this.controller.stopLiveView();
                        this.controller.startLiveView();
                        break;
                    }
                    // This failure text joins the device name, the channel name and the failure
                    // string with no separators between them.
                    StringBuffer stringbuffer = new StringBuffer();
                    stringbuffer
                            .append(this.controller.device.getName()).append(this.controller.channel.name)
                            .append(this.controller.context.getString(R.string.kModifyQualityFail));
                    Utils.showToastMessage(this.controller.context, stringbuffer.toString());
                }
                break;
            }
            case R.id.quality_fluent:// 流通畅
                // The fluent switch is left to the presenter, which receives this window's handler
                // and button.
                this.controller.modifyQuality(this.handler, this.button);
                break;
        }
    }

    /**
     * Dismisses only while the popup exists and the Activity is not finishing. An exception from
     * dismiss is printed and not rethrown. The field is cleared either way, so repeated calls,
     * including the one from the dismiss listener, do nothing.
     */
    public final void dismissPopup() {
        if (this.popupWindow != null) {
            PopupWindow wnd = this.popupWindow;
            if ((wnd != null) && (!((Activity) this.context).isFinishing())) {
                try {
                    wnd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.popupWindow = null;
        }
    }

    /**
     * Called when the custom panel is confirmed; a null compress does nothing. immediately decides
     * whether the new settings are also pushed to the running live view.
     */
    @Override
    public final void onConfirm(boolean immediately, ShowChannelCompress compress) {
        if (compress != null) {
            LocalChannel channel = this.controller.channel;
            // The old stream type, plus the old resolution, bitrate and frame-rate indices for the
            // chosen stream type, are saved so they can be written back if applying fails.
            int oldStreamType = channel.streamType;
            ChannelCompress channelCompress = channel.channelCompress;
            int oldResolution = channelCompress.getResolution(compress.getStreamType()).getIndex();
            int oldBitrate = channelCompress.getBitrate(compress.getStreamType()).getIndex();
            int oldFrameRate = channelCompress.getFrameRate(compress.getStreamType()).getIndex();
            channel.channelCompress.setResolution(compress.getStreamType(), compress.getResolutionIndex());
            channel.channelCompress.setFrameRate(compress.getStreamType(), compress.getFrameRateIndex());
            channel.channelCompress.setBitrate(compress.getStreamType(), compress.getBitrateIndex());
            // On success with immediately set, the code also checks quality for that stream type,
            // updates the button and restarts live view. Message 50 is sent in either case to
            // bring back the clear/fluent view.
            if (ChannelCompressManager.getInstance().applyCompress(channel)) {
                if (immediately) {
                    ChannelCompressManager.getInstance().checkQuality(channel, compress.getStreamType());
                    this.controller.updateQualityButton(this.button);
                    this.controller.stopLiveView();
                    this.controller.startLiveView();
                }
                this.handler.sendEmptyMessage(50);
            } else {
                // On failure, the saved values are written back so the channel keeps what it had;
                // for example, a resolution index changed from 2 to 4 returns to 2. A
                // "device-channel [error]" toast then shows the last error.
                channel.streamType = oldStreamType;
                channel.channelCompress.setResolution(compress.getStreamType(), oldResolution);
                channel.channelCompress.setBitrate(compress.getStreamType(), oldBitrate);
                channel.channelCompress.setFrameRate(compress.getStreamType(), oldFrameRate);
                String error = ErrorCodeManager.getInstance().getErrorMessage(ErrorCodeManager.getInstance().getLastErrorCode());
                StringBuffer stringbuffer = new StringBuffer().append(this.controller.device.getName()).append("-")
                        .append(this.controller.channel.name).append(" [").append(error).append("]");
                Utils.showToastMessage(this.controller.context, stringbuffer.toString());
            }
        }
    }
}
