/*
 * Remembers which channels were on screen and compares them with the channels available now.
 * savePlayMemory turns each screen's controller into a BaseDmInfo and stores the whole list as one
 * JSON string under "playMemoryInfo" in the "videoGo" preferences. getMergedChannels,
 * getNewChannels and getRemovedChannels each build BaseDmInfo entries from the given MemoryChannel
 * list and parse that stored string. They then hand both lists to mergeChannels, findExtra or
 * findMissing. All matching goes through BaseDmInfo.equals, so fields written on save and on read
 * must line up for entries to match.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放设备记忆
 */
public class PlayMemoryStore {
    private final static String TAG = PlayMemoryStore.class.getName();
    /**
     * Preferences file read by all three query methods; private mode keeps it to this app.
     */
    private SharedPreferences mSettingsSharedPref = null;

    /**
     * One editor is created here and reused by every save; apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    private SharedPreferences.Editor mMWSharedPreferencesEditor = null;

    public PlayMemoryStore(Context context) {
        mSettingsSharedPref = context.getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        mMWSharedPreferencesEditor = mSettingsSharedPref.edit();
    }

    /**
     * Builds the saved list from scratch, so each save replaces what was stored before, and an
     * empty controller list stores an empty array. Only the controllers and their list order are
     * used, not the screen containers.
     */
    public final void savePlayMemory(List<Map.Entry<ScreenItemContainer,BasePlayController>> controllerList) {
        List<String> channelList=new ArrayList<>();
        for (Map.Entry<ScreenItemContainer,BasePlayController> controlEntry:controllerList){
            BasePlayController basePlayController = controlEntry.getValue();
            BaseDmInfo baseDmInfo = new BaseDmInfo();
            // A controller that is not a RealPlayController must hold a LocalDevice and a
            // LocalChannel, or the casts below throw ClassCastException.
            if (basePlayController instanceof RealPlayController){
                DeviceInfoEx deviceInfoEx = (DeviceInfoEx) basePlayController.getDevice();
                CameraInfoEx cameraInfoEx = (CameraInfoEx) basePlayController.getChannel();
                // Type 35 is paired with the device id here and 36 with an empty id below; the
                // query methods pick 36 exactly when deviceId is empty, so the types they derive
                // agree with the saved ones.
                baseDmInfo.mDeviceType = 35;
                baseDmInfo.mDeviceId = deviceInfoEx.getDeviceId() ;
                baseDmInfo.mChannelNo = cameraInfoEx.getChannelNo();
                baseDmInfo.mChannelType = 0;
                // This branch fills the database id with -1; the other branch fills the device id
                // with an empty string instead.
                baseDmInfo.mDeviceDbId = -1;
            } else {
                LocalDevice localDevice  = (LocalDevice) basePlayController.getDevice();
                LocalChannel localChannel = (LocalChannel) basePlayController.getChannel();
                baseDmInfo.mDeviceType = 36;
                baseDmInfo.mChannelNo = localChannel.getChannelNo();
                baseDmInfo.mDeviceDbId = localDevice.getDbId();
                baseDmInfo.mChannelType = localChannel.channelType;
                baseDmInfo.mDeviceId = "";
            }

            // Each entry is serialized on its own, so the readers take each array element as a
            // string and parse it into a JSONObject.
            String dataEntryJson = JsonUtils.toJson(baseDmInfo);
            channelList.add(dataEntryJson);
        }

        LogUtil.debugLog(TAG,JsonUtils.toJson(channelList));
        // Stores the same string that was just logged, under the key all three readers look up.
        mMWSharedPreferencesEditor.putString("playMemoryInfo", JsonUtils.toJson(channelList)).apply();
    }


