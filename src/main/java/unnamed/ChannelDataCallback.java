/*
 * Callback contract that receives the chosen camera channel list; setSelectedChannels simply hands
 * its argument to onDataReady.
 */
package unnamed;

import java.util.List;

/**
 * 通道数据回调接口，用于传递所选通道的数据列表。
 */
public interface ChannelDataCallback extends ChannelInfo {

    /**
     * 当通道数据准备好时调用，传递所选通道的数据列表。
     *
     * @param dataList 所选通道的数据列表
     */
    void onDataReady(List<CameraChannel> dataList);

    default void setSelectedChannels(List<CameraChannel> dataList) {
        onDataReady(dataList);
    }
}
