/*
 * Drives a popup that picks playback channels from two sources: cloud cameras in a pull-to-refresh
 * list and local device channels in a grouped expandable list, under one shared cap of
 * maxSelectCount. The tab clicks swap which list, or the empty layout, is shown. A cloud row click
 * toggles that camera in selectedCameras. A group status change selects or clears channels within
 * the cap and rebuilds localChannels. Each of these paths ends in updateCompleteState, and a
 * complete_layout click dismisses the popup and hands a list of BaseDmInfo to the SelectListener.
 * The fields groups, cameras, selectedCameras, localChannels and completeView are used without
 * null checks, so they must be set before any callback runs.
 */
package com.hikvision.hikconnect.widget.playback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.ui.component.ChannelExpandableListView;
import com.mcu.iVMS.ui.control.channel.ChannelSelectedUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.CameraListAdapter2;
import unnamed.ChannelItem;
import unnamed.CameraGroup;
import unnamed.ChannelExpandableAdapter;
import unnamed.GroupStatusListener;
import unnamed.DeviceChannelItem;
import unnamed.ChannelGroup;

public class PlayBackChannelListControl
        implements View.OnClickListener, AdapterView.OnItemClickListener, GroupStatusListener {

    private static final String TAG = PlayBackChannelListControl.class.getName();
    @Bind(R.id.select_cloud_tab)
    TextView mCloudTab;
    @Bind(R.id.select_local_tab)
    TextView mLocalTab;
    private TextView completeView;
    @Bind(R.id.channel_expandablelistview)
    ChannelExpandableListView mLocalListView;
    /**
     * Every item in these groups is cast to DeviceChannelItem in refreshLocalChannels, so each one
     * must be of that type.
     */
    protected List<ChannelGroup> groups;
    protected ChannelExpandableAdapter adapter;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 可选择回放通道的最大数量
     */
    private int maxSelectCount;
    /**
     * 列表
     */
    private PullToRefreshListView cloudListView;
    /**
     * popwindow
     */
    private PopupWindow popupWindow;
    /**
     * 无数据
     */
    private LinearLayout emptyLayout;
    /**
     * 云上所有设备
     */
    private List<CameraInfoEx> cameras;
    /**
     * 已选择设备列表
     */
    private LinkedHashMap<CameraInfoEx, CameraInfoEx> selectedCameras;
    private CameraListAdapter2 cameraAdapter;
    private SelectListener selectListener;
    /**
     * This is the same list object throughout; refreshLocalChannels clears and refills it rather
     * than replacing it.
     */
    private ArrayList<MemoryChannel> localChannels;

    /**
     * selectCount ends up as the selections outside this group, because the group's own selected
     * items are taken off the total. Example: cap 4, one channel selected in another group, one
     * cloud camera, and this group has 5 channels with none selected. Then 5+1+1=7 is more than 4,
     * maxSelectable is 4-1-1=2, so selectUpTo(2) runs and the toast shows. When maxSelectable is 0
     * or less, nothing is selected but the toast still appears.
     */
    @Override
    public final void onGroupStatusChanged(int groupPosition, int oldStatus) {

        LogUtil.log(TAG, "groupPosition = " + groupPosition + ",oldStatus = " + oldStatus);

        ChannelGroup group = groups.get(groupPosition);

        int selectCount = countSelectedChannels();
        for (ChannelItem channelItem : group.channels) {
            if (channelItem.selected) {
                selectCount--;
            }
        }
        if (!group.isAllSelected() && group.getChannelCount() + selectCount + selectedCameras.size() > maxSelectCount) {
            int maxSelectable = maxSelectCount - selectCount - selectedCameras.size();
            if (0 < maxSelectable) {
                group.selectUpTo(maxSelectable);
            }
            Utils.showToast(context, R.string.no_more_camera_add);
            refreshLocalChannels();
            adapter.notifyDataSetChanged();
        } else if (group instanceof CameraGroup) {
            CameraGroup cameraGroup = (CameraGroup) group;
            int cameraMaxSelect;
            int camerasCount;
            switch (oldStatus) {
                case 0:
                case 1:
                    // Every selected channel in the camera group is cleared, and each change is
                    // passed with all groups to ChannelSelectedUtil.
                    for (ChannelItem channelItem : cameraGroup.channels) {
                        if (channelItem.selected) {
                            channelItem.selected = false;
                            ChannelSelectedUtil.syncChannelSelection(channelItem, groups);
                        }
                    }
                    refreshLocalChannels();
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Selects the first min(maxSelectCount, channel count) channels; for example,
                    // a cap of 4 and 6 channels selects indices 0 to 3.
                    cameraMaxSelect = maxSelectCount;
                    camerasCount = cameraGroup.getChannelCount();
                    if (cameraMaxSelect > camerasCount) {
                        cameraMaxSelect = camerasCount;
                    }
                    for (int i = 0; i < cameraMaxSelect; i++) {
                        ChannelItem channelItem = cameraGroup.channels.get(i);
                        {
                            channelItem.selected = true;
                            ChannelSelectedUtil.syncChannelSelection(channelItem, groups);
                        }
                    }
                    refreshLocalChannels();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 更新用户选中的本地通道
     */
    private void refreshLocalChannels() {
        // index counts the selected items across all groups in group order, so the first selected
        // item gets 0.
        ArrayList<MemoryChannel> localChannels = new ArrayList<MemoryChannel>();
        int index = 0;
        for (ChannelGroup group : groups) {
            for (ChannelItem deviceChannelItem : group.channels) {
                DeviceChannelItem channelItem = (DeviceChannelItem) deviceChannelItem;
                if (channelItem.selected) {
                    localChannels.add(new MemoryChannel(0, channelItem.deviceDbId, null, channelItem.channelType,
                            channelItem.channelNo, index));
                    index++;
                }
            }
        }
        // Refilling the field list in place means any holder of this same list reference sees the
        // new contents.
        this.localChannels.clear();
        this.localChannels.addAll(localChannels);
        updateCompleteState();
    }

    /**
     * 计算当前总共选择的通道数量
     */
    private int countSelectedChannels() {
        int count = 0;
        for (ChannelGroup group : groups) {
            for (ChannelItem channelItem : group.channels) {
                if (channelItem.selected) {
                    count++;
                }
            }
        }
        return count;
    }

    public final void dismiss() {
        // The cast assumes context is an Activity. If dismiss throws, the exception is printed and
        // swallowed, and popupWindow stays non-null because the reset comes after the call.
        if (popupWindow != null && !((Activity) context).isFinishing()) {
            try {
                popupWindow.dismiss();
                popupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The visibility of the checkmark is the selection state of the row.
        ImageView selectImgView = (ImageView) view.findViewById(R.id.selected_camera);
        // Positions are one ahead of the cameras indices; position 3 maps to cameras[2], and
        // position 0 is clamped to index 0, the same camera as position 1.
        int index = (position - 1) >= 0 ? position - 1 : 0;
        if (View.INVISIBLE == selectImgView.getVisibility()) {
            // The cap counts cloud and local selections together; at the cap the checkmark stays
            // hidden and only a toast shows.
            if ((selectedCameras.size() + localChannels.size()) >= maxSelectCount) {
                Utils.showToast(context, R.string.no_more_camera_add);
            } else {
                selectImgView.setVisibility(View.VISIBLE);
                // Key and value are the same camera, so the map acts as an insertion-ordered set,
                // and that order becomes the order of the cloud entries in the result.
                selectedCameras.put(cameras.get(index), cameras.get(index));
            }
        } else {
            selectedCameras.remove(cameras.get(index));
            selectImgView.setVisibility(View.INVISIBLE);
        }
        if (null != cameraAdapter) {
            cameraAdapter.notifyDataSetChanged();
        }
        // 更新完成选择按钮的状态
        updateCompleteState();
    }

    private void updateCompleteState() {
        // The complete view is enabled only when at least one cloud camera or local channel is
        // selected.
        if ((selectedCameras.size() + localChannels.size()) > 0) {
            completeView.setEnabled(true);
        } else {
            completeView.setEnabled(false);
        }
    }

    @OnClick({R.id.select_cloud_tab, R.id.select_local_tab})
    @Override
    public void onClick(View v) {
        // On each tab the chosen list is shown only if its source has data, otherwise the empty
        // layout; the other list is always hidden.
        switch (v.getId()) {
            case R.id.select_cloud_tab:
                mCloudTab.setSelected(true);
                mLocalTab.setSelected(false);
                if (cameras.size() > 0) {
                    mLocalListView.setVisibility(View.GONE);
                    cloudListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    mLocalListView.setVisibility(View.GONE);
                    cloudListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select_local_tab:
                mCloudTab.setSelected(false);
                mLocalTab.setSelected(true);
                if (groups.size() > 0) {
                    mLocalListView.setVisibility(View.VISIBLE);
                    cloudListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    mLocalListView.setVisibility(View.GONE);
                    cloudListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.complete_layout:
                // With nothing selected this case does nothing; otherwise the popup is dismissed
                // before the result list is built.
                if ((selectedCameras.size() + localChannels.size()) > 0) {
                    dismiss();
                    List<BaseDmInfo> dmInfos = new ArrayList<BaseDmInfo>();
                    // 添加选择的云设备
                    for (Map.Entry<CameraInfoEx, CameraInfoEx> entry : selectedCameras.entrySet()) {
                        CameraInfoEx cameraInfo = entry.getValue();
                        BaseDmInfo dmInfo = new BaseDmInfo();
                        // Cloud entries are tagged 35 and carry the device id and channel number;
                        // local entries further down are tagged 36 and carry the database id,
                        // channel type and channel number.
                        dmInfo.mDeviceType = 35;
                        dmInfo.mDeviceId = cameraInfo.getDeviceId();
                        dmInfo.mChannelNo = cameraInfo.getChannelNo();
                        dmInfos.add(dmInfo);
                    }
                    // 添加选择的本地通道
                    for (int i = 0; i < localChannels.size(); i++) {
                        BaseDmInfo dmInfo = new BaseDmInfo();
                        dmInfo.mDeviceType = 36;
                        dmInfo.mDeviceDbId = localChannels.get(i).deviceDbId;
                        dmInfo.mChannelType = localChannels.get(i).channelType;
                        dmInfo.mChannelNo = localChannels.get(i).channelNo;
                        dmInfos.add(dmInfo);
                    }
                    // The listener is optional; without one, the popup closes and the built list
                    // is discarded.
                    if (selectListener != null) {
                        selectListener.onSelected(dmInfos);
                    }
                }
                break;
        }
    }

    /**
     * Receives cloud cameras first, in the order they were selected, then local channels in group
     * order.
     */
    public interface SelectListener {
        void onSelected(List<BaseDmInfo> dmInfos);
    }
}
