/*
 * Tracks which camera channels the user has picked, capped at 32, and keeps two records in step:
 * the selected flag on each CameraChannel and the selectedChannels list. Device rows and favorite
 * groups toggle all their channels through onItemChecked, and single rows go through
 * onChannelChecked. Both paths funnel into selectChannel and deselectChannel, then tell the passed
 * view contract to refresh and show the count. Limit checks and shown counts use the stored
 * ChannelListFragmentPresent's getSelectedChannels, not selectedChannels. restoreSelection flags
 * channels that match cached MemoryChannel entries, and submitSelection saves selectedChannels
 * through that presenter before starting playback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.hikconnect.cameralist.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.racsecurity.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通道选择管理器实现类。
 * 实现了通道选择管理接口，处理通道的选择逻辑，包括选择、取消选择、全选和清除选择等操作。
 */
public final class ChannelSelectionManagerImpl implements ChannelSelectionManager {

    /**
     * 已选择的通道列表
     */
    private List<CameraChannel> selectedChannels;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 最大选择通道数
     */
    private static final int MAX_SELECTED_CHANNEL = 32;

    /**
     * 通道列表Presenter，用于UI层交互
     */
    private ChannelListFragmentContact.ChannelListPresenter view;

    /**
     * 通道列表Fragment的Presenter，提供数据处理和业务逻辑
     */
    private ChannelListFragmentPresent presenter;

    /**
     * 通道列表
     */
    private List<CameraChannel> channelList;

    /**
     * 构造函数，初始化上下文、视图、Presenter和已选择通道列表。
     *
     * @param context 上下文，用于UI交互和资源获取
     */
    public ChannelSelectionManagerImpl(Context context, ChannelListFragmentContact.ChannelListPresenter view, ChannelListFragmentPresent presenter) {
        // The constructor only stores its arguments; selectedChannels starts empty and is filled
        // by restoreSelection or by user checks.
        this.context = context;
        this.presenter = presenter;
        this.view = view;
        // 初始化已选择通道列表
        selectedChannels = new ArrayList<>();
    }

