/*
 * Lists the user's favorite channels as device or camera rows. setFavorites resolves each
 * ChannelRef against the local device manager or the cloud device and camera managers, and fills
 * two parallel lists. items holds the resolved object that onBindViewHolder draws, and favorites
 * holds the ref whose ids are reported on click. The two lists must keep the same length and
 * order, because binding reads both at the same position. Every row uses one layout and one holder
 * type.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelRef;
import unnamed.LocalDeviceManager2;
import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = FavoriteAdapter.class.getName();

    private final Context context;
    /**
     * Resolved row objects: LocalDevice, LocalChannel, DeviceInfoEx or CameraInfoEx, each at the
     * same index as its ref in favorites.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Refs that produced a row, kept at the same index as their item in items.
     */
    private List<ChannelRef> favorites = new ArrayList<>();
    ItemClickListener listener;

    public FavoriteAdapter(Context context){
        this.context = context;
        // The list is already empty here, so getItemCount returns 0 until setFavorites is called.
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type is used, so the viewType argument is ignored.
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.manage_device_listview_item, null));
        return deviceViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Reads the ref at the same position, which relies on setFavorites keeping favorites
        // aligned with items.
        final ChannelRef channelRef = favorites.get(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    // Local refs (deviceType 0) report their database id as a decimal string and
                    // cloud refs (deviceType 1) report their serial; other types report nothing.
                    // Returning true stops a tap from also firing after a long press.
                    if (channelRef.deviceType == 0) {
                        listener.onFavoriteClick(String.valueOf(channelRef.deviceDbId), channelRef.channelNo);
                    } else if (channelRef.deviceType == 1) {
                        listener.onFavoriteClick(channelRef.deviceSerial, channelRef.channelNo);
                    }
                }
                return true;
            }
        });
        // A tap reports exactly the same values as the long press above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (channelRef.deviceType == 0) {
                        listener.onFavoriteClick(String.valueOf(channelRef.deviceDbId), channelRef.channelNo);
                    } else if (channelRef.deviceType == 1) {
                        listener.onFavoriteClick(channelRef.deviceSerial, channelRef.channelNo);
                    }
                }
            }
        });
        if (item instanceof LocalDevice) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            LocalDevice device = (LocalDevice) item;
            deviceViewHolder.deviceIcon.setImageResource(getDeviceIconRes(device));
            deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
            deviceViewHolder.deviceName.setText(device.getName());

            // The info line shows the first channel's name, so a LocalDevice row needs at least
            // one channel in its list.
            LocalChannel c = device.getChannelList().get(0);
            deviceViewHolder.deviceInfo.setText(c.name);
        } else if (item instanceof LocalChannel) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            LocalChannel localChannel = (LocalChannel) item;
            // The parent device is fetched by the channel's deviceId and used without a null
            // check, so it must still exist in the manager when the row binds.
            LocalDevice device = LocalDeviceManager2.getInstance().getDevice(localChannel.deviceId);
            deviceViewHolder.deviceIcon.setImageResource(getDeviceIconRes(device));
            deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
            deviceViewHolder.deviceName.setText(device.getName());
            deviceViewHolder.deviceInfo.setText(localChannel.getDisplayName());
        } else if (item instanceof DeviceInfoEx) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            DeviceInfoEx deviceInfoEx = (DeviceInfoEx) item;
            deviceViewHolder.deviceIcon.setImageResource(deviceInfoEx.getIconRes(deviceInfoEx.isOnline()));
            deviceViewHolder.deviceName.setText(deviceInfoEx.getDeviceName());
            if (deviceInfoEx.isShared() && !TextUtils.isEmpty(deviceInfoEx.shareSource)) {
                deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                deviceViewHolder.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfoEx.shareSource);
            } else if (deviceInfoEx.sharing) {
                deviceViewHolder.deviceInfo.setText(R.string.sharing);
                deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
            } else {
                deviceViewHolder.deviceInfo.setVisibility(View.GONE);
            }
        } else if (item instanceof CameraInfoEx) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            CameraInfoEx cameraInfoEx = (CameraInfoEx) item;
            deviceViewHolder.deviceIcon.setImageResource(cameraInfoEx.isOnline() ? R.drawable.channel_online : R.drawable.channel_offline);
            deviceViewHolder.deviceName.setText(cameraInfoEx.getCameraName());

            // The shared status comes from the parent device, looked up by serial, which must
            // exist. The sharing flag comes from the camera itself.
            DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDevice(cameraInfoEx.getDeviceSerial());
            if (deviceInfoEx.isShared() && !TextUtils.isEmpty(deviceInfoEx.shareSource)) {
                deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                deviceViewHolder.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfoEx.shareSource);
            } else if (cameraInfoEx.isSharing()) {
                deviceViewHolder.deviceInfo.setText(R.string.sharing);
                deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
            } else {
                deviceViewHolder.deviceInfo.setVisibility(View.GONE);
            }
        } else {
            // Unknown item types leave the recycled views as they were and skip hiding the arrow
            // below.
            return;
        }
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        // Favorite rows never show the right arrow; it is hidden for each of the four handled
        // types.
        deviceViewHolder.rightArrow.setVisibility(View.GONE);
    }

    /**
     * Multi-channel devices use channel icons and single-channel devices use the ipc icons, with
     * online state picking the variant. For example, an offline device with 4 channels gets
     * channel_offline.
     */
    private static int getDeviceIconRes(LocalDevice device) {
        if (device.getChannelCount() > 1) {
            return device.isOnline() ? R.drawable.channel_online : R.drawable.channel_offline;
        } else {
            return device.isOnline() ? R.drawable.ipc_online : R.drawable.ipc_offline;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds items from the given list and keeps the refs that produced a row. Local refs are looked up by
     * db id, and more than one camera yields a channel row, otherwise a device row. Cloud refs are
     * looked up by serial: more than one camera yields a camera row if that camera is found,
     * exactly one yields a device row, and zero yields nothing. Refs whose device is not found are
     * skipped.
     */
    public final void setFavorites(ArrayList<ChannelRef> favorites) {
        // A new list is made instead of clearing the old one, and only refs that add a row are
        // copied into it. The caller's list is only iterated.
        this.favorites = new ArrayList<>();
        items.clear();
        for (ChannelRef item : favorites) {
            // Comparing the size after the branches with this count shows whether the ref produced
            // a row. For example, the refs [local device with 2 cameras, missing cloud device,
            // cloud device with 1 channel] give items [that channel, the cloud device] and
            // favorites [first ref, third ref].
            int before = items.size();
            LogUtil.log(TAG, "item: getDeviceSerial:" + item.deviceSerial + ",getChannelNo" + item.channelNo + ",getChannelType" + item.channelType + ",getDeviceDBId" + item.deviceDbId + ",getDeviceType" + item.deviceType + ",getDeviceType" + item.deviceType);
            if (item.deviceType == 0) {
                LocalDevice lDevice = LocalDeviceManager2.getInstance().getDevice(item.deviceDbId);
                if (lDevice != null) {
                    if (lDevice.getCameraCount() > 1) {
                        LocalChannel lChannel = lDevice.getChannel(item.channelType, item.channelNo);
                        items.add(lChannel);
                    } else {
                        items.add(lDevice);
                    }
                }
            } else if (item.deviceType == 1) {
                DeviceInfoEx deviceInfoEx = DeviceInfoManager.getInstance().getDevice(item.deviceSerial);
                if (deviceInfoEx != null) {
                    if (deviceInfoEx.getChannelCount() > 1) {
                        CameraInfoEx cameraInfoEx = CameraInfoManager.getInstance().getCamera(item.deviceSerial, item.channelNo);
                        if (cameraInfoEx != null) {
                            items.add(cameraInfoEx);
                        }
                    } else if (deviceInfoEx.getChannelCount() == 1) {
                        items.add(deviceInfoEx);
                    }
                }
            }
            if (items.size() > before) {
                this.favorites.add(item);
            }
        }
        // Redraws the whole list, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.devicemanager_device_icon)
        ImageView deviceIcon;
        @Bind(R.id.devicemanager_put_away_icon)
        ImageView rightArrow;
        @Bind(R.id.devicemanager_device_name)
        TextView deviceName;
        @Bind(R.id.devicemanager_device_info)
        TextView deviceInfo;

        DeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mediaId is either the local database id as a decimal string or the cloud serial, chosen by
     * deviceType in onBindViewHolder.
     */
    interface ItemClickListener {
        void onFavoriteClick(String mediaId, int channelNo);
    }
}
