/*
 * Singleton that captures camera cover images through the CAS client and keeps them as files under
 * captureDir. submitTask runs capture Runnables such as CaptureManager$1 on an executor from
 * ThreadManager.newSingleThreadExecutor and records each Future in futures by tag; release shuts
 * the executor down and clears that map. capturePicture does the network work: it fetches the
 * device operation code and key, caches them on DeviceInfoEx, and tries the capture up to three
 * times. A capture is first saved to a _2 file. refreshCaptureImage shows it only if the
 * ImageView's tag still matches, then renames the _2 file over the _1 file. The captureStopped
 * flag in LocalInfoManager is checked before each task and each attempt.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_CAPTURE_PIC_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikStat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public final class CaptureManager {
    private static CaptureManager instance = null;
    /**
     * The executor is created on the first submitTask and set back to null by release, so a later
     * submit creates a new one.
     */
    private ThreadManager.SingleThreadExecutor executorService;
    /**
     * Holds the hardware code from LocalInfoManager, passed as the session key when fetching
     * operation codes.
     */
    private String sessionKey;
    private CASClient casClient;
    public Handler handler = null;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * CaptureManager$1 reads captureStopped from this before each task, and capturePicture and
     * submitTask read it too.
     */
    public LocalInfoManager config = null;
    /**
     * Holds one Future per tag from submitTask. CaptureManager$1 removes entries by camera ID, and
     * release clears the map.
     */
    public HashMap<String, Future<?>> futures = new HashMap<>();

    /**
     * Evaluated once at class initialization, so a later change to storageDir does not move the
     * capture folder.
     */
    public static final String captureDir = LocalInfoManager.getInstance().storageDir + "/" + "CaptureImage";

    private final ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtil.warnLog("CaptureManager", "onLoadingFailed: " + failReason.toString());
        }

        @Override
        public final void onLoadingStarted(String arg0, View arg1) {
        }

        @Override
        public final void onLoadingCancelled(String arg0, View arg1) {
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view,
                                            final Bitmap bitmap) {
            // Only ImageView targets are refreshed. cameraInfo is passed as null, so
            // refreshCaptureImage accepts the bitmap only when the view's tag is a String equal to
            // imageUri.
            if (view == null || !(view instanceof ImageView))
                return;
            refreshCaptureImage(null, imageUri, (ImageView) view, bitmap);
        }

    };

    // 图片仍对应该视图时才刷新，并用新抓图替换旧图
    static void refreshCaptureImage(CameraInfoEx cameraInfo, String imageUri, ImageView imageView,
                                    Bitmap bitmap) {
        // Staleness check. With cameraInfo set, a CameraInfoEx tag must be the same instance, not
        // merely equal. A String tag must equal imageUri, and any other tag, including null,
        // discards the bitmap. Example: a null cameraInfo with a CameraInfoEx tag falls to the
        // last branch and is discarded.
        if (imageView != null && bitmap != null) {
            boolean cancelled = false;
            Object tag = imageView.getTag();
            if (cameraInfo != null && tag instanceof CameraInfoEx) {
                if (cameraInfo != tag) {
                    cancelled = true;
                }
            } else if (tag instanceof String) {
                if (!tag.equals(imageUri)) {
                    cancelled = true;
                }
            } else {
                cancelled = true;
            }

            if (!cancelled) {
                imageView.setImageBitmap(bitmap);

                // The file swap happens only for camera refreshes; URI refreshes just set the
                // bitmap.
                if (cameraInfo != null) {
                    File file = new File(getNewCapturePath(cameraInfo));
                    if (file.exists()) {
                        File oldFile = new File(getOldCapturePath(
                                cameraInfo));
                        boolean renameResult = false;
                        // The _1 file is deleted first so renameTo never has to replace an
                        // existing target. If that delete fails, the rename is still tried and may
                        // fail.
                        if (oldFile.exists()) {
                            if (!oldFile.delete()) {
                                LogUtil.debugLog("CaptureManager", "oldFile.delete fail");
                            }
                        }
                        //用新图替换老图
                        if (file.exists()) {
                            renameResult = file
                                    .renameTo(new File(getOldCapturePath(cameraInfo)));
                            if(renameResult)
                            {
                                //如果文件复制成功，删除源文件
                                if (!file.delete()) {
                                    LogUtil.debugLog("CaptureManager", "newFile.delete fail");
                                }
                            }
                        }
                        if (renameResult) {
                            LogUtil.debugLog("CaptureManager", "删除老图，换新图成功.."
                                    + getOldCapturePath(cameraInfo));
                        } else {
                            LogUtil.debugLog("CaptureManager", "换新图失败..");
                        }
                    }
                }
                LogUtil.debugLog("CaptureManager", "刷新图片成功");
            } else {
                LogUtil.debugLog("CaptureManager", "图片已经过期无需再刷");
            }
        } else {
            LogUtil.debugLog("CaptureManager", "只下载图 不刷新");
        }
    }

    private CaptureManager() {
        config = LocalInfoManager.getInstance();
        // sessionKey is read once here, so a later change to the hardware code is not picked up by
        // this instance.
        sessionKey = config.getHardwareCode();
        casClient = PlayerEnvironment.getInstance().casClient;
    }

    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();
            instance.futures = new HashMap<>();
        }
        return instance;
    }

    /**
     * Example: getDeviceSerial() "X1" and getChannelNo() 3 give captureDir + "/X1_3". The new and old variants add "_2" and
     * "_1".
     */
    public static String getCapturePath(CameraInfoEx cameraInfo) {
        return captureDir + "/"
                + cameraInfo.getDeviceSerial() + "_"
                + cameraInfo.getChannelNo();
    }

    /**
     * The capture task writes new JPEGs to this path, and refreshCaptureImage later renames the
     * file to the _1 path.
     */
    public static String getNewCapturePath(CameraInfoEx cameraInfo) {
        return captureDir + "/"
                + cameraInfo.getDeviceSerial() + "_"
                + cameraInfo.getChannelNo() + "_2";
    }

    /**
     * This is the path of the last accepted capture; getOldCaptureBitmap reads it and
     * deleteCaptureFiles removes it.
     */
    static String getOldCapturePath(CameraInfoEx cameraInfo) {
        return captureDir + "/"
                + cameraInfo.getDeviceSerial() + "_"
                + cameraInfo.getChannelNo() + "_1";
    }

    /**
     * Makes up to 3 attempts and returns true on the first successful capture. Returns false only
     * when capture is stopped before an attempt. Throws when the operation code cannot be
     * obtained, or when the third attempt fails without an exception. VideoGoNetSDKException and
     * RuntimeException are logged and the loop continues; if every attempt ends that way the
     * method throws with the last error code. jpegBytes must hold at least 819200 bytes, because that length is
     * passed to the client.
     */
    final boolean capturePicture(DeviceInfoEx deviceInfo,
                                 CameraInfoEx cameraInfo, ST_CAPTURE_PIC_INFO capturePicInfo,
                                 byte[] jpegBytes, int fetchMode) throws CASClientSDKException {
        ST_DEV_INFO stDevInfo = new ST_DEV_INFO();
        List<ST_DEV_INFO> stDevInfoList = new ArrayList<>();
        ST_SERVER_INFO stServerInfo = new ST_SERVER_INFO();
        int errorCode = 0;
        long startTime;
        long endTime;
        boolean casFlag = false;
        int curRetry = 0;
        // curRetry is incremented right after the stop check, so a value of 3 in the checks below
        // means the third attempt is running.
        while (curRetry < 3) {
            if (config.captureStopped) {
                LogUtil.debugLog("CaptureManager", "抓图任务已取消:" + cameraInfo.getCameraName());
                return false;
            }
            curRetry++;
            // 缺少操作码时先获取操作码
            if (deviceInfo.operationCode == null || deviceInfo.casKey == null) {
                // The CAS server address is set for the operation-code request; the switch below
                // overwrites it for the capture itself.
                stServerInfo.szServerIP = deviceInfo.getCasIp();
                stServerInfo.nServerPort = deviceInfo
                        .getCasPort();
                // Makes up to three requests. A false result or an empty stDevInfoList moves on to
                // the next request, and the first filled list supplies code, key and encryption
                // type from its first element.
                for (int j = 0; j < 3; j++) {
                    startTime = System.currentTimeMillis();
                    boolean gotOperationCode = this.casClient.getDevOperationCodeEx(
                            stServerInfo, SessionManager.getInstance().sessionId,
                            this.sessionKey, new String[]{deviceInfo.getDeviceSerial()},
                            1, stDevInfoList);
                    endTime = System.currentTimeMillis();
                    // errorCode is updated after every request, successful or not, so a later
                    // throw reports the last request's client error offset by 380000.
                    errorCode = 380000 + this.casClient.getLastError();
                    LogUtil.debugLog("CaptureManager", "getDevOperationCodeEx "
                            + (endTime - startTime));
                    if (!gotOperationCode || stDevInfoList.size() <= 0) {
                        continue;
                    }
                    deviceInfo.operationCode = stDevInfoList
                            .get(0).szOperationCode;
                    deviceInfo.casKey = stDevInfoList
                            .get(0).szKey;
                    deviceInfo.casEncryptType = stDevInfoList
                            .get(0).enEncryptType;
                    LogUtil.debugLog("CaptureManager", "获得设备操作码成功");
                    break;
                }
                // The throw needs both fields to be null. If the fetch failed but one of them was
                // still cached, the capture goes ahead with what is cached.
                if (deviceInfo.operationCode == null
                        && deviceInfo.casKey == null) {
                    throw new CASClientSDKException(
                            "设备操作码获取失败..",errorCode);
                }
            }
            // Mode 1 uses getLocalIp()/getLocalCmdPort() and mode 2 uses getNetIp()/getNetCmdPort(). Any other value uses getCasIp()/getCasPort() and sets
            // casFlag, which then stays set for later attempts.
            switch (fetchMode) {
                case 1:
                    stServerInfo.szServerIP = deviceInfo.getLocalIp();
                    stServerInfo.nServerPort = deviceInfo.getLocalCmdPort();
                    break;
                case 2:
                    stServerInfo.szServerIP = deviceInfo.getNetIp();
                    stServerInfo.nServerPort = deviceInfo.getNetCmdPort();
                    break;
                default:
                    stServerInfo.szServerIP = deviceInfo.getCasIp();
                    stServerInfo.nServerPort = deviceInfo.getCasPort();
                    casFlag = true;
                    break;
            }

            // These are copied on every attempt so that a code refetched after an expiry error is
            // the one sent.
            stDevInfo.szDevSerial = cameraInfo.getDeviceSerial();
            stDevInfo.szOperationCode = deviceInfo.operationCode;
            stDevInfo.szKey = deviceInfo.casKey;
            stDevInfo.enEncryptType = deviceInfo.casEncryptType;
            boolean result = false;
            try {
                capturePicInfo.bEncrypted = false;
                capturePicInfo.iChannel = cameraInfo
                        .getChannelNo();
                ServerInfo serverInfo = PlayerEnvironment.getInstance().getServerInfo();
                capturePicInfo.szPmsAddr = serverInfo != null ? serverInfo.getPmsAddr() : "snap.example";
                capturePicInfo.iPmsPort = serverInfo != null ? serverInfo.getPmsPort() : 99;
                capturePicInfo.iQuality = 3;
                capturePicInfo.iResolution = 1;
                capturePicInfo.szType = "JPEG";
                LogUtil.debugLog("CaptureManager", "抓图pms 服务器地址：" + capturePicInfo.szPmsAddr + ",端口：" + capturePicInfo.iPmsPort);
                // With casFlag set, jpegBytes receives data that CaptureManager$1 reads as a
                // picture path; otherwise it receives the image itself. 819200 is the capacity
                // passed along with it.
                result = this.casClient.capturePicture(
                        SessionManager.getInstance().sessionId, stServerInfo, stDevInfo,
                        capturePicInfo, jpegBytes, 819200, casFlag);
                LogUtil.debugLog("CaptureManager", deviceInfo.getDeviceName() + " :" + (casFlag ? "CAS抓图," : "设备直连抓图,")
                        + (result ? "抓封面图片流成功" : "抓封面图片流失败  "));
                if (result) {
                    return true;
                }
                errorCode = 380000 + this.casClient.getLastError();
                LogUtil.debugLog("CaptureManager", "errorCode = " + errorCode);
                // These three codes drop the cached code and key, so the next attempt fetches them
                // again. Example: attempt 1 fails with 380042, and attempt 2 refetches the
                // operation code before capturing.
                if (errorCode == 380042 || errorCode == 380003
                        || errorCode == 380205) {
                    LogUtil.debugLog("CaptureManager", "设备操作码过期，正在重新获取操作码");
                    deviceInfo.operationCode = null;
                    deviceInfo.casKey = null;
                }

                if (curRetry >= 3) {
                    throw new CASClientSDKException("capturePicture fail",errorCode);
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.warnLog("CaptureManager", "抓图失败" + e.toString() + ":" + e.getErrorCode());
            } catch (RuntimeException e2) {
                e2.printStackTrace();
            } finally {
                // This runs for each attempt that reaches the capture step, including the
                // successful return and the throw; it records 0 on success and the current
                // errorCode otherwise.
                HikStat.recordStat(6004, 1, System.currentTimeMillis(),  result ? 0 : errorCode);
            }
        }
        throw new CASClientSDKException("capturePicture fail",errorCode);
    }

    public final Future<?> submitTask(Runnable task, String tag) {
        synchronized (this) {
            Future<?> f = null;
            // While capture is stopped nothing is queued and null is returned, so callers must
            // handle a null Future.
            if (!config.captureStopped) {
                if (executorService == null) {
                    executorService = ThreadManager.newSingleThreadExecutor("CaptureManager");
                }
                f = executorService.submit(task);
                LogUtil.debugLog("CaptureManager", "executorService" + ".submit ret" + ":" + f);
                // A second task with the same tag replaces the stored Future without cancelling
                // the first.
                futures.put(tag, f);
            }
            return f;
        }
    }

    /**
     * Reads the unsuffixed path, not the _1 or _2 files used by the refresh flow; decodeFile
     * yields null when the file is missing or cannot be decoded.
     */
    public static Bitmap getCaptureBitmap(CameraInfoEx cameraInfo) {
        if (cameraInfo == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(
                getCapturePath(cameraInfo));
        return bitmap;
    }

    public static Bitmap getOldCaptureBitmap(CameraInfoEx cameraInfo) {
        if (cameraInfo == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(
                getOldCapturePath(cameraInfo));
        return bitmap;
    }

    public final void release() {
        synchronized (this) {
            if (executorService != null) {
                // The field is nulled after shutdown so the next submitTask creates a fresh
                // executor; the futures are cleared without being cancelled.
                executorService.shutdown();
                executorService = null;
            }
            if (futures != null) {
                futures.clear();
            }
        }
    }

    /**
     * Removes the _1 and _2 files for each camera of the serial. The unsuffixed file read by
     * getCaptureBitmap is left in place, and a failed delete is not logged.
     */
    public static void deleteCaptureFiles(String deviceSerial) {
        CameraInfoEx cameraInfo;
        List<CameraInfoEx> cameraList = CameraInfoManager.getInstance().getCameraInfos(deviceSerial);
        for (int i = 0; i < cameraList.size(); i++) {
            cameraInfo = cameraList.get(i);
            File file = new File(getOldCapturePath(cameraInfo));
            if (file.exists()) {
                if (file.delete()) {
                    LogUtil.debugLog("CaptureManager", "删除旧图文件成功.path = "
                            + getOldCapturePath(cameraInfo));
                }
            }
            file = new File(getNewCapturePath(cameraInfo));
            if (file.exists()) {
                if (file.delete()) {
                    LogUtil.debugLog("CaptureManager", "删除新图文件成功.path = "
                            + getNewCapturePath(cameraInfo));
                }
            }
        }
    }

}