    /**
     * 恢复选择状态。
     *
     * 该方法尝试根据缓存中的通道信息恢复已
     * 选择的通道。在恢复过程中，我们遍历传入的通道列表，并与
     * 缓存中的通道进行比较，若找到匹配的通道，则将其标记为已
     * 选中，并添加到已选择的通道列表中。
     *
     * @param channelList 要恢复选择状态的通道列表
     */
    @Override
    public void restoreSelection(ArrayList<CameraChannel> channelList) {
        // 获取缓存中的通道信息
        ArrayList<MemoryChannel> memoryChannelList = MemoryChannelManager.getInstance().getChannels();
        // 如果缓存中没有通道，则直接返回，无需恢复选择
        if (memoryChannelList.size() == 0) {
            // With an empty cache there is nothing to match, so every channel keeps its current
            // flag and selectedChannels is left as it was.
            return;
        }

        // 遍历传入的通道
        for (CameraChannel channel : channelList) {
            // 遍历缓存中的通道
            for (MemoryChannel memoryChannel : memoryChannelList) {
                // Type 1 channels match when the cache's non-empty deviceId equals getChannelId.
                // Any other type matches when deviceDbId equals the channel id parsed as an int,
                // so that id must be a decimal integer or Integer.parseInt throws. Both cases also
                // need equal channel numbers.
                if (channel.getType() == 1) {
                    // 判断缓存的通道是否与当前通道匹配
                    if (!TextUtils.isEmpty(memoryChannel.deviceId)
                            && (memoryChannel.deviceId.equals(channel.getChannelId()))
                            && memoryChannel.channelNo == channel.getChannelNo()) {
                        // 如果找到匹配的通道，移除缓存中的条目
                        memoryChannelList.remove(memoryChannel);
                        // The channel is both added to selectedChannels and flagged, so the list
                        // and the flags agree for restored channels.
                        selectedChannels.add(channel);
                        channel.setSelected(true);
                        // Leaving the inner loop straight after memoryChannelList.remove keeps the
                        // for-each from stepping over a list it has just changed. The consumed
                        // entry can then match no later channel.
                        break;
                    }
                } else {
                    // Example: a cache entry with deviceDbId 5 and channelNo 2 matches a
                    // non-type-1 channel whose id is "5" and whose number is 2.
                    if ((memoryChannel.deviceDbId == Integer.parseInt(channel.getChannelId()))
                            && memoryChannel.channelNo == channel.getChannelNo()) {
                        memoryChannelList.remove(memoryChannel);
                        selectedChannels.add(channel);
                        channel.setSelected(true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Saves selectedChannels through the presenter first, so the selection is stored even when
     * callBack is null. A non-null callBack must be a MediaPlaySource, because it is cast to one
     * to call play.
     */
    @Override
    public void submitSelection(ChannelInfo callBack) {
        presenter.saveMemoryChannels(selectedChannels);
        if (callBack != null) {
            ((MediaPlaySource) callBack).play();
        }
    }

    // 过滤掉没有通道的设备（仅针对IDeviceInfo对象）
    @Override
    public List<Object> filterDevices(List<Object> dataList) {
        // Builds a new list, leaves dataList unchanged and keeps the original order. Example:
        // [device with 0 channels, favorite group, device with 4 channels] gives [favorite group,
        // device with 4 channels].
        List<Object> filteredList = new ArrayList<>();
        for (Object data : dataList) {
            if (data instanceof IDeviceInfo) {
                IDeviceInfo deviceInfo = (IDeviceInfo) data;
                if (deviceInfo.getChannelCount() > 0) { // 只保留有通道的设备
                    filteredList.add(deviceInfo);
                }
            } else {
                // 对于非IDeviceInfo（比如收藏夹），直接添加
                filteredList.add(data);
            }
        }
        return filteredList;
    }

    // 添加收藏到数据源
    @Override
    public void addDevices(List<Object> dataList) {
        // 添加收藏夹内容
        dataList.addAll(FavoriteManager.getInstance().getGroups());
    }

    // 选择通道
    private void selectChannel(CameraChannel channel) {
        channel.setSelected(true);
        // 将选中的通道添加到 selectedChannels 列表中（替换已有的相同通道）
        boolean found = false;
        // Entries are keyed by channel id, channel number and stream type, so the same channel in
        // another stream type counts as a separate entry. A match is replaced by the new object,
        // which leaves one entry per key holding the latest instance.
        for (CameraChannel oldChannel : selectedChannels) {
            if (channel.getChannelId().equals(oldChannel.getChannelId())
                    && (channel.getChannelNo() == oldChannel.getChannelNo())
                    && (channel.getStreamType() == oldChannel.getStreamType())) {
                // The break below is required because the for-each must not advance again after
                // remove and add have changed the list.
                selectedChannels.remove(oldChannel);
                selectedChannels.add(channel);
                found = true;
                break;
            }
        }
        if (!found) {
            selectedChannels.add(channel);
        }
    }

    // 取消选择通道
    private void deselectChannel(CameraChannel channel) {
        channel.setSelected(false);
        // The flag is cleared even when no entry matches. Only the first entry with the same
        // channel id, number and stream type is removed.
        for (CameraChannel oldChannel : selectedChannels) {
            if (!channel.getChannelId().equals(oldChannel.getChannelId())
                    || (channel.getChannelNo() != oldChannel.getChannelNo())
                    || (channel.getStreamType() != oldChannel.getStreamType())) {
                continue;
            }
            selectedChannels.remove(oldChannel);
            // Stopping right after remove keeps the for-each from advancing over the changed list.
            break;
        }
    }

    /**
     * 处理项目被选中的逻辑
     *
     * @param resource 被选中的项目资源
     * @param presenter 通道列表的Presenter
     */
    @Override
    public void onItemChecked(Object resource, ChannelListFragmentContact.ChannelListPresenter presenter) {
        // Here presenter means the per-call ChannelListPresenter, used for refresh and count.
        // this.presenter is the stored ChannelListFragmentPresent, whose selected list drives the
        // limit check.
        boolean limitReached = false;

        // 检查是否达到选择限制
        if (resource instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) resource;
            // The limit applies only when the device is not already fully selected, because a tap
            // on a full device deselects it. Example: with 30 selected and an 8-channel device, 30
            // + 8 = 38 > 32, so a toast is shown and only 2 unselected channels are picked.
            if (!deviceInfo.isAllSelected() && (this.presenter.getSelectedChannels().size() + deviceInfo.getChannelCount() > MAX_SELECTED_CHANNEL)) {
                Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, MAX_SELECTED_CHANNEL));
                // On overflow the device flag is not toggled. Channels are added until the cap is
                // reached, and the toggle branch below is skipped.
                selectChannelsUpToLimit(deviceInfo.getChannels());
                limitReached = true;
            }
        } else if (resource instanceof FavoriteGroup) {
            FavoriteGroup group = (FavoriteGroup) resource;
            // For the limit a favorite group counts its channel references, while the fill-up
            // below walks getCameraChannels.
            if (!group.isAllSelected() && (this.presenter.getSelectedChannels().size() + group.getChannelRefs().size() > MAX_SELECTED_CHANNEL)) {
                Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, MAX_SELECTED_CHANNEL));
                selectChannelsUpToLimit(group.getCameraChannels());
                limitReached = true;
            }
        }

        // 达到选择限制时，刷新数据并更新选中通道数量
        if (limitReached) {
            // Both outcomes end with a refresh and a count update, so the rows redraw from the
            // flags just changed.
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
        } else {
            // 处理设备项目
            if (resource instanceof IDeviceInfo) {
                IDeviceInfo deviceInfo = (IDeviceInfo) resource;
                // Toggle rule: a fully selected device becomes deselected, and a partly selected
                // or unselected device becomes fully selected. Example: 2 of 4 channels checked
                // leads to all 4 selected.
                deviceInfo.setSelected(!deviceInfo.isAllSelected());

                // 设置所有通道的选中状态
                for (CameraChannel channel : deviceInfo.getChannelList()) {
                    // Each channel takes the device's new flag, and selectChannel or
                    // deselectChannel then brings selectedChannels in line with it.
                    channel.setSelected(deviceInfo.isSelected());
                    if (deviceInfo.isSelected()) {
                        selectChannel(channel);
                    } else {
                        deselectChannel(channel);
                    }
                }
            }
            // 处理收藏夹项目
            else if (resource instanceof FavoriteGroup) {
                FavoriteGroup group = (FavoriteGroup) resource;
                group.selected = !group.isAllSelected();

                // 设置收藏夹中所有通道的选中状态
                ArrayList<ChannelRef> channelRefList = group.getChannelRefs();
                // The target state is read once, so every reference in the group follows the same
                // choice.
                boolean groupSelected = group.selected;
                for (ChannelRef channelRef : channelRefList) {
                    CameraChannel channel = null;
                    // deviceType 0 resolves through the local device manager by serial, channel
                    // type and number. deviceType 1 resolves through CameraInfoManager by serial
                    // and number. Other types, or devices and channels that are not found, leave
                    // channel null and are skipped.
                    if (channelRef.deviceType == 0) {
                        LocalDevice localDevice = LocalDeviceManager2.getInstance().getDevice(channelRef.deviceSerial);
                        if (localDevice != null) {
                            channel = localDevice.getChannel(channelRef.channelType, channelRef.channelNo);
                        }
                    } else if (channelRef.deviceType == 1) {
                        channel = CameraInfoManager.getInstance().getChannel(channelRef.deviceSerial, channelRef.channelNo);
                    }

                    // 根据收藏夹的选中状态设置通道的选中状态
                    if (channel != null) {
                        if (groupSelected) {
                            selectChannel(channel);
                        } else {
                            deselectChannel(channel);
                        }
                    }
                }
            }

            // 刷新数据并更新选中通道数量
            presenter.refreshChannels();
            // The count shown comes from this.presenter, not from selectedChannels.
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
        }
    }

    /**
     * 处理通道被选中的逻辑
     *
     * @param device 通道所属的设备
     * @param position 通道在设备中的位置
     * @param presenter 通道列表的Presenter
     */
    @Override
    public void onChannelChecked(IDeviceInfo device, int position, ChannelListFragmentContact.ChannelListPresenter presenter) {
        // position indexes the device's channel list and must lie in 0..size-1.
        CameraChannel channel = (CameraChannel) device.getChannelList().get(position);
        boolean limitReached = false;

        // Only a new pick is limited. With 32 already selected, 32 + 1 > 32 blocks checking
        // another channel, while unchecking is still allowed.
        if ((channel != null) && !channel.isSelected() && (this.presenter.getSelectedChannels().size() + 1 > MAX_SELECTED_CHANNEL)) {
            Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, MAX_SELECTED_CHANNEL));
            limitReached = true;
        }

