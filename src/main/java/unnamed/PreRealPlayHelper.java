/*
 * Starts and stops a preliminary real play for devices, keeping at most one PlaySession per device
 * serial in preRealPlayMgrs. startPreRealPlay skips devices that are offline, have no channels,
 * are shared or report support_encrypt 1. It then picks a camera with selectPreviewCamera, creates
 * the session and passes it to RealPlayerHelper.startPlay. stopPreRealPlay reports the session's
 * statistics, stops it and removes it, so the next start can create a new session. Per-serial
 * EZMediaPlayer instances and refresh flags live in their own maps, and each is guarded by locking
 * that map. The start and stop methods synchronize on the helper itself.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.oblatix.player.EZMediaPlayer;
import com.hik.CASClient.CASClientCallback;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public final class PreRealPlayHelper {

    private static PreRealPlayHelper instance = null;
    private DeviceInfoManager optionsManager;
    private Application application = null;
    private RealPlayerHelper realPlayerHelper = null;
    private HashMap<String, PlaySession> preRealPlayMgrs = null;
    private HashMap<String, EZMediaPlayer> preMediaPlayers = null;
    private HashMap<String, CASClientCallback> casCallbacks = null;
    /**
     * Holds a flag per serial; a serial that was never set counts as needing a refresh.
     */
    private HashMap<String, Boolean> needRefreshFlags = null;

    private PreRealPlayHelper(Application application) {
        this.application = application;
        this.realPlayerHelper = RealPlayerHelper.getInstance(application);
        this.optionsManager = DeviceInfoManager.getInstance();
        this.preRealPlayMgrs = new HashMap<>();
        this.preMediaPlayers = new HashMap<>();
        this.casCallbacks = new HashMap<>();
        this.needRefreshFlags = new HashMap<>();
    }

    /**
     * The Application is used only on the first call; later calls return the existing instance
     * whatever is passed.
     */
    public static synchronized PreRealPlayHelper getInstance(Application application) {
        if (instance == null) {
            instance = new PreRealPlayHelper(application);
        }
        return instance;
    }

    private PlaySession getPreRealPlayMgr(final String deviceSerial) {
        return preRealPlayMgrs.get(deviceSerial);
    }

    public final boolean hasPreRealPlayMgr(final String deviceSerial) {
        // An empty or null serial reports false without a lookup.
        return !TextUtils.isEmpty(deviceSerial) && getPreRealPlayMgr(deviceSerial) != null;
    }

    public final void setPreMediaPlayer(final String deviceSerial, final EZMediaPlayer mediaPlayer) {
        // The previous player for the serial is released before the new one is stored, and passing
        // null only releases and removes it.
        synchronized (preMediaPlayers) {
            final EZMediaPlayer preMediaPlayer = preMediaPlayers.remove(deviceSerial);
            if (preMediaPlayer != null) {
                preMediaPlayer.release();
                LogUtil.debugLog("PreRealPlayHelper",deviceSerial + " setPreMediaPlayer remove:" + preMediaPlayers.size());
            }
            if (mediaPlayer != null) {
                preMediaPlayers.put(deviceSerial, mediaPlayer);
                LogUtil.debugLog("PreRealPlayHelper",deviceSerial + " setPreMediaPlayer put:" + preMediaPlayers.size());
            }
        }
    }

    public final boolean needRefresh(final String deviceSerial) {
        synchronized (needRefreshFlags) {
            Boolean needRefresh = needRefreshFlags.get(deviceSerial);
            // A null value, meaning no flag is stored, is treated as true.
            return needRefresh == null || needRefresh;
        }
    }

    public final void setNeedRefresh(final String deviceSerial, boolean needRefresh) {
        synchronized (needRefreshFlags) {
            needRefreshFlags.remove(deviceSerial);
            needRefreshFlags.put(deviceSerial, needRefresh);
        }
    }

    /**
     * Returns the first camera with isOnline() true and needEncryptPassword() false. When getRelationType() == 1, that camera also needs
     * a sub-device in subDevices whose getParentChannelNo() equals its channel getChannelNo(). If none matches, the last qualifying
     * camera is returned. Returns null when the list is null or nothing qualifies.
     */
    public static CameraInfoEx selectPreviewCamera(DeviceInfoEx device) {
        List<CameraInfoEx> cameras = device.getCameraInfoList();
        CameraInfoEx lastCameraInfo = null;
        if(cameras != null) {
            // Example with relation type 1: online, unencrypted cameras on channels 1 and 2 plus
            // one sub-device whose parent channel is 2 return channel 2. If the only sub-device
            // has parent channel 5, no camera matches and channel 2, the last qualifying camera,
            // is returned.
            for(CameraInfoEx camera:cameras) {
                if(camera.isOnline()
                        && !camera.needEncryptPassword()) {
                    lastCameraInfo = camera;
                    // 需在子设备列表中找到该通道对应的设备
                    if (device.getRelationType() == 1) {
                        int channelNum = camera.getChannelNo();
                        DeviceInfoEx deviceInfoEx = null;
                        if (device.subDevices != null) {
                            // Null sub-device entries are skipped, and the first match ends the
                            // search.
                            for (int i = 0; i < device.subDevices.size(); i++) {
                                DeviceInfoEx info = device.subDevices
                                        .get(i);
                                if (info != null
                                        && info.getParentChannelNo() == channelNum) {
                                    deviceInfoEx = info;
                                    break;
                                }
                            }
                        }
                        if (deviceInfoEx != null) {
                            return camera;
                        }
                    }else{
                        return camera;
                    }
                }
            }
        }
        return lastCameraInfo;
    }

    public final synchronized void startPreRealPlay(DeviceInfoEx deviceInfoEx) {
        // Filtered devices get no session, so stopPreRealPlay later finds nothing to stop for
        // them.
        if(deviceInfoEx == null
                || !deviceInfoEx.isOnline()
                || deviceInfoEx.getChannelCount() == 0
                || deviceInfoEx.isShared()
                || deviceInfoEx.getSupportValue("support_encrypt") == 1){
            return;
        }
        final CameraInfoEx cameraInfo = selectPreviewCamera(deviceInfoEx);
        if(cameraInfo == null){
            return;
        }
        LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay:" + deviceInfoEx.getDeviceSerial()
                + "/" + cameraInfo.getChannelNo());

        PlaySession realPlayerManager = null;
        // A session is created only when none exists for the serial.
        if (getPreRealPlayMgr(deviceInfoEx.getDeviceSerial()) == null) {
            realPlayerManager = new PlaySession(application);
            preRealPlayMgrs.put(deviceInfoEx.getDeviceSerial(), realPlayerManager);
            LogUtil.debugLog("PreRealPlayHelper",deviceInfoEx.getDeviceSerial() + " createPreRealPlayMgr:" + preRealPlayMgrs.size());
        }

        // An existing session is left as it is: the camera is not reselected and play is not
        // restarted.
        if(realPlayerManager == null){
            LogUtil.debugLog("PreRealPlayHelper","startPreRealPlay realPlayerManager is exist:" + getPreRealPlayMgr(deviceInfoEx.getDeviceSerial()));
            return;
        }
        // Camera and device must be set before startPlay hands the session to RealPlayerHelper.
        realPlayerManager.setCameraAndDevice(cameraInfo, deviceInfoEx);
        LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay realPlayerManager:" + realPlayerManager);
        this.realPlayerHelper.startPlay(realPlayerManager, null, true);
    }

    public final synchronized void stopPreRealPlay(DeviceInfoEx deviceInfoEx) {
        // Zero channels returns early here as it does in startPreRealPlay; online state and
        // sharing are not checked on the stop side.
        if(deviceInfoEx == null
                || deviceInfoEx.getChannelCount() == 0){
            return;
        }
        final PlaySession realPlayerManager = getPreRealPlayMgr(deviceInfoEx.getDeviceSerial());
        if(realPlayerManager == null){
            return;
        }
        // The report is produced before stopPlay, while the session still holds its player and
        // network info.
        realPlayerManager.getReporter().report();
        // The detail text is built only when the session has both a device and a camera, because
        // it reads through them.
        LogUtil.debugLog("PreRealPlayHelper", "预操作报告："+
                (realPlayerManager.deviceInfo != null && realPlayerManager.cameraInfo != null
                        ? realPlayerManager.deviceInfo.getDeviceSerial() + "/" + realPlayerManager.cameraInfo.getChannelNo() + " " +
                        "客户端和设备网络类型：" + realPlayerManager.netInfo.networkType + "|" + realPlayerManager.deviceInfo.getNetType() + " " +
                        "取流方式：" + realPlayerManager.getFetchMode() + " " +
                        "调用接口耗时：" + realPlayerManager.realPlayer.getRealPlayReportInfo().firstDelayMillis
                        : ""));
        LogUtil.debugLog("PreRealPlayHelper", "stopPreRealPlay:" + deviceInfoEx.getDeviceSerial()  + " realPlayerManager:" + realPlayerManager);
        this.realPlayerHelper.stopPlay(realPlayerManager, true);
        String deviceSerial = deviceInfoEx.getDeviceSerial();
        // Removing the serial lets the next startPreRealPlay create a new session.
        preRealPlayMgrs.remove(deviceSerial);
        LogUtil.debugLog("PreRealPlayHelper",deviceSerial + " removePreRealPlayMgr:" + preRealPlayMgrs.size());
    }

}
