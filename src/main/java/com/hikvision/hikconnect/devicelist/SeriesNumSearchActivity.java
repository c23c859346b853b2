package com.hikvision.hikconnect.devicelist;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import rx.Observable;
import rx.Subscriber;


/**
 * Looks the serial number from the add screen ("SerialNo") up on the cloud. A device the cloud
 * knows opens the choice of wired or Wi-Fi setup with the extras this screen was started with; an
 * unknown serial is refused and the screen closes.
 */
public class SeriesNumSearchActivity extends BaseActivity {
    /** Shows the add-device screen of the serial number passed on ("SerialNo") while the cloud works on it; returns the serial. */
    static String showSerialNo(BaseActivity activity) {
        activity.setContentView(R.layout.device_add_wait_activity);
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.auto_wifi_title_add_device);
        titleBar.addDefaultBackButton();
        String serialNo = activity.getIntent().getStringExtra("SerialNo");
        ((TextView) activity.findViewById(R.id.serial_no_tv)).setText(serialNo);
        activity.showWaitingDialog();
        return serialNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Observable<Object> request = BizFactory.create(IDeviceBiz.class).searchDevice(showSerialNo(this)).compose(Utils.applySchedulers());
        request.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                if (errorCode == 102000) {
                    showToast(R.string.device_not_exit);
                } else {
                    WidgetHelper.showErrorInfo(SeriesNumSearchActivity.this, errorCode);
                }
                finish();
            }

            @Override
            public void onNext(Object o) {
                dismissWaitingDialog();
                openActivity(ChooseDeviceModeActivity.class, getIntent().getExtras(), true);
            }
        });
    }
}
