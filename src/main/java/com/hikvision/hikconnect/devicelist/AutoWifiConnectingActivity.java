package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;


/**
 * Adds the device of the serial number passed on ("SerialNo") to the account on the cloud, fetches
 * it into the account's device list and opens AutoWifiSuccessActivity, which names it and sets its
 * domain and login. A refused add is shown and the screen closes.
 */
public class AutoWifiConnectingActivity extends BaseActivity {
    private static final String TAG = AutoWifiConnectingActivity.class.getName();
    private String serialNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serialNo = SeriesNumSearchActivity.showSerialNo(this);
        Observable<Object> request = BizFactory.create(IDeviceBiz.class).addDevice(serialNo).compose(Utils.applySchedulers());
        request.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitingDialog();
                // 105000: an account already holds the device.
                if (((VideoGoNetSDKException) e).getErrorCode() == 105000) {
                    showToast(R.string.auto_wifi_device_added_already);
                } else {
                    showToast(R.string.auto_wifi_add_device_failed2);
                }
                finish();
            }

            @Override
            public void onNext(Object o) {
                new GetDeviceTask().execute();
            }
        });
    }

    /** Fetches the added device with its cameras into the account's device list, which AutoWifiSuccessActivity reads. */
    final class GetDeviceTask extends HikAsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                CameraMgtCtrl.refreshCameraInfo(serialNo);
                return true;
            } catch (BaseException e) {
                LogUtil.error(TAG, e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissWaitingDialog();
            if (result) {
                Intent intent = new Intent(AutoWifiConnectingActivity.this, AutoWifiSuccessActivity.class);
                intent.putExtra("password", getIntent().getStringExtra("password"));
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", serialNo);
                startActivity(intent);
            } else {
                showToast(R.string.auto_wifi_add_device_failed2);
            }
            finish();
        }
    }
}
