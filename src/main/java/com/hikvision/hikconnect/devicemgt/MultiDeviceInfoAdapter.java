/*
 * Shows a device's channels as a read-only list, where each row gives the channel name, an offline
 * label and an icon for whether the channel is displayed. Rows come from cameraInfos, which starts
 * empty. A tap hands that row's CameraInfoEx to onItemClickListener when one is set.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

public class MultiDeviceInfoAdapter extends RecyclerView.Adapter {
    private static final String TAG = MultiDeviceInfoAdapter.class.getName();

    private final Context context;
    private final DeviceInfoEx deviceInfo;
    List<CameraInfoEx> cameraInfos = new ArrayList<>();
    /**
     * May stay null; it is checked on each tap, so rows bound earlier still report clicks once it
     * is set.
     */
    OnItemClickListener onItemClickListener;

    interface OnItemClickListener{
        void onItemClick(CameraInfoEx cameraInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.multi_chanel_device_info_item, null);
       return new DeviceViewHolder(view);
    }

    public MultiDeviceInfoAdapter(Context context, DeviceInfoEx deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        cameraInfos.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        final CameraInfoEx cameraInfo = cameraInfos.get(position);
        // The status label shows only for offline channels and is GONE otherwise, so online rows
        // reserve no space for it.
        if(cameraInfo.isOnline()){
            deviceViewHolder.status.setVisibility(View.GONE);
        }else {
            deviceViewHolder.status.setVisibility(View.VISIBLE);
        }
        deviceViewHolder.chanelName.setText(cameraInfo.getCameraName());
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if(cameraInfo.isDisplayed()){
            deviceViewHolder.hidShowImg.setImageResource(R.drawable.show_2x);
        }else {
            deviceViewHolder.hidShowImg.setImageResource(R.drawable.hidden_2x);
        }
        // A new listener is set on every bind, replacing the one from the row's previous item and
        // capturing this position's CameraInfoEx.
        deviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(cameraInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cameraInfos.size();
    }




    public static class DeviceViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.chanel_name)
        TextView chanelName;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.hide_show_img)
        ImageView hidShowImg;
        DeviceViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
