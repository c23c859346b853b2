/*
 * Manages a multi-channel live-view selection capped at 32 channels. restoreSelection re-selects
 * channels that match entries held by MemoryChannelManager. Taps on a device, a favorite group or
 * a single channel toggle each channel's selected flag and mirror it in selectedChannels, while
 * the cap is measured against the data-source presenter's getSelectedChannels. When a tap would
 * pass the cap, selectUpTo adds only what still fits. submitSelection saves the picks through the
 * presenter and opens MultiLiveViewActivity, and clearSelection wipes channel flags, the memory
 * channels and the local list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.racsecurity.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时预览模式选择器
 * <p/>
 * 该选择器用于实时预览场景，实现了ChannelSelectionManager接口。
 * 设计用于：
 * <p/>
 * - 多通道同时预览
 *
 */
public final class LiveChannelSelector implements ChannelSelectionManager {

    // 保存状态的变量
    private List<CameraChannel> externalList;

    private Context context;
    private ChannelListFragmentPresent presenter;
    private ChannelListFragmentContact.ChannelListPresenter contact;

    /**
     * Local mirror of the picked channels; each add through selectChannel replaces a matching
     * entry, and the whole list is handed to saveMemoryChannels on submit.
     */
    private List<CameraChannel> selectedChannels;

    public LiveChannelSelector(Context context, ChannelListFragmentContact.ChannelListPresenter presenter1, ChannelListFragmentPresent presenter2) {
        this.context = context;
        this.presenter = presenter2;
        this.contact = presenter1;

        selectedChannels = new ArrayList<>();
    }

