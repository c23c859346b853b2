/*
 * Tracks which camera channels a user picks for a favorite, on top of a list of channels already
 * chosen elsewhere that are left out of picking. The constructor refreshes every cloud and local
 * device; after that, list taps arrive through onItemChecked for a whole device and
 * onChannelChecked for one channel. These toggle each channel's favorite-selected flag and mirror
 * it in selectedChannels. The external and selected lists together are capped at 32, and a device
 * tap that would pass the cap selects only as many channels as still fit. Every device-level step
 * works on getUnselectedChannels, which gives the device's channels minus those in the external
 * list. submitSelection hands the external list, extended with the picks, to a
 * ChannelResultCallback.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.cameralist.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.racsecurity.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏通道选择器
 * <p/>
 * 该选择器用于收藏通道管理场景，实现了ChannelSelectionManager接口。
 */
public final class FavoriteChannelSelector implements ChannelSelectionManager {
    // 上下文对象
    private Context context;
    // 通道列表Presenter，用于管理通道列表UI
    private ChannelListFragmentContact.ChannelListPresenter contact;

    // 数据源对象
    private ChannelListFragmentPresent presenter;
    // 外部传入的通道列表，其中的通道不再参与选择
    private List<CameraChannel> externalList;
    // 已选中的通道列表，用户当前选择的通道
    private List<CameraChannel> selectedChannels;

    /**
     * Starts with empty selected and external lists, so filtering and the cap work before
     * setChannelList is ever called; the device refresh runs as part of construction.
     */
    public FavoriteChannelSelector(Context context, ChannelListFragmentContact.ChannelListPresenter presenter1, ChannelListFragmentPresent presenter2) {
        // 初始化上下文
        this.context = context;
        // 初始化presenter
        this.presenter = presenter2;
        this.contact = presenter1;

        // 初始化已选择列表
        selectedChannels = new ArrayList<>();
        externalList = new ArrayList<>();

        // 刷新设备列表
        refreshDevices();
    }

    @Override
    public final void restoreSelection(ArrayList<CameraChannel> restoreList) {
    }

    @Override
    public final void submitSelection(ChannelInfo mChannelInfo) {
        // 如果有回调，将外部列表与选中的通道一并传递给回调
        if (mChannelInfo != null) {
            // Appends the picks into the stored external list itself, so the callback gets the
            // earlier channels followed by the new ones in one list, and that stored list keeps
            // the added entries afterwards.
            externalList.addAll(selectedChannels);
            ((ChannelResultCallback) mChannelInfo).onResult(externalList);
        }
    }

    @Override
    public final List<Object> filterDevices(List<Object> deviceList) {
        // Non-device items pass through unchanged; a device is kept only if at least one of its
        // channels is outside the external list, e.g. a 4-channel device whose 4 channels are all
        // external is dropped.
        List<Object> newChannelList = new ArrayList<>();
        // 过滤展示列表，只显示有通道的设备
        for (Object device : deviceList) {
            if (device instanceof IDeviceInfo) {
                IDeviceInfo deviceInfo = (IDeviceInfo) device;
                // 检查设备是否有通道且存在不在外部列表中的通道
                if (deviceInfo.getChannelCount() > 0 && getUnselectedChannels(deviceInfo).size() > 0) {
                    newChannelList.add(device);
                }
            } else {
                newChannelList.add(device);
            }
        }
        return newChannelList;
    }

    @Override
    public final void addDevices(List<Object> displayList) {
    }

    /**
     * Channels count as the same when id, number and state all match, and an older matching entry
     * is replaced by this instance so this call adds no duplicate. Breaking right after remove
     * stops the loop before it would advance over the changed list and throw
     * ConcurrentModificationException.
     */
    private void selectChannel(CameraChannel channel) {
        channel.setFavoriteSelected(true);
        // 如果通道已存在于选中列表，先移除再添加（更新状态）
        for (CameraChannel selectedChannel : selectedChannels) {
            if (channel.getChannelId().equals(selectedChannel.getChannelId()) && channel.getChannelNo() == selectedChannel.getChannelNo() && channel.getChannelState() == selectedChannel.getChannelState()) {
                selectedChannels.remove(selectedChannel);
                break;
            }
        }
        selectedChannels.add(channel);
    }

    /**
     * Clears the flag even when no entry matches; removes at most one entry, found by the same id,
     * number and state key as selectChannel.
     */
    private void deselectChannel(CameraChannel channel) {
        channel.setFavoriteSelected(false);
        for (CameraChannel selectedChannel : selectedChannels) {
            if (channel.getChannelId().equals(selectedChannel.getChannelId()) && channel.getChannelNo() == selectedChannel.getChannelNo() && channel.getChannelState() == selectedChannel.getChannelState()) {
                selectedChannels.remove(selectedChannel);
                break;
            }
        }
    }

