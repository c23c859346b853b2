/*
 * Binds each CameraInfoEx to a recycled EditText row and keeps a text watcher on the holder that
 * writes typed text back with setCameraName. The caller then reads the edited names from the same
 * list. setMode rebinds every row so the enabled state changes all at once.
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

import com.hikvision.hikconnect.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel names of a shared device's settings screen, one row per copy in cameraInfoList.
 * Mode 0 shows the names; mode 1 lets them be edited, each row writing into its copy.
 */
public class ShareSettingMultiChanelsInfoAdapter extends RecyclerView.Adapter<ShareSettingMultiChanelsInfoAdapter.ChannelViewHolder> {
    private final Context context;
    final DeviceInfoEx deviceInfo;
    /**
     * Starts empty, so no rows show until entries are added to this list or it is replaced.
     */
    List<CameraInfoEx> cameraInfoList = new ArrayList<CameraInfoEx>();
    /**
     * Defaults to 0, so names are read-only until setMode(1).
     */
    private int mode;

    public ShareSettingMultiChanelsInfoAdapter(Context context, DeviceInfoEx deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    /** 0 shows the names, 1 edits them. */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.multi_chanel_device_info_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        final CameraInfoEx cameraInfo = cameraInfoList.get(position);
        // Detaching first matters on a recycled row: otherwise the setText below would fire the
        // previous item's watcher and write this name into that other CameraInfoEx.
        if (holder.watcher != null) {
            holder.nameEdt.removeTextChangedListener(holder.watcher);
        }
        holder.nameEdt.setText(cameraInfo.getCameraName());
        // Every mode other than 1, such as 0 or 2, disables the field.
        holder.nameEdt.setEnabled(mode == 1);
        // A new watcher per bind captures this position's cameraInfo.
        holder.watcher = new TextWatcher() {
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
        // Attached only after setText, so filling in the stored name does not itself call
        // setCameraName.
        holder.nameEdt.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return cameraInfoList.size();
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final EditText nameEdt;
        /**
         * The watcher now on nameEdt, null before the first bind.
         */
        TextWatcher watcher;

        ChannelViewHolder(View itemView) {
            super(itemView);
            nameEdt = (EditText) itemView.findViewById(R.id.edit_name);
        }
    }
}
