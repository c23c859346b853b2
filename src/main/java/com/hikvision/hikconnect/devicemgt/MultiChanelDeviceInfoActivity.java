package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.DeviceInfoManager;

/**
 * Information of a device with several channels (extra com.videogo.EXTRA_DEVICE_ID): its channels
 * through MultiDeviceInfoAdapter, and the edit button to MultiChanelDeviceInfoEditActivity. The
 * channel list is the device's own, shared with the edit screen, which writes the saved names back
 * into it; the rows are shown again on return.
 */
public class MultiChanelDeviceInfoActivity extends BaseActivity {
    public static List<CameraInfoEx> cameraInfoList;
    MultiDeviceInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_chanel_device_info_page);
        final String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        cameraInfoList = deviceInfo.getCameraInfoList();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.kDeviceInfo);
        titleBar.addBackButton();
        titleBar.addRightButton(R.drawable.device_edit_s, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
                openActivity(MultiChanelDeviceInfoEditActivity.class, bundle, false);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiDeviceInfoAdapter(this, deviceInfo);
        adapter.cameraInfos = cameraInfoList;
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
