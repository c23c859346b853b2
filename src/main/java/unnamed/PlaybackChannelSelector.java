/*
 * Manages a playback selection of at most 4 channels, marked with each channel's favorite-selected
 * flag. The constructor refreshes all devices, and restoreSelection re-selects channels that
 * appear in the list given to setChannelList, then empties that list. Each tap first passes
 * checkPlaybackPermission, then a cap check measured against the data-source presenter's
 * selection, and only then toggles channels, skipping any in state 3. getSelectedChannels rebuilds
 * its result by scanning every local and cloud device for flagged channels. submitSelection passes
 * selectedChannels to a PlaybackSource or a ChannelDataCallback.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.cameralist.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.racsecurity.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放通道选择器
 * <p/>
 * 该选择器用于回放通道管理场景，实现了ChannelSelectionManager接口。
 * 设计用于：
 * <p/>
 * - 回放场景
 */
public final class PlaybackChannelSelector implements ChannelSelectionManager {
    // 上下文对象
    private Context context;
    // 通道列表Presenter，用于管理通道列表UI
    private ChannelListFragmentContact.ChannelListPresenter contact;

    // 数据源对象
    private ChannelListFragmentPresent presenter;
    // 外部传入的通道列表，用于恢复选择
    private List<CameraChannel> externalList;
    // 已选中的通道列表，用户当前选择的通道
    private List<CameraChannel> selectedChannels;

    /**
     * Unlike the selected list, externalList starts null, so restoreSelection does nothing until
     * setChannelList supplies a non-empty list.
     */
    public PlaybackChannelSelector(Context context, ChannelListFragmentContact.ChannelListPresenter presenter1, ChannelListFragmentPresent presenter2) {
        // 初始化上下文
        this.context = context;
        // 初始化presenter
        this.presenter = presenter2;
        this.contact = presenter1;

        // 初始化已选择列表
        selectedChannels = new ArrayList<>();

        // 刷新设备列表
        refreshDevices();
    }

    @Override
    public final void restoreSelection(ArrayList<CameraChannel> restoreList) {
        // A null or empty external list gives nothing to match against, so every restoreList
        // channel is left unselected.
        if (externalList == null || externalList.size() == 0) {
            return;
        }

        // 遍历恢复列表，重新选中通道
        for (CameraChannel channel : restoreList) {
            for (CameraChannel selectedChannel : externalList) {
                // Channels match on id and number; type-1 channels match whatever their state,
                // while others are skipped when their state is 3.
                if (channel.getChannelType() == 1) {
                    // 类型为1的通道，通过通道ID和通道号匹配
                    if (selectedChannel.getChannelId().equals(channel.getChannelId()) && selectedChannel.getChannelNo() == channel.getChannelNo()) {
                        selectChannel(channel);
                        break;
                    }
                } else {
                    // 其他通道，通过通道ID和通道号匹配，且状态不为3
                    if (selectedChannel.getChannelId().equals(channel.getChannelId()) && selectedChannel.getChannelNo() == channel.getChannelNo() && channel.getChannelState() != 3) {
                        selectChannel(channel);
                        break;
                    }
                }
            }
        }

        // Clearing the stored list, which is the caller's own list from setChannelList, makes
        // restoring a one-time step: a second call returns early.
        externalList.clear();
    }

    @Override
    public final void submitSelection(ChannelInfo mChannelInfo) {
        // 如果有播放源处理接口，将选中的通道传递给处理接口
        if (mChannelInfo != null) {
            // The selection list itself, not a copy, goes to whichever of the two handler types
            // mChannelInfo is; any other type receives nothing.
            if (mChannelInfo instanceof PlaybackSource) {
                ((PlaybackSource) mChannelInfo).setSelectedChannels(selectedChannels);
            } else if (mChannelInfo instanceof ChannelDataCallback) {
                ((ChannelDataCallback) mChannelInfo).setSelectedChannels(selectedChannels);
            }
        }
    }

