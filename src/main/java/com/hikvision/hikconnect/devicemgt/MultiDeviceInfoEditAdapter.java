/*
 * Lists a device's channels as editable name fields for MultiChanelDeviceInfoEditActivity.
 * setCameraInfos copies each channel's id, channel number and name into new CameraInfoEx objects.
 * Typing in a row writes into that row's copy, never into the list passed in. The activity reads
 * these copies when saving and matches them back to the originals by camera id.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;

import java.util.ArrayList;
import java.util.List;

public class MultiDeviceInfoEditAdapter  extends RecyclerView.Adapter {
    private static final String TAG = MultiDeviceInfoEditAdapter.class.getName();

    private final Context context;
    /**
     * Holds the copies; package-visible so the activity can read the edited names.
     */
    List<CameraInfoEx> cameraInfos = new ArrayList<>();


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.multi_chanel_device_info_edit_item, null);
        return new DeviceViewHolder(view);
    }

    public MultiDeviceInfoEditAdapter(Context context) {
        this.context = context;
        cameraInfos.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        final CameraInfoEx cameraInfo = cameraInfos.get(position);

        // Stores the full current text into this row's copy after each change, so edits survive
        // the row being scrolled off and recycled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cameraInfo.setCameraName(s.toString());
            }
        };

        // 复用的视图上可能还挂着上一项的监听，先移除
        if (deviceViewHolder.cameraNameEdt.getTag() != null) {
            deviceViewHolder.cameraNameEdt.removeTextChangedListener((TextWatcher) deviceViewHolder.cameraNameEdt.getTag());
        }
        deviceViewHolder.cameraNameEdt.setTag(textWatcher);
        deviceViewHolder.cameraNameEdt.setText(cameraInfo.getCameraName());
        // Added after setText, so loading the stored name does not trigger a write back.
        deviceViewHolder.cameraNameEdt.addTextChangedListener(textWatcher);

    }

    @Override
    public int getItemCount() {
        return cameraInfos.size();
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.edit_name)
        EditText cameraNameEdt;

        DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Clears, then copies only id, channel number and name, so later edits never touch the
     * caller's objects; a null list leaves the adapter empty.
     */
    public final void setCameraInfos(List<CameraInfoEx> cameraInfos) {
        this.cameraInfos.clear();
        if(cameraInfos != null){
            for(CameraInfoEx cameraInfoEx : cameraInfos){
                CameraInfoEx cameraInfo = new CameraInfoEx();
                cameraInfo.setCameraId(cameraInfoEx.getCameraId());
                cameraInfo.setChannelNo(cameraInfoEx.getChannelNo());
                cameraInfo.setCameraName( cameraInfoEx.getCameraName());
                this.cameraInfos.add(cameraInfo);
            }
            notifyDataSetChanged();
        }

    }
}
