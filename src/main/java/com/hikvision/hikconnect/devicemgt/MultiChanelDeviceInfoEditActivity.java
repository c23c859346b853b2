/*
 * Lets the user rename a multi-channel device and each of its channels, then saves all names in
 * one batchUpdateName call. onCreate looks up the device by the id in the intent and takes the
 * channel list held statically by MultiChanelDeviceInfoActivity. It hands that list to
 * MultiDeviceInfoEditAdapter, which edits copies rather than the shared objects. Only when the
 * call succeeds are the new names written to the device and the shared list, a
 * RefreshChannelListViewEvent posted and the screen closed.
 */
package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceInfoManager;

public class MultiChanelDeviceInfoEditActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.name_text)
    EditText    mDeviceName;

    /**
     * 设备信息
     */
    DeviceInfoEx deviceInfo;
    /**
     * Same list object as MultiChanelDeviceInfoActivity.cameraInfoList; it is changed only in
     * onNext, so a failed or abandoned save leaves its names untouched.
     */
    List<CameraInfoEx> cameraInfos;
    MultiDeviceInfoEditAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_chanel_device_info_edit_page);
        ButterKnife.bind(this);
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // The device must already be known to DeviceInfoManager, since deviceInfo is used below
        // without a null check.
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        cameraInfos = MultiChanelDeviceInfoActivity.cameraInfoList;
        mTitleBar.setTitle(R.string.kEditDevice);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.addRightButton(R.drawable.device_save_s, 0, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (!ConnectionDetector.isNetworkAvailable(MultiChanelDeviceInfoEditActivity.this)) {
                    showToast(R.string.offline_warn_text);
                    return;
                }

                final String deviceId = deviceInfo.getDeviceId();
                final String name = mDeviceName.getText().toString();

                // TextUtils.isEmpty rejects only null or "", so a name of spaces still passes.
                if(TextUtils.isEmpty(name)){
                    showToast(R.string.kErrorDeviceNameNull);
                    return;
                }

                // 每项为 通道号#通道名称
                List<String> chanelNameList = new ArrayList<>();
                // Reads the adapter's copies, which hold what the user typed; the first empty
                // channel name aborts the whole save before the waiting dialog appears.
                if(adapter.cameraInfos != null && adapter.cameraInfos.size() >0 ){
                    for(CameraInfoEx camera : adapter.cameraInfos){
                        if(TextUtils.isEmpty(camera.getCameraName())){
                            showToast(R.string.kErrorDeviceNameNull);
                            return;
                        }
                        chanelNameList.add(camera.getChannelNo() +  "#" + camera.getCameraName());
                    }
                }
                showWaitingDialog();
                // Joins entries with commas and no trailing separator, e.g. channel 1 "Front" and
                // channel 2 "Back" give "1#Front,2#Back"; with no channels the string is empty.
                StringBuilder chanelSb = new StringBuilder();
                for(int i =0; i <chanelNameList.size();i++ ){
                    if(i != 0){
                        chanelSb.append(",");
                    }
                    chanelSb.append(chanelNameList.get(i));
                }
                Observable startTask = BizFactory.create(IDeviceBiz.class).batchUpdateName(name, deviceId, chanelSb.toString())
                        .compose(Utils.applySchedulers());

               startTask.subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure dismisses the dialog first; for SDK errors, two codes go
                        // to the ActivityUtils session and identity handlers and any other code is
                        // shown with the failure toast. Other exceptions get the plain failure
                        // toast.
                        dismissWaitingDialog();
                        if(e instanceof VideoGoNetSDKException) {
                            int code = ((VideoGoNetSDKException) e).getErrorCode();
                            switch (code) {
                                case 99997:
                                    ActivityUtils.handleSessionExpired(MultiChanelDeviceInfoEditActivity.this);
                                    break;
                                case 106002:
                                    ActivityUtils.handleIdentityInvalid(MultiChanelDeviceInfoEditActivity.this, null);
                                    break;
                                default:
                                    showErrorToast(R.string.detail_modify_fail, code);
                                    break;
                            }
                        }else{
                            showToast(R.string.detail_modify_fail);
                        }
                    }

                    @Override
                    public void onNext(Object obj) {
                        dismissWaitingDialog();
                        deviceInfo.setDeviceName(name);
                        // Copies edited names into the shared list by matching camera ids; an
                        // edited item with no match is skipped, and only names change.
                        if(adapter.cameraInfos != null && adapter.cameraInfos.size() >0) {
                            for (CameraInfoEx cameraInfoEx : adapter.cameraInfos){
                                for(CameraInfoEx loadInfo : cameraInfos){
                                    if(cameraInfoEx.getCameraId().equals(loadInfo.getCameraId())){
                                        loadInfo.setCameraName(cameraInfoEx.getCameraName());
                                        break;
                                    }
                                }
                            }
                        }
                        // Posted before finish so subscribers on the default EventBus can redraw
                        // their channel lists with the new names.
                        RefreshChannelListViewEvent refreshChannelListViewEvent = new RefreshChannelListViewEvent();
                        EventBus.getDefault().post(refreshChannelListViewEvent);
                        finish();
                    }
                });
            }
        });

        // Set before setText, so a stored device name longer than 50 characters is also cut to 50.
        mDeviceName.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(50)});
        mDeviceName.setText(deviceInfo.getDeviceName());

        mDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Filled last, after the save listener is registered; that listener reads adapter only on
        // a click, which comes after onCreate returns.
        adapter = new MultiDeviceInfoEditAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setCameraInfos(cameraInfos);
    }

}
