package unnamed;

import java.util.List;

/**
 * 通道结果回调接口，用于传递选中的通道信息列表。
 */
public interface ChannelResultCallback extends ChannelInfo {

    /**
     * 接收通道结果的回调方法，提供选中的通道信息列表。
     *
     * @param channelList 包含选中的通道信息的列表
     */
    void onResult(List<CameraChannel> channelList);
}