    @Override
    public final void restoreSelection(ArrayList<CameraChannel> restoreList) {
        // 获取内存中的已选通道
        ArrayList<MemoryChannel> memoryChannels = MemoryChannelManager.getInstance().getChannels();
        // Nothing in memory means nothing to restore, so restoreList is not walked.
        if (memoryChannels.size() == 0) return;

        // 遍历恢复列表中的通道
        for (CameraChannel channel : restoreList) {

            // Each matched memory entry is removed from the list returned by getChannels just
            // before the break, so one memory entry restores at most one channel and the loop
            // never advances over the changed list.
            for (MemoryChannel memCh : memoryChannels) {
                // Type-1 channels match on device serial and number; others parse their channel id
                // as an integer and compare it with deviceDbId, so those ids must be decimal
                // digits or Integer.parseInt throws NumberFormatException.
                if (channel.getChannelType() == 1) {
                    // 类型为1的通道，通过序列号和通道号匹配
                    if (!TextUtils.isEmpty(memCh.deviceId)
                            && memCh.deviceId.equals(channel.getChannelId())
                            && memCh.channelNo == channel.getChannelNo()) {
                        memoryChannels.remove(memCh);
                        selectChannel(channel);
                        break;
                    }
                } else {
                    // 其他通道，通过设备ID和通道号匹配
                    if (memCh.deviceDbId == Integer.parseInt(channel.getChannelId())
                            && memCh.channelNo == channel.getChannelNo()) {
                        memoryChannels.remove(memCh);
                        selectChannel(channel);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void submitSelection(ChannelInfo channelInfo) {
        // 检查选择数量
        if (selectedChannels.size() > 32) {
            // Exactly 32 is allowed; only a larger selection is refused with a toast, and then
            // nothing is logged, saved or opened.
            Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 32));
            return;
        }

        // 记录选择数量
        OblatixLog.log(new LogEvent(100004, selectedChannels.size() + ""));

        // 保存选中的通道到内存
        presenter.saveMemoryChannels(selectedChannels);
        // 启动多屏预览页面
        Intent it = new Intent(context, MultiLiveViewActivity.class);
        // The memory channels are saved before the activity starts; the intent itself carries no
        // extras.
        context.startActivity(it);
    }

    @Override
    public final List<Object> filterDevices(List<Object> deviceList) {
        // 实时预览模式不过滤设备
        return deviceList;
    }

    @Override
    public final void addDevices(List<Object> displayList) {
        // 添加收藏分组到显示列表
        List<FavoriteGroup> favoriteGroups = FavoriteManager.getInstance().getFavoriteGroups();
        // Favorite groups are appended after whatever the list already holds, so they show as
        // extra selectable items beside the devices.
        displayList.addAll(favoriteGroups);
    }

    /**
     * Sets the live-view selected flag, not the favorite flag, and replaces any entry matching on
     * id, number and state, so repeated selection adds no second entry.
     */
    private void selectChannel(CameraChannel channel) {
        channel.setSelected(true);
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
        channel.setSelected(false);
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
            // An already selected device skips the check, and the count uses all of the device's
            // channels: with 30 selected and a 4-channel device, 34 > 32, so selectUpTo adds 2 and
            // the device flag is left as is.
            if (!deviceInfo.isSelected() && this.presenter.getSelectedChannels().size() + deviceInfo.getChannelCount() > 32) {
                Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 32));
                exceeded = true;
                selectUpTo(deviceInfo.getChannels());
            }
        } else if (item instanceof FavoriteGroup) {
            // 收藏分组选择
            FavoriteGroup favoriteGroup = (FavoriteGroup) item;

            // Only turning a group on is checked; the count starts from the current selection and
            // adds the group entries that both resolve to a known channel and are not yet
            // selected.
            if (!favoriteGroup.isSelected()) {
                // 统计真正被添加的通道数
                int count = this.presenter.getSelectedChannels().size();
                List<CameraChannel> selectedChannels = this.presenter.getSelectedChannels();

                ArrayList<ChannelRef> effectiveChannels = new ArrayList<>();
                List<LocalChannel> localChannels = LocalDeviceManager2.getInstance().getLocalChannels();
                List<CameraInfoEx> cameras = CameraInfoManager.getInstance().getCameras();
                List<CameraChannel> allChannels = new ArrayList<>();
                allChannels.addAll(localChannels);
                allChannels.addAll(cameras);

                // A ref is effective when some local or camera channel matches it: type-1 channels
                // by serial and number, others by deviceDbId rendered as a string plus number.
                // Refs to channels no longer present therefore do not count toward the cap.
                for (int i = 0; i < favoriteGroup.channelRefs.size(); i++) {
                    ChannelRef channelRef = favoriteGroup.channelRefs.get(i);
                    boolean isEffective = false;

                    for (CameraChannel channel : allChannels) {
                        if (channel.getChannelType() == 1) {
                            if (channel.getChannelId().equals(channelRef.deviceSerial) && channel.getChannelNo() == channelRef.channelNo) {
                                isEffective = true;
                                break;
                            }
                        } else {
                            if (channel.getChannelId().equals("" + channelRef.deviceDbId) && channel.getChannelNo() == channelRef.channelNo) {
                                isEffective = true;
                                break;
                            }
                        }
                    }
                    if (isEffective) {
                        effectiveChannels.add(channelRef);
                    }
                }

                // Example: 30 selected and a group of 5 refs, of which 4 are effective and 1 is
                // already selected, gives 30 + 3 = 33 > 32, so the cap is hit.
                for (ChannelRef channelRef : effectiveChannels) {

                    boolean isRepeat = false;
                    for (CameraChannel channel : selectedChannels) {
                        if (channel.getChannelType() == 1) {
                            if (channel.getChannelId().equals(channelRef.deviceSerial) && channel.getChannelNo() == channelRef.channelNo) {
                                isRepeat = true;
                            }
                        } else {
                            if (channel.getChannelId().equals("" + channelRef.deviceDbId) && channel.getChannelNo() == channelRef.channelNo) {
                                isRepeat = true;
                            }
                        }
                    }
                    if (!isRepeat) {
                        count++;
                    }
                }

                if (count > 32) {
                    Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 32));
                    exceeded = true;
                    // The partial fill walks the group's camera channels, not the filtered refs,
                    // adding up to 32 minus the current selection.
                    selectUpTo(favoriteGroup.getCameraChannels());
                }
            }
        }

        // A capped tap only refreshes the view and counter, leaving the group or device flag
        // unchanged so a later tap is checked again.
        if (exceeded) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
            return;
        }
        // ================= 限制选中数量 =================


        if (item instanceof IDeviceInfo) {
            IDeviceInfo deviceInfo = (IDeviceInfo) item;
            // 切换设备的选中状态，并同步到各通道
            deviceInfo.setSelected(!deviceInfo.isSelected());
            for (CameraChannel channel : deviceInfo.getChannels()) {
                channel.setSelected(deviceInfo.isChecked());
                if (deviceInfo.isChecked()) {
                    selectChannel(channel);
                } else {
                    deselectChannel(channel);
                }
            }
        } else if (item instanceof FavoriteGroup) {
            FavoriteGroup favoriteGroup = (FavoriteGroup) item;
            // The group flag is flipped first because applyGroupSelection reads it to choose
            // between select and deselect.
            favoriteGroup.selected = !favoriteGroup.isSelected();
            applyGroupSelection(favoriteGroup);
        }
        presenter.refreshChannels();
        presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
    }

    @Override
    public final void onChannelChecked(IDeviceInfo deviceInfo, int channelIndex, ChannelListFragmentContact.ChannelListPresenter presenter) {
        boolean exceeded = false;

        // ================= 限制选中数量 =================
        CameraChannel channel = deviceInfo.getChannels().get(channelIndex);
        // Refuses only a new check when 32 are already selected; unchecking is never blocked.
        if (null != channel && !channel.isSelected() && this.presenter.getSelectedChannels().size() + 1 > 32) {
            Utils.showToast(context, context.getResources().getString(R.string.channel_select_max, 32));
            exceeded = true;
        }

        if (exceeded) {
            presenter.refreshChannels();
            presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
            return;
        }
        // ================= 限制选中数量 =================


        channel.setSelected(!channel.isSelected());
        if (channel.isSelected()) {
            selectChannel(channel);
        } else {
            deselectChannel(channel);
        }

        presenter.refreshChannels();
        presenter.updateSelectCount(this.presenter.getSelectedChannels().size());
    }

    @Override
    public final void setChannelList(List<CameraChannel> channelList) {
        // Stored as given, including null.
        this.externalList = channelList;
    }

    @Override
    public final List<CameraChannel> getSelectedChannels() {
        return selectedChannels;
    }

    @Override
    public final void clearSelection() {
        // Unflags every selected channel on local and cloud devices, then empties
        // MemoryChannelManager and the local list, so a later restoreSelection finds nothing to
        // match.
        List<Object> displayList = new ArrayList<>();
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getLocalDevices();
        List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceInfos();
        displayList.addAll(localDeviceList);
        displayList.addAll(cloudDeviceList);

        for (Object deviceInfo : displayList) {
            for (CameraChannel channel : ((IDeviceInfo) deviceInfo).getChannels()) {
                if (channel.isSelected()) {
                    channel.setSelected(false);
                }
            }
        }

        MemoryChannelManager.getInstance().clear();
        selectedChannels.clear();
    }

    // ==================== 辅助方法 ====================

    /**
     * 选择到最大数量
     */
    private void selectUpTo(List<CameraChannel> channels) {
        // remainingCount is how many more fit under 32, and channels already selected are skipped
        // without using a slot; e.g. 29 selected gives 3 new picks taken in list order.
        int remainingCount = 32 - presenter.getSelectedChannels().size();
        int added = 0;

        for (CameraChannel channel : channels) {
            if (remainingCount == added) {
                break;
            }
            if (!channel.isSelected()) {
                selectChannel(channel);
                added++;
            }
        }
    }

    /**
     * 应用收藏分组的选择状态到对应的通道
     *
     * @param group 收藏分组
     */
    private void applyGroupSelection(FavoriteGroup group) {
        ArrayList<ChannelRef> refs = group.getChannelRefs();
        boolean shouldSelect = group.selected;

        for (ChannelRef ref : refs) {
            CameraChannel channel = null;
            // deviceType 0 refs resolve through the local device found by deviceDbId, then by
            // channel type and number; deviceType 1 refs resolve by serial and number; other types
            // and refs that resolve to nothing are skipped.
            if (ref.deviceType == 0) {
                LocalDevice device = LocalDeviceManager2.getInstance().getDevice(ref.deviceDbId);
                if (device != null) {
                    channel = device.getChannel(ref.channelType, ref.channelNo);
                }
            } else if (ref.deviceType == 1) {
                channel = CameraInfoManager.getInstance().getCameraChannel(ref.deviceSerial, ref.channelNo);
            }

            if (channel != null) {
                if (shouldSelect) {
                    selectChannel(channel);
                } else {
                    deselectChannel(channel);
                }
            }
        }
    }
}