    /**
     * 合并当前通道与sp中保存的通道
     */
    public final List<BaseDmInfo> getMergedChannels(ArrayList<MemoryChannel> channelIds){
        // Current channels get the same five fields that saved entries get, so equals can match
        // them; iStorage is set only on these entries, not on ones read back.
        List<BaseDmInfo> allChannels = new ArrayList<>();
        for (MemoryChannel channel:channelIds){
            BaseDmInfo baseDmInfo  = new BaseDmInfo();
            // TextUtils.isEmpty treats null as empty, so a null or empty deviceId gives 36 and any
            // other id gives 35.
            baseDmInfo.mDeviceType = TextUtils.isEmpty(channel.deviceId)?36:35;
            baseDmInfo.mChannelType = channel.channelType;
            baseDmInfo.mChannelNo = channel.channelNo;
            baseDmInfo.mDeviceDbId = channel.deviceDbId;
            baseDmInfo.mDeviceId = channel.deviceId;
            baseDmInfo.iStorage = false;
            allChannels.add(baseDmInfo);
        }

        // 获取文件中保存的通道列表
        List<BaseDmInfo> savedChannels = new ArrayList<>();
        // With nothing saved, the default "" makes the JSONArray constructor throw; that is caught
        // below and leaves savedChannels empty.
        String playMemoryInfo = mSettingsSharedPref.getString("playMemoryInfo", "");

            // A missing key or malformed element stops parsing at that element: entries parsed
            // before it stay in savedChannels, later ones are dropped, and the caller sees no
            // error.
            try {
                JSONArray jsonArray =new JSONArray(playMemoryInfo);
                for (int index = 0; index<jsonArray.length(); index++){
                    String eachChanneJson = jsonArray.getString(index);
                    JSONObject jsonObject = new JSONObject(eachChanneJson);
                    BaseDmInfo baseDmInfo  = new BaseDmInfo();
                    baseDmInfo.mDeviceType = jsonObject.getInt("mDeviceType");
                    baseDmInfo.mDeviceId = jsonObject.getString("mDeviceId");
                    baseDmInfo.mDeviceDbId = jsonObject.getLong("mDeviceDbId");
                    baseDmInfo.mChannelType = jsonObject.getInt("mChannelType");
                    baseDmInfo.mChannelNo = jsonObject.getInt("mChannelNo");
                    savedChannels.add(baseDmInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // 对比前后通道列表，获得合并后的通道列表
        return mergeChannels(allChannels,savedChannels);
    }

    /**
     * Returns current channels that have no equal in the saved list, in current order.
     */
    public final List<BaseDmInfo> getNewChannels(ArrayList<MemoryChannel> channelIds){
        List<BaseDmInfo> allChannels = new ArrayList<>();
        for (MemoryChannel channel:channelIds){
            BaseDmInfo baseDmInfo  = new BaseDmInfo();
            baseDmInfo.mDeviceType = TextUtils.isEmpty(channel.deviceId)?36:35;
            baseDmInfo.mChannelType = channel.channelType;
            baseDmInfo.mChannelNo = channel.channelNo;
            baseDmInfo.mDeviceDbId = channel.deviceDbId;
            baseDmInfo.mDeviceId = channel.deviceId;
            baseDmInfo.iStorage = false;
            allChannels.add(baseDmInfo);
        }

        // 获取文件中保存的通道列表
        List<BaseDmInfo> savedChannels = new ArrayList<>();
        // Parsed the same way as in getMergedChannels, with the same handling of an empty or
        // malformed value.
        String playMemoryInfo = mSettingsSharedPref.getString("playMemoryInfo", "");

        try {
            JSONArray jsonArray =new JSONArray(playMemoryInfo);
            for (int index = 0; index<jsonArray.length(); index++){
                String eachChanneJson = jsonArray.getString(index);
                JSONObject jsonObject = new JSONObject(eachChanneJson);
                BaseDmInfo baseDmInfo  = new BaseDmInfo();
                baseDmInfo.mDeviceType = jsonObject.getInt("mDeviceType");
                baseDmInfo.mDeviceId = jsonObject.getString("mDeviceId");
                baseDmInfo.mDeviceDbId = jsonObject.getLong("mDeviceDbId");
                baseDmInfo.mChannelType = jsonObject.getInt("mChannelType");
                baseDmInfo.mChannelNo = jsonObject.getInt("mChannelNo");
                savedChannels.add(baseDmInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 对比前后通道列表，获得新增的通道列表
        return findExtra(allChannels,savedChannels);
    }

    /**
     * Returns saved channels that have no equal among the current ones, in saved order.
     */
    public final List<BaseDmInfo> getRemovedChannels(ArrayList<MemoryChannel> channelIds){
        List<BaseDmInfo> allChannels = new ArrayList<>();
        for (MemoryChannel channel:channelIds){
            BaseDmInfo baseDmInfo  = new BaseDmInfo();
            baseDmInfo.mDeviceType = TextUtils.isEmpty(channel.deviceId)?36:35;
            baseDmInfo.mChannelType = channel.channelType;
            baseDmInfo.mChannelNo = channel.channelNo;
            baseDmInfo.mDeviceDbId = channel.deviceDbId;
            baseDmInfo.mDeviceId = channel.deviceId;
            baseDmInfo.iStorage = false;
            allChannels.add(baseDmInfo);
        }

        // 获取文件中保存的通道列表
        List<BaseDmInfo> savedChannels = new ArrayList<>();
        String playMemoryInfo = mSettingsSharedPref.getString("playMemoryInfo", "");

        try {
            JSONArray jsonArray =new JSONArray(playMemoryInfo);
            for (int index = 0; index<jsonArray.length(); index++){
                String eachChanneJson = jsonArray.getString(index);
                JSONObject jsonObject = new JSONObject(eachChanneJson);
                BaseDmInfo baseDmInfo  = new BaseDmInfo();
                baseDmInfo.mDeviceType = jsonObject.getInt("mDeviceType");
                baseDmInfo.mDeviceId = jsonObject.getString("mDeviceId");
                baseDmInfo.mDeviceDbId = jsonObject.getLong("mDeviceDbId");
                baseDmInfo.mChannelType = jsonObject.getInt("mChannelType");
                baseDmInfo.mChannelNo = jsonObject.getInt("mChannelNo");
                savedChannels.add(baseDmInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 对比前后通道列表，获得移除的通道列表
        return findMissing(allChannels,savedChannels);
    }


    /**
     * 查找两个通道中遗漏的通道
     *
     * @param src 源通道列表
     * @param tar 目标通道列表
     */
    private static List<BaseDmInfo> findMissing(List<BaseDmInfo> src, List<BaseDmInfo> tar) {
        // Keeps each entry of tar that equals nothing in src, in tar order; a repeated entry is
        // kept once per occurrence. Example: src [A,B], tar [B,C] gives [C].
        List<BaseDmInfo> flagList = new ArrayList<BaseDmInfo>();

        for (int i = 0; i < tar.size(); i++) {
            BaseDmInfo baseDmInfo = tar.get(i);

            boolean isMissing = true;
            for (int j = 0; j < src.size(); j++) {
                if (baseDmInfo.equals(src.get(j))) {
                    isMissing = false;
                    break;
                }
            }

            if (isMissing) {
                flagList.add(baseDmInfo);
            }
        }
        return flagList;
    }


    /**
     * 查找两个通道中多余的通道
     *
     * @param src 源通道列表
     * @param tar 目标通道列表
     */
    private static List<BaseDmInfo> findExtra(List<BaseDmInfo> src, List<BaseDmInfo> tar) {
        // Keeps each entry of src that equals nothing in tar, in src order. Example: src [A,B],
        // tar [B,C] gives [A].
        List<BaseDmInfo> flagList = new ArrayList<>();

        for (int i = 0; i < src.size(); i++) {
            BaseDmInfo channel = src.get(i);

            boolean isExtra = true;
            for (int j = 0; j < tar.size(); j++) {
                if (channel.equals(tar.get(j))) {
                    isExtra = false;
                    break;
                }
            }

            if (isExtra) {
                flagList.add(channel);
            }
        }
        return flagList;
    }


    /**
     * Callers pass the current channels as oldChannels and the saved ones as newChannels. The
     * result is the saved entries still present, in saved order, followed by current entries that
     * were not saved. Example: current [A,B,C], saved [C,A,D] gives [C,A], then [B], so [C,A,B]; D
     * is dropped.
     */
    private static List<BaseDmInfo> mergeChannels(List<BaseDmInfo> oldChannels, List<BaseDmInfo> newChannels) {
        List<BaseDmInfo> flagList = new ArrayList<>();
        // 把新增的相同的通道添加到flagList
        for (int i = 0; i < newChannels.size(); i++) {
            BaseDmInfo channel = newChannels.get(i);
            for (int j = 0; j < oldChannels.size(); j++) {
                if (channel.equals(oldChannels.get(j))) {
                    // The object added comes from newChannels, so its fields are the parsed ones
                    // rather than those of the matching current entry.
                    flagList.add(channel);
                    break;
                }
            }
        }
        // 把旧的不相同通道添加到flagList
        for (int i = 0; i < oldChannels.size(); i++) {
            BaseDmInfo channel = oldChannels.get(i);
            boolean isExtra = true;
            for (int j = 0; j < newChannels.size(); j++) {
                if (channel.equals(newChannels.get(j))) {
                    isExtra = false;
                    break;
                }
            }

            if (isExtra) {
                flagList.add(channel);
            }
        }

        return flagList;
    }

}