    @Override
    public final List<Object> filterDevices(List<Object> deviceList) {
        // Devices with no channels are dropped; non-device items, such as favorite groups, are
        // kept.
        List<Object> newChannelList = new ArrayList<>();
        // 过滤展示列表，只显示有通道的设备
        for (Object device : deviceList) {
            if (device instanceof IDeviceInfo) {
                IDeviceInfo deviceInfo = (IDeviceInfo) device;
                if (deviceInfo.getChannelCount() > 0) {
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
     * Returns true to block the tap. For a playback-restricted device only the first channel's
     * permission is read, and any value other than 1 shows a toast; non-device items always pass.
     */
    private boolean checkPlaybackPermission(Object item) {
        if (item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            CameraChannel selectedChannel = deviceInfo.getChannels().get(0);
            if (null != selectedChannel) {
                if (deviceInfo.isPlaybackRestricted()) {
                    if (selectedChannel.getPlaybackPermission() != 1) {
                        Utils.showToast(context, context.getResources().getString(R.string.no_playback_permission));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Marks the channel with the favorite flag, which getSelectedChannels and clearSelection scan
     * for, and replaces any entry matching on id, number and state.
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
        // A blocked tap only refreshes the view and counter; no flags change.
        if (checkPlaybackPermission(item)) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
            return;
        }

        boolean exceeded = false;

        // ================= 限制选中数量 =================
        // 设备选择
        if (item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            // The check counts the device's playback channels, e.g. 2 selected plus 3 playback
            // channels gives 5 > 4, but the partial fill walks all of the device's channels,
            // adding up to 2 that are unflagged and not in state 3.
            if (!deviceInfo.isPlaybackSelected() && this.presenter.getSelectedChannels().size() + deviceInfo.getPlaybackChannels().size() > 4) {
                Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 4));
                exceeded = true;
                selectUpTo(deviceInfo.getChannels());
            }
            // 收藏分组选择
        } else if (item instanceof FavoriteGroup) {
            FavoriteGroup favoriteGroup = (FavoriteGroup) item;

            // Groups are measured by their ref count, whether or not each ref resolves to a
            // channel or is already selected.
            if (!favoriteGroup.selected && this.presenter.getSelectedChannels().size() + favoriteGroup.getChannelRefs().size() > 4) {
                Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 4));
                exceeded = true;
                selectUpTo(favoriteGroup.getCameraChannels());
            }
        }
        if (exceeded) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
            return;
        }
        // ================= 限制选中数量 =================

        if (item instanceof IDeviceInfo) {

            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            // Toggles from isPlaybackSelected, then each playback channel not in state 3 follows
            // the device's isFavoriteChecked value; state-3 channels keep whatever flag they had.
            deviceInfo.setFavoriteSelected(!deviceInfo.isPlaybackSelected());

            for (CameraChannel channel : deviceInfo.getPlaybackChannels()) {
                if (channel.getChannelState() == 3) {
                    continue;
                }
                channel.setFavoriteSelected(deviceInfo.isFavoriteChecked());
                if (deviceInfo.isFavoriteChecked()) {
                    selectChannel(channel);
                } else {
                    deselectChannel(channel);
                }
            }
        } else if (item instanceof FavoriteGroup) {
            FavoriteGroup favoriteGroup = (FavoriteGroup) item;
            // Flipped before the loop so the loop reads the new state; state-3 channels are
            // skipped both when selecting and when deselecting.
            favoriteGroup.selected = !favoriteGroup.selected;

            for (CameraChannel channel : favoriteGroup.getCameraChannels()) {
                if (channel.getChannelState() == 3) {
                    continue;
                }
                if (favoriteGroup.selected) {
                    selectChannel(channel);
                } else {
                    deselectChannel(channel);
                }
            }
        }

        presenter.refreshChannels();
        presenter.updateSelectCount(this.presenter.getSelectedChannels().size());

    }

    @Override
    public final void onChannelChecked(IDeviceInfo deviceInfo, int channelIndex, ChannelListFragmentContact.ChannelListPresenter presenter) {

        // The channel is looked up before the permission check, but that check looks at the
        // device's first channel, not at this one.
        CameraChannel channel = deviceInfo.getChannels().get(channelIndex);
        if (checkPlaybackPermission(deviceInfo)) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
            return;
        }

        // Only a new check is refused once 4 are already selected; unchecking always proceeds.
        boolean exceeded = false;

        // ================= 限制选中数量 =================
        if (null != channel && !channel.isFavoriteSelected() && this.presenter.getSelectedChannels().size() + 1 > 4) {
            Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 4));
            exceeded = true;
        }

        if (exceeded) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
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
        presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
    }

    @Override
    public final void setChannelList(List<CameraChannel> channelList) {
        // Kept by reference; restoreSelection later clears this same list.
        externalList = channelList;
    }

    @Override
    public final List<CameraChannel> getSelectedChannels() {
        // Builds a fresh list on each call from channel flags across local then cloud devices, so
        // it reflects flags set anywhere, not only the entries held in selectedChannels.
        List<CameraChannel> channelList = new ArrayList<>();
        List<Object> displayList = new ArrayList<>();
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getLocalDevices();
        List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceInfos();
        displayList.addAll(localDeviceList);
        displayList.addAll(cloudDeviceList);
        for (Object deviceInfo : displayList) {
            for (CameraChannel channel : ((IDeviceInfo) deviceInfo).getChannels()) {
                if (channel.isFavoriteSelected()) {
                    channelList.add(channel);
                }
            }
        }

        return channelList;
    }

    @Override
    public final void clearSelection() {
        // Deselects every flagged channel on local and cloud devices, which clears its flag and
        // drops the matching entry from selectedChannels.
        List<Object> displayList = new ArrayList<>();
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getLocalDevices();
        List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceInfos();
        displayList.addAll(localDeviceList);
        displayList.addAll(cloudDeviceList);

        for (Object deviceInfo : displayList) {
            for (CameraChannel channel : ((IDeviceInfo) deviceInfo).getChannels()) {
                if (channel.isFavoriteSelected()) {
                    deselectChannel(channel);
                }
            }
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 选择到最大数量
     */
    private void selectUpTo(List<CameraChannel> channels) {
        // Example: 3 selected leaves room for 1; channels already flagged or in state 3 are passed
        // over without using that slot.
        int remainingCount = 4 - presenter.getSelectedChannels().size();
        int added = 0;

        for (CameraChannel channel : channels) {
            if (remainingCount == added) {
                break;
            }
            if (!channel.isFavoriteSelected() && channel.getChannelState() != 3) {
                selectChannel(channel);
                added++;
            }
        }
    }

    /**
     * Refreshes every cloud device, then every local device, once at construction.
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
