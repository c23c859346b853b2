/*
 * Captures one camera's cover image as a background task. It picks a fetch mode from the device's
 * LAN and reachability flags and has CaptureManager.capturePicture fill an 819200-byte buffer. In
 * mode 0 it loads the picture from the URL held in the buffer; in the other modes it decodes the
 * buffer as JPEG bytes. A decoded bitmap is saved to the new capture path and a refresh is posted
 * to the manager's handler. The callback gets true on success and false on a CAS or network SDK
 * exception, and the task ends by dropping the futures entry keyed by the camera ID.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.ImageView;

import com.hik.CASClient.ST_CAPTURE_PIC_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.CASClientSDKException;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LogUtil;

public final class CaptureManager$1 implements Runnable {
	final CaptureManager captureManager;
	final CameraInfoEx cameraInfo;
	final DeviceInfoEx deviceInfo;
	/**
	 * The only constructor sets this to null, so every posted refresh passes a null view and
	 * refreshCaptureImage only logs.
	 */
	final ImageView imageView;
	final CaptureCallback callback;

	public CaptureManager$1(CaptureManager captureManager, CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx, CaptureCallback captureCallback) {
		this.captureManager = captureManager;
		this.cameraInfo = cameraInfoEx;
		this.deviceInfo = deviceInfoEx;
		this.imageView = null;
		this.callback = captureCallback;
	}

	@Override
	public final void run() {
		// This check runs before any work, so a task queued before capture was stopped does
		// nothing. This return, like the one after a false capture, skips removing the futures
		// entry.
		if (captureManager.config.captureStopped) {
			LogUtil.debugLog("CaptureManager", "抓图任务已取消:" + cameraInfo.getCameraName());
			return;
		}
		boolean cas = false;
		//默认朝设备抓图
		int fetchMode = 1;
		ST_CAPTURE_PIC_INFO capturePicInfo = new ST_CAPTURE_PIC_INFO();
		// The size matches the length that capturePicture passes to the client, and the decoder
		// below is given the same count.
		byte[] jpegBytes = new byte[819200];
		try {
            // getInLan() == 1 keeps mode 1. Otherwise getNetReachable() == 1 selects mode 2, and anything else
            // selects mode 0, the CAS path.
            if(deviceInfo.getInLan() != 1){
                if (deviceInfo.getNetReachable() == 1) {
                    fetchMode = 2;
                } else {
                    fetchMode = 0;
                }
            }
            // capturePicture returns false only when capture was stopped between attempts; a
            // failure comes back as a thrown CASClientSDKException.
            cas = captureManager.capturePicture(deviceInfo, cameraInfo, capturePicInfo,
					jpegBytes, fetchMode);
            if (!cas) {
				LogUtil.debugLog("CaptureManager", "抓图任务已取消:" + cameraInfo.getCameraName());
				return;
			}
			if (fetchMode == 0) {
				String picUrl = new String(jpegBytes).trim();
				ServerInfo serverInfo = PlayerEnvironment.getInstance().getServerInfo();
				if(serverInfo != null) {
					picUrl = "http://" + serverInfo.getPmsAddr() + ":" + serverInfo.getPmsPort() + picUrl;
				}

				LogUtil.debugLog("CaptureManager", "CAS抓图" + picUrl);
				// This call blocks the worker thread until the load ends, and a null result skips
				// the save below.
				final Bitmap bitmap = captureManager.imageLoader
						.loadImageSync(picUrl);
				if (bitmap != null) {
					LogUtil.debugLog("CaptureManager",
							"cameraid:" + cameraInfo.getDeviceSerial()
									+ ",CAS非局域网取图   with = "
									+ bitmap.getWidth()
									+ ",height = " + bitmap.getHeight());

				}
				// coverCaptured is set and the "_2" file written only for a decoded bitmap. The refresh is
				// posted even for a null bitmap, and then only logs.
				if (bitmap != null) {
					cameraInfo.coverCaptured = true;
					BitmapUtils.saveJpeg(bitmap,
							CaptureManager.getNewCapturePath(cameraInfo));	//保存到图片
				}

				if (captureManager.handler != null) {
					// The refresh runs on the handler's thread, so the bitmap is held in a final
					// local for the posted Runnable.
					captureManager.handler.post(new Runnable() {
						@Override
						public void run() {
							CaptureManager.refreshCaptureImage(cameraInfo, null, imageView, bitmap);
						}
					});
				}
			} else {
				// In modes 1 and 2 the buffer already holds JPEG bytes; inSampleSize 1 decodes the
				// image at full size.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				final Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes,
						0, 819200, opts);
				if (bitmap != null) {
					LogUtil.debugLog("CaptureManager",
							"cameraid:" + cameraInfo.getDeviceSerial()
									+ ",直连局域网取图   with = " + bitmap.getWidth()
									+ ",height = " + bitmap.getHeight());
				}
				if (bitmap != null) {
					cameraInfo.coverCaptured = true;
					BitmapUtils.saveJpeg(bitmap,
							CaptureManager.getNewCapturePath(cameraInfo));
				}

				if (captureManager.handler != null) {
					captureManager.handler.post(new Runnable() {
						@Override
						public void run() {
							CaptureManager.refreshCaptureImage(cameraInfo, null, imageView, bitmap);
						}
					});
				}
			}

			// This is reached whenever no exception was thrown, so the callback gets true even if
			// no bitmap was decoded.
			if (callback != null) {
				cameraInfo.getCameraId();
				callback.onCaptureResult(true);
			}
		} catch (CASClientSDKException e) {
			e.printStackTrace();
			LogUtil.warnLog("test_capture", e.toString() + "," + e.getErrorCode());
			if (callback != null) {
				cameraInfo.getCameraId();
				e.getErrorCode();
				callback.onCaptureResult(false);
			}
			// Both exception paths send the handler a message with what 100 and the error code in
			// arg1, besides calling the callback; the two paths differ only in which one is
			// notified first.
			if (captureManager.handler != null) {
				Message msg = captureManager.handler.obtainMessage();
				msg.what = 100;
				msg.arg1 = e.getErrorCode();
				captureManager.handler.sendMessage(msg);
			}
		} catch (VideoGoNetSDKException e) {
			e.printStackTrace();
			if (captureManager.handler != null) {
				Message msg = captureManager.handler.obtainMessage();
				msg.what = 100;
				msg.arg1 = e.getErrorCode();
				captureManager.handler.sendMessage(msg);
			}
			if (callback != null) {
				cameraInfo.getCameraId();
				e.getErrorCode();
				callback.onCaptureResult(false);
			}
		}
		// Only an entry whose tag is the camera ID is dropped here.
		captureManager.futures.remove(cameraInfo.getCameraId());
		LogUtil.debugLog("CaptureManager", "完成抓图任务:" + cameraInfo.getCameraName());
	}
}
