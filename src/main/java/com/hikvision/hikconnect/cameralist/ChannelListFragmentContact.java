/*
 * Holds the two interfaces of the channel list contract; it declares operations only and has no
 * state. One nested interface covers data and actions: refreshing, channel selection, device
 * deletion and settings, and saving favorite groups. The other extends ChannelListBase.BaseView
 * and covers display: loading, empty-state variants, pull-to-refresh completion and the selection
 * count.
 */
package com.hikvision.hikconnect.cameralist;

import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.CameraChannel;
import unnamed.ChannelInfo;
import unnamed.ChannelListBase;

public class ChannelListFragmentContact {
    /**
     * Package-private, so only classes in this package can implement or refer to it.
     */
    interface ChannelListView {

        void refreshList();

        void updateEmptyState();

        void updateViewState();

        List<Object> getChannelItems();

        void onChannelChanged(IDeviceInfo item, int position);

        void setChannelList(List<CameraChannel> cameraChannels);

        void setChannelCallback(ChannelInfo callback);

        void refreshData();

        void reportDeviceCount();

        void onSelectClick();

        void applyCallback();

        boolean isEmptyDeviceList();

        List<CameraChannel> getSelectedChannels();

        /** Drops the selected mark of each of these channels. */
        void unselectChannels(List<CameraChannel> channels);

        void saveMemoryChannels(List<CameraChannel> cameraChannelList);

        void handleItemClick(Object item);

        void openPyronixDevice(String s);

        void deleteDevice(IDeviceInfo deviceInfo);

        void openDeviceSetting(IDeviceInfo item);

        /**
         * Works with createFavoriteNameDialog in the other interface, which builds the dialog for
         * entering the group name.
         */
        void saveFavoriteGroup(String groupName);
    }

    public interface ChannelListPresenter extends ChannelListBase.BaseView {

        void showLoading();

        void refreshChannels();

        AlertDialogBuilder createFavoriteNameDialog();

        void expandFirstGroup();

        void updateSelectCount(int mSelectCount);

        void resetPullMode();

        /**
         * Ends a pull refresh started in the list; isListRefreshing reports whether one is in
         * progress.
         */
        void onRefreshComplete(boolean b);

        void showGetDeviceFail();

        boolean isListRefreshing();

        void showNoDeviceNotLogin();

        void showNoDeviceLogin();

        void showChannelLayout();

        void showChannelList();
    }
}