    @Override
    public final void onItemChecked(Object item, ChannelListFragmentContact.ChannelListPresenter presenter) {
        boolean exceeded = false;

        // ================= 限制选中数量 =================
        // 设备选择
        if (item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            FavoriteManager favoriteManager = FavoriteManager.getInstance();
            favoriteManager.loadFavorite(FavoriteSettingActivity.favoriteId);

            // The cap check runs only when none of the device's non-external channels is selected
            // yet. Example: 10 external, 15 selected and a device with 10 free channels gives 35 >
            // 32, so remainingCount is 32 - 25 = 7 and the first 7 unflagged channels in list
            // order are selected.
            if (!hasSelected(deviceInfo) && this.externalList.size() + this.selectedChannels.size() + getUnselectedChannels(deviceInfo).size() > 32) {
                Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 32));
                exceeded = true;
                List<CameraChannel> channels = getUnselectedChannels(deviceInfo);
                int remainingCount = 32 - (this.selectedChannels.size() + this.externalList.size());
                int added = 0;

                for (CameraChannel channel : channels) {
                    if (remainingCount == added) {
                        break;
                    }
                    if (!channel.isFavoriteSelected()) {
                        selectChannel(channel);
                        added++;
                    }
                }
            }
        }

        // After a partial fill the device flag is left untouched and the toggle below is skipped;
        // only the list view and counter are refreshed.
        if (exceeded) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.selectedChannels.size());
            return;
        }
        // ================= 限制选中数量 =================

        if (item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            // 切换设备的选中状态，并同步到各通道
            deviceInfo.setFavoriteSelected(!hasSelected(deviceInfo));
            for (CameraChannel channel : getUnselectedChannels(deviceInfo)) {
                channel.setFavoriteSelected(deviceInfo.isFavoriteChecked());
                if (deviceInfo.isFavoriteChecked()) {
                    selectChannel(channel);
                } else {
                    deselectChannel(channel);
                }
            }
        }

        presenter.refreshChannels();
        presenter.updateSelectCount(this.selectedChannels.size());
    }

    @Override
    public final void onChannelChecked(IDeviceInfo deviceInfo, int channelIndex, ChannelListFragmentContact.ChannelListPresenter presenter) {
        // channelIndex indexes the device's non-external channels, not its full channel list, so
        // it must match the position in the filtered view.
        boolean exceeded = false;

        // ================= 限制选中数量 =================
        CameraChannel channel = getUnselectedChannels(deviceInfo).get(channelIndex);
        // Only turning a channel on is refused: with 32 already counted across the external and
        // selected lists a further check is blocked, while unchecking always goes through.
        if (null != channel && !channel.isFavoriteSelected() && this.selectedChannels.size() + this.externalList.size() >= 32) {
            Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 32));
            exceeded = true;
        }

        if (exceeded) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.selectedChannels.size());
            return;
        }
        // ================= 限制选中数量 =================
        channel.setFavoriteSelected(!channel.isFavoriteSelected());
        if (channel.isFavoriteSelected()) {
            selectChannel(channel);
        } else {
            deselectChannel(channel);
        }

        presenter.refreshChannels();
        presenter.updateSelectCount(this.selectedChannels.size());
    }

    @Override
    public final void setChannelList(List<CameraChannel> channelList) {
        // A null argument becomes an empty list so later size() calls and loops do not fail.
        externalList = channelList != null ? channelList : new ArrayList<CameraChannel>();
    }

    @Override
    public final List<CameraChannel> getSelectedChannels() {
        // Returns the live list, not a copy, so callers see later changes and any change they make
        // alters the selection.
        return selectedChannels;
    }

    @Override
    public final void clearSelection() {
        // Walks local devices then cloud devices and unflags each favorite-selected channel,
        // dropping its matching entry from selectedChannels.
        List<Object> displayList = new ArrayList<>();
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getLocalDevices();
        List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceInfos();
        displayList.addAll(localDeviceList);
        displayList.addAll(cloudDeviceList);

        for (Object deviceInfo : displayList) {
            for (CameraChannel channel : ((IDeviceInfo) deviceInfo).getChannels()) {
                if (channel.isFavoriteSelected()) {
                    channel.setFavoriteSelected(false);
                    deselectChannel(channel);
                }
            }
        }
    }

    // ==================== 辅助方法 ====================

    private boolean hasSelected(IDeviceInfo deviceInfo) {
        // Reports true as soon as any non-external channel carries the favorite flag; a device
        // with no such channels reports false.
        for (CameraChannel channel : getUnselectedChannels(deviceInfo)) {
            if (channel.isFavoriteSelected()) {
                return true;
            }
        }
        return false;
    }

    private List<CameraChannel> getUnselectedChannels(IDeviceInfo deviceInfo) {
        return getUnselectedChannels(deviceInfo, externalList);
    }

    /**
     * 获取设备中不在外部列表里的通道
     */
    public static List<CameraChannel> getUnselectedChannels(IDeviceInfo deviceInfo, List<CameraChannel> externalList) {
        // With a null external list the device's own channel list is returned as is; otherwise a
        // new list holds each channel whose number and id match no external entry. Unlike
        // selectChannel, state is not part of this match.
        List<CameraChannel> channels = deviceInfo.getChannels();

        if (externalList != null) {
            List<CameraChannel> newChannels = new ArrayList<>();
            for (CameraChannel channel : channels) {
                boolean found = false;
                for (CameraChannel selected : externalList) {
                    if (selected.getChannelNo() == channel.getChannelNo() && selected.getChannelId().equals(channel.getChannelId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    newChannels.add(channel);
                }
            }
            channels = newChannels;
        }

        return channels;
    }

    /**
     * Calls refresh on every cloud and local device; each manager entry is cast to IDeviceInfo.
     */
    private static void refreshDevices() {
        List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceInfos();
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getLocalDevices();
        ArrayList<Object> displayList = new ArrayList<>();
        displayList.addAll(cloudDeviceList);
        displayList.addAll(localDeviceList);
        for (Object deviceInfo : displayList) {
            ((IDeviceInfo) deviceInfo).refresh();
        }
    }
}
