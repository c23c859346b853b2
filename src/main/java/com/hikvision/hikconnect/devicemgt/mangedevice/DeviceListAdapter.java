/*
 * Shows favorites, local devices and cloud devices in one RecyclerView list, with a title row
 * above each section. loadItems fills a single mixed list from three manager singletons.
 * getItemViewType splits that list into header rows (GroupTitle, type 0) and device rows (type 1),
 * and onBindViewHolder picks the display from the item's runtime class. Taps and long presses go
 * to the ActionListener, which the owner assigns directly to the package-private field. refresh
 * must be called after the data changes so the list is rebuilt and redrawn.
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
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;
import unnamed.DeviceInfoManager;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Rows in display order: GroupTitle headers followed by FavoriteGroup, LocalDevice or
     * DeviceInfoEx items. Adapter positions index straight into this list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Null until the owner sets it. Each callback path checks for null first, so events raised
     * before then are dropped.
     */
    ActionListener listener;

    public DeviceListAdapter(Context context) {
        this.context = context;
        // The listener is still null here, so onEmptyStateChanged is not sent for this first load;
        // only later refresh calls report the empty state.
        loadItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                TitleViewHolder titleViewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.manage_device_listview_title_item, null));
                // The QR code click is wired once per holder at creation, because it does not
                // depend on the bound position.
                titleViewHolder.qrcodeInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onQrcodeClick();
                        }
                    }
                });
                holder = titleViewHolder;
                break;
            case 1:
                holder = new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.manage_device_listview_item, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            GroupTitle title = (GroupTitle) items.get(position);
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

            titleViewHolder.titleName.setText(title.title);
            // The QR code area appears only on the header whose text equals the localized LOCAL
            // group title. Headers are therefore matched by their displayed string, not by their
            // group.
            if (context.getString(DeviceGroup.LOCAL.titleResId).equals(title.title)) {
                titleViewHolder.qrcodeInfo.setVisibility(View.VISIBLE);
            } else {
                titleViewHolder.qrcodeInfo.setVisibility(View.GONE);
            }

        } else if (holder instanceof DeviceViewHolder) {
            // Listeners are set again on every bind because holders are reused for other
            // positions. The captured final item ties each listener to the row's current object.
            final Object item = items.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeviceClick(item);
                    }
                }
            });
            // Returning true consumes the long press, so the plain click listener does not fire as
            // well. The item's class picks which typed callback is used.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        if (item instanceof FavoriteGroup) {
                            listener.onCollectionClick((FavoriteGroup) item);
                        } else if (item instanceof LocalDevice) {
                            listener.onLocalDeviceClick((LocalDevice) item);
                        } else if (item instanceof DeviceInfoEx) {
                            listener.onCloudDeviceClick((DeviceInfoEx) item);
                        }
                    }
                    return true;
                }
            });

            if (item instanceof FavoriteGroup) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
                FavoriteGroup favoriteGroup = (FavoriteGroup) item;
                deviceViewHolder.deviceIcon.setImageResource(R.drawable.collect_favorite);
                // Favorite groups show only their name. The info line is hidden because the
                // recycled holder may still show a device's info from an earlier bind.
                deviceViewHolder.deviceInfo.setVisibility(View.GONE);
                deviceViewHolder.deviceName.setText(favoriteGroup.name);
                deviceViewHolder.deviceName.setTextColor(context.getResources().getColor(R.color.text_black));
            } else if (item instanceof LocalDevice) {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
                LocalDevice device = (LocalDevice) item;
                deviceViewHolder.deviceIcon.setImageResource(device.getIconRes(device.isOnline()));
                deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                deviceViewHolder.deviceName.setText(device.getName());
                // The name colour shows online state: text_black when online, c5 otherwise.
                deviceViewHolder.deviceName.setTextColor(context.getResources().getColor(device.isOnline() ? R.color.text_black : R.color.c5));

                // Builds a line such as "<mode>: <address>:8000, <channel label>:4" for an
                // IP_DOMAIN device with four channels. The channel count part is appended for
                // every registration mode.
                StringBuilder sb = new StringBuilder();
                switch (device.regMode) {
                    case IP_DOMAIN:
                        sb.append(device.regMode.getModeStr()).append(": ").append(device.ipDomainAddress).append(":").append(device.port);
                        break;
                    case IPSERVER:
                        sb.append(device.regMode.getModeStr()).append(": ").append(device.serverAddress).append("(").append(device.domain).append(")");
                        break;
                    case DDNS:
                        sb.append("Domain").append(": ").append(device.domain);
                        break;
                    default:
                        break;
                }
                sb.append(", ").append(context.getString(R.string.kChannelNum)).append(":").append(device.getChannelList().size());
                deviceViewHolder.deviceInfo.setText(sb.toString());
            } else if (item instanceof DeviceInfoEx){
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
                DeviceInfoEx deviceInfoEx = (DeviceInfoEx) item;
                deviceViewHolder.deviceIcon.setImageResource(deviceInfoEx.getIconRes(deviceInfoEx.isOnline()));
                deviceViewHolder.deviceName.setText(deviceInfoEx.getDeviceName());
                deviceViewHolder.deviceName.setTextColor(context.getResources().getColor(deviceInfoEx.isOnline() ? R.color.text_black : R.color.c5));

                // A shared device with a known source shows where it came from. This check comes
                // first, so a device that is both shared and sharing shows the source text.
                if (deviceInfoEx.isShared() && !TextUtils.isEmpty(deviceInfoEx.shareSource)) {
                    deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                    deviceViewHolder.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfoEx.shareSource);
                } else if (deviceInfoEx.sharing) {// 分享设备
                    deviceViewHolder.deviceInfo.setText(R.string.sharing);
                    deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                } else {
                    deviceViewHolder.deviceInfo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay consistent with the two cases in onCreateViewHolder: headers are type 0 and
        // every other item is type 1.
        return items.get(position) instanceof GroupTitle ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void loadItems() {
        // The section order is fixed: favorites, then local devices, then cloud devices, and each
        // header is added only when its list has entries. For example, 2 favorites, no local
        // devices and 3 cloud devices give 7 rows, with headers at positions 0 and 3.
        items.clear();
        ArrayList<FavoriteGroup> collections = FavoriteManager.getInstance().getFavoriteGroups();
        if (collections != null && collections.size() > 0) {
            items.add(new GroupTitle(context.getResources().getString(DeviceGroup.Collection.titleResId)));
            items.addAll(collections);
        }

        ArrayList<LocalDevice> localDevices = LocalDeviceManager2.getInstance().getDevices();
        if (localDevices != null && localDevices.size() > 0) {
            items.add(new GroupTitle(context.getResources().getString(DeviceGroup.LOCAL.titleResId)));
            items.addAll(localDevices);
        }
        List<DeviceInfoEx> cloudDevices = DeviceInfoManager.getInstance().getDevices();
        // Unlike the two lists above, the cloud list is not checked for null, so the manager must
        // return a list here.
        if (cloudDevices.size() > 0) {
            items.add(new GroupTitle(context.getResources().getString(DeviceGroup.Cloud_Device.titleResId)));
            items.addAll(cloudDevices);
        }

        // call back empty state
        if (listener != null) {
            // Reports true only when all three sources were empty or null, since no header is
            // added for an empty section.
            listener.onEmptyStateChanged(items.isEmpty());
        }
    }

    public final void refresh() {
        loadItems();
        // A full data-set change is signalled because rows may be added, removed or moved between
        // sections.
        notifyDataSetChanged();
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.qrcode_info_lly)
        View qrcodeInfo;
        @Bind(R.id.title_name)
        TextView titleName;

        TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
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
     * Marks header rows. getItemViewType and onBindViewHolder tell headers apart from device items
     * by class alone.
     */
    static final class GroupTitle {
        String title;
        public GroupTitle(String title) {
            this.title = title;
        }
    }
    
    /**
     * onDeviceClick receives the raw row item on a tap, while long presses go to the typed
     * callbacks instead.
     */
    interface ActionListener {
        void onDeviceClick(Object item);
        void onQrcodeClick();
        void onCollectionClick(FavoriteGroup item);
        void onLocalDeviceClick(LocalDevice localDevice);
        void onCloudDeviceClick(DeviceInfoEx cloudDevice);
        void onEmptyStateChanged(boolean isEmpty);
    }
    
    /**
     * Section titles as string resources. The private titleResId is read directly by the enclosing
     * adapter, which Java allows inside one top-level class.
     */
    enum DeviceGroup {
        Collection(R.string.decice_manage_collection),
        LOCAL(R.string.decice_manage_local_device),
        Cloud_Device(R.string.decice_manage_local_hik_Connect);
        DeviceGroup(int titleResId) {
            this.titleResId = titleResId;
        }
        private int titleResId;
    }
}
