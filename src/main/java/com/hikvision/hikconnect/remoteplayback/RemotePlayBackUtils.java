/*
 * Static helpers that build an intent and start one of two playback screens.
 * startPlayBackFromAlarm opens RemotePlayBackActivity at an alarm's time, device and channel. The
 * other methods pack a single BaseDmInfo entry into the device-memory extra and open
 * PlayBackActivity, which binds each entry to a screen.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmType;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

import java.util.ArrayList;

import unnamed.CameraInfoManager;

/**
 * 设备回放跳转工具类
 */
public class RemotePlayBackUtils {

    /**
     * alarmLogInfo must be non-null. When its related alarm is of type DETECTOR_IPC_LINK, the
     * related alarm's time, device and channel are sent instead of its own. Both branches log the
     * same stat event and set the same extras, including the caller's class name and a false
     * network-tip flag.
     */
    public static void startPlayBackFromAlarm(Activity activity, AlarmLogInfo alarmLogInfo) {
        AlarmLogInfo alarmLogInfoRel = alarmLogInfo.relatedAlarm;
        if (alarmLogInfoRel != null && alarmLogInfoRel.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            HikStat.onEvent(activity, HikAction.EM_remotePlay);
            Intent intent = new Intent(activity, RemotePlayBackActivity.class);
            intent.putExtra("com.videogo.EXTRA_ALARM_TIME", alarmLogInfoRel.alarmTime);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarmLogInfoRel.deviceId);
            intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarmLogInfoRel.channelNo);
            intent.putExtra("com.videogo.EXTRA_ACTIVITY_NAME", activity.getClass().getName());
            intent.putExtra("com.videogo.EXTRA_NETWORK_TIP", false);
            activity.startActivity(intent);
        } else {
            HikStat.onEvent(activity, HikAction.EM_remotePlay);
            Intent intent = new Intent(activity, RemotePlayBackActivity.class);
            intent.putExtra("com.videogo.EXTRA_ALARM_TIME", alarmLogInfo.alarmTime);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarmLogInfo.deviceId);
            intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarmLogInfo.channelNo);
            intent.putExtra("com.videogo.EXTRA_ACTIVITY_NAME", activity.getClass().getName());
            intent.putExtra("com.videogo.EXTRA_NETWORK_TIP", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens PlayBackActivity with no device, so its list extra is absent and every screen starts
     * empty.
     */
    public static void startPlayBack(Activity activity) {
        startPlayBackLocal(activity, null, null);
    }

    /**
     * Both arguments must be non-null for an entry to be added; if either is null the activity
     * still opens, but empty. Type 36 sends the entry through the local-device path of
     * PlayBackActivity.bindDeviceToLayout.
     */
    public static void startPlayBackLocal(Activity activity, LocalDevice localDevice, LocalChannel localChannel) {
        Intent intent = new Intent();
        if(localChannel != null && localDevice != null){
            ArrayList<BaseDmInfo> memoryList = new ArrayList<>();

            BaseDmInfo info = new BaseDmInfo();
            info.mDeviceDbId = localDevice.getDbId();
            info.mChannelNo = localChannel.getChannelNo();
            info.mChannelType = localChannel.channelType;
            info.mDeviceType = 36;

            memoryList.add(info);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("base_device_memory_info", memoryList);
            intent.putExtras(bundle);
        }
        intent.setClass(activity, PlayBackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Launches only when the camera for this device and channel is known; otherwise it returns
     * without opening anything. Type 35 makes PlayBackActivity look up the same camera again by
     * device id and channel number.
     */
    public static void startPlayBackDevice(Activity activity, DeviceInfoEx device, int channelNo) {
        final CameraInfoEx cameraInfo = CameraInfoManager.getInstance().getCameraInfo(device.getDeviceId(), channelNo);
        if (cameraInfo != null) {
            ArrayList<BaseDmInfo> baseDmInfoList = new ArrayList<>();
            BaseDmInfo baseDmInfo = new BaseDmInfo();
            baseDmInfo.mDeviceType = 35;
            baseDmInfo.mChannelNo = channelNo;
            baseDmInfo.mDeviceId = device.getDeviceId();
            baseDmInfoList.add(baseDmInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("base_device_memory_info", baseDmInfoList);
            Intent intent = new Intent(activity, PlayBackActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("com.videogo.EXTRA_NETWORK_TIP", false);
            activity.startActivity(intent);
        }
    }
}
