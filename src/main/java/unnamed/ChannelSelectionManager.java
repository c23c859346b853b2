package unnamed;

import com.hikvision.hikconnect.cameralist.ChannelListFragmentContact;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道选择管理接口
 * 该接口定义了用于设置频道列表、选择或取消选择通道的方法。
 * 它允许恢复通道选择状态，并提交选择的通道
 * 以供回调。
 */
public interface ChannelSelectionManager {

    /**
     * 过滤掉没有通道的设备（仅针对IDeviceInfo对象）
     *
     * @param dataList 原始数据列表
     * @return 过滤后的数据列表
     */
    List<Object> filterDevices(List<Object> dataList);

    /**
     * Favorite groups are appended to the caller's list in place, after the items already in it.
     */
    void addDevices(List<Object> dataList);

    /**
     * Clears the selected state of every channel on every known local and cloud device.
     */
    void clearSelection();

    /**
     * 设置频道列表
     *
     * @param channelList 频道列表
     */
    void setChannelList(List<CameraChannel> channelList);

    /**
     * 处理设备通道的选择或取消选择。
     *
     * @param device    要处理的通道所在的设备信息
     * @param position  要处理的通道在设备中的位置
     * @param presenter 频道列表呈现器
     */
    void onChannelChecked(IDeviceInfo device, int position, ChannelListFragmentContact.ChannelListPresenter presenter);

    /**
     * Returns the channels currently marked selected.
     */
    List<CameraChannel> getSelectedChannels();

    /**
     * 设备的选择或取消选择。
     *
     * @param device    要处理的设备信息
     * @param presenter 频道列表呈现器
     */
    void onItemChecked(Object device, ChannelListFragmentContact.ChannelListPresenter presenter);

    /**
     * 恢复选择状态。
     *
     * @param channelList 要恢复选择的频道列表
     */
    void restoreSelection(ArrayList<CameraChannel> channelList);

    /**
     * 提交所选频道并处理回调逻辑。
     * @param callBack 回调对象
     */
    void submitSelection(ChannelInfo callBack);

}