        // When the pick is refused no flag changes, but the view still refreshes so the tapped row
        // shows its unchanged state.
        if (limitReached) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
        } else {
            // The flag is flipped first, and selectChannel or deselectChannel then updates
            // selectedChannels to match it.
            channel.setSelected(!channel.isSelected());
            if (channel.isSelected()) {
                selectChannel(channel);
            } else {
                deselectChannel(channel);
            }
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
        }
    }

    /**
     * 设置通道列表。
     *
     * @param channelList 要设置的通道列表
     */
    @Override
    public void setChannelList(List<CameraChannel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Builds the result from the selected flag on every channel of every local device, then every
     * DeviceInfoManager device, in manager order. It does not read the selectedChannels field,
     * which the local variable shadows.
     */
    @Override
    public List<CameraChannel> getSelectedChannels() {
        List<CameraChannel> selectedChannels = new ArrayList<>();
        List<IDeviceInfo> allDevices = new ArrayList<>();
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getDevices();
        List<DeviceInfoEx> ipcDeviceList = DeviceInfoManager.getInstance().getDevices();

        allDevices.addAll(localDeviceList);
        allDevices.addAll(ipcDeviceList);

        for (IDeviceInfo localDevice : allDevices) {
            for (CameraChannel channel : localDevice.getChannelList()) {
                if (channel.isSelected()) {
                    selectedChannels.add(channel);
                }
            }
        }
        return selectedChannels;
    }
    /**
     * Walks the same devices as getSelectedChannels, clearing each set flag and dropping the
     * matching selectedChannels entry. Entries for channels outside those devices stay in
     * selectedChannels.
     */
    @Override
    public void clearSelection() {
        List<IDeviceInfo> allDevices = new ArrayList<>();
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getDevices();
        List<DeviceInfoEx> ipcDeviceList = DeviceInfoManager.getInstance().getDevices();

        allDevices.addAll(localDeviceList);
        allDevices.addAll(ipcDeviceList);

        for (IDeviceInfo localDevice : allDevices) {
            for (CameraChannel channel : localDevice.getChannelList()) {
                if (channel.isSelected()) {
                    channel.setSelected(false);
                    deselectChannel(channel);
                }
            }
        }
    }

    /**
     * 私有方法，用于选择通道直到达到选择上限。
     * 防止超出最大可选择通道数。
     *
     * @param channels 要选择的通道列表
     */
    private void selectChannelsUpToLimit(List<CameraChannel> channels) {
        // 计算剩余可选择的通道数
        int remainingSelections = MAX_SELECTED_CHANNEL - presenter.getSelectedChannels().size();
        // remainingSelections is the gap to the cap as the presenter counts it. Example: 30
        // already selected gives a gap of 2.
        int selectedCount = 0;

        // 遍历通道列表，选择尚未选中的通道，直到达到选择上限
        for (CameraChannel channel : channels) {
            // The check runs before each channel, so picking stops once selectedCount reaches the
            // gap. Already selected channels are passed over and do not use up the gap.
            if (remainingSelections == selectedCount) {
                break;
            }
            if (!channel.isSelected()) {
                channel.setSelected(true);
                // Appends directly, unlike selectChannel, which first looks for an entry with the
                // same key.
                selectedChannels.add(channel);
                selectedCount++;
            }
        }
    }
}
