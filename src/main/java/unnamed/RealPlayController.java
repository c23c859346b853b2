/*
 * Drives live view of one camera through a LiveViewAgent that holds the on-screen state. Most
 * public actions first call the BasePlayController method of the same name, go ahead only if it
 * returns true, and then call RealPlayerHelper with the current PlaySession. startPlay binds a new
 * session to the surface holder and to the single Handler built in the constructor. Player, talk
 * and PTZ results return to that Handler as messages, which update the view, notify the listener
 * and, on success, arm the play-limit timer. SurfaceHolder callbacks rebind the session and
 * fisheye views whenever the surface appears or goes away.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.ui.LimitAction;
import com.hikvision.hikconnect.liveview.ui.LiveViewAgent;
import com.hikvision.hikconnect.liveview.ui.aLiveViewAgent;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.mcu.racsecurity.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.log.AppLocalPLayEvent;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscriber;

public class RealPlayController extends BasePlayController implements aLiveViewAgent.Listener {

	private static final String TAG = RealPlayController.class.getName();
	/**
	 * Replaced on each startPlay that passes its checks and kept after stopPlay, so it is null
	 * only before the first start and later messages can still reach the last session.
	 */
	private PlaySession playSession;
	/**
	 * Set when the dialog is built and cleared by dismissPasswordDialog; restartWithPasswordDialog
	 * reads it so a second password dialog is not stacked over an open one.
	 */
	private boolean passwordDialogShowing = false;
	/**
	 * String resource ids chosen by messages 111 and 112 and read by restartWithPasswordDialog; in
	 * showPasswordErrorDialog a 0 means that slot has no text.
	 */
	private int errorTitle, errorMessage1, errorMessage2;
	private SurfaceHolder surfaceHolder;
	private boolean autoPlayEnabled = true;
	public TalkManager voiceTalker = null;
	/**
	 * Counts permission-prompt toasts in handleTalkFailure; from the third failed probe on, the
	 * generic talk-fail toast with its code is shown instead, and nothing in this class resets it.
	 */
	private int permissionPromptCount = 0;
	/**
	 * One-shot timer that fires after playLimitSeconds and starts the countdown; startLimitTimer
	 * and cancelLimitTimer own it and its task.
	 */
	private Timer limitTimer = null;
	private TimerTask limitTimerTask = null;
	/**
	 * Per-second timer driving CountdownTask; restartCountdown creates it and stopCountdown
	 * cancels it and its task.
	 */
	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	LiveViewAgent liveView;
	private RealPlayerHelper playerHelper;
	/**
	 * Created with the no-argument constructor, so it is tied to the Looper of the thread that
	 * builds the controller, and every result message is handled there.
	 */
	private Handler handler;

	// 试启动录音,判断是否能正常录音
	private static boolean hasRecordPermission(){
		// Probes the microphone with a 22050 Hz mono 16-bit AudioRecord. If the recorder is still
		// in RECORDSTATE_STOPPED after startRecording, or anything throws, that counts as no
		// permission. The recorder is released on each of the three exits.
		AudioRecord audioRecord = null;
		try {
			int minBufferSize = AudioRecord.getMinBufferSize(22050,
														AudioFormat.CHANNEL_CONFIGURATION_MONO,
														AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
														AudioFormat.ENCODING_PCM_16BIT, minBufferSize
														);
			audioRecord.startRecording();
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
				audioRecord.release();
				return false;
			}
			audioRecord.release();
			return true;
		} catch (Exception e) {
			// The constructor itself can throw, leaving audioRecord null, so release is guarded.
			if (audioRecord != null) {
				audioRecord.release();
			}
			return false;
		}
	}

	/**
	 * Undoes what startVoiceTalk set up: portrait lock back to sensor orientation, and the
	 * talker's handler detached so its later messages no longer reach this controller. Reached
	 * from message 115 and from stopVoiceTalk.
	 */
	private void onTalkStopped() {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		if (voiceTalker != null) {
			voiceTalker.setHandler(null);
		}
		// With the notice-sound setting on, the sound opens again, as startPlay and play success
		// leave it.
		if (playSession != null && LocalInfoManager.getInstance().isNoticeSound) {
			playSession.realPlayer.openSound();
		}

		// The listener is told last, after orientation and sound are restored.
		if (listener != null) {
			listener.onTalkStopped(this);
		}
	}

	/**
	 * Builds a dialog the user cannot cancel, with a password field capped at 16 characters. The
	 * positive slot carries the cancel label and only clears the showing flag. The negative slot
	 * carries the confirm label, clears the manual-stop flag and restarts play, passing the typed
	 * text as startPlay's bitSet argument.
	 */
	private void showPasswordErrorDialog(int errorTitle, int errorMessage1, int errorMessage2) {
		passwordDialogShowing = true;
		LayoutInflater inflater = LayoutInflater.from(context);
		View passwordLayout = inflater.inflate(R.layout.password_error_layout, null);
		final EditText passwordInput = (EditText) passwordLayout.findViewById(R.id.new_password);
		passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)}); //设置最大输入长度
		TextView tvMessage1 = (TextView) passwordLayout.findViewById(R.id.message1);
		TextView tvMessage2 = (TextView) passwordLayout.findViewById(R.id.message2);
		TextView tvForgetPwd = (TextView) passwordLayout.findViewById(R.id.forget_pwd);
		((DeviceInfoEx) getDevice()).getSupportValue("support_remote_auth_randcode");
		// 隐藏忘记密码入口
		tvForgetPwd.setVisibility(View.GONE);
		// A resource id of 0 means the caller has no text for this line, so the view is hidden
		// rather than filled.
		if (errorMessage1 != 0) {
			tvMessage1.setText(errorMessage1);
		} else {
			tvMessage1.setVisibility(View.GONE);
		}
		if (errorMessage2 != 0) {
			tvMessage2.setText(errorMessage2);
		} else {
			tvMessage2.setVisibility(View.GONE);
		}
		tvMessage1.setText(errorMessage1);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		if (errorTitle != 0) {
			builder.setTitle(errorTitle);
		}
		builder.setView(passwordLayout);
		builder.setPositiveButton(com.mcu.iVMS.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissPasswordDialog();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismissPasswordDialog();
			}
		});
		builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Manual stop is cleared before startPlay so the retry runs as a fresh start with
				// the typed password.
				setManualStop(false);
				startPlay(passwordInput.getText().toString());
				dismissPasswordDialog();
			}
		});
		builder.setTitle(errorTitle);
		builder.show();
	}

	/**
	 * Only clears the flag; the dialog itself is closed by AlertDialog after a button click. The
	 * result is always false.
	 */
	private boolean dismissPasswordDialog() {
		passwordDialogShowing = false;
		return false;
	}

	/**
	 * Wires the LiveViewAgent, the surface callbacks, an optional cover-image load and the result
	 * Handler. startPlay and startVoiceTalk later hand this Handler to the session and the talker.
	 */
	public RealPlayController(Context _c, LiveViewFrameLayout _v, ScreenItemContainer container, DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
		super(_c, deviceInfoEx, cameraInfoEx);
		liveView = new LiveViewAgent(_c, _v, container);
		liveView.setListener(this);
		surfaceHolder = liveView.mSurfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The new holder is stored first, so a later startPlay or display-mode switch
				// binds to the live surface.
				surfaceHolder = holder;
				if (playSession != null) {
					// For fisheye in any mode except -1, the session gets the holder only when not
					// already playing. Mode 0 binds each surface of the multi-view by index, and
					// other modes bind the main holder to view 0. A stream that was playing is
					// then resumed on the fisheye helper.
					if (isFisheyeMode() && playSession.fisheyeHelper != null) {
						if (displayMode != -1) {
							if(liveView.getControlStatus() != LiveViewEnum.LIVEVIEW_PLAYING) {
								playSession.setSurfaceHolder(holder);
							}

							if (displayMode != 0) {
								playSession.fisheyeHelper.setPlayerView(0, surfaceHolder);
							} else {
								liveView.addFishEyeView();
								//设置多个surfaceView
								List<SurfaceView> viewList = liveView.fishEyeView.getSurfaceList();
								for (int i = 0; i < viewList.size(); i++) {
									playSession.fisheyeHelper.setPlayerView(i, viewList.get(i).getHolder());
								}
							}
							if(liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
								playSession.fisheyeHelper.resumePlay();
							}
						} else {
							playSession.setSurfaceHolder(holder);
							playSession.fisheyeHelper.setPlayerView(0, null);
						}
					} else {
						// Non-fisheye sessions rebind here, which lets startPlay run before the
						// surface exists: a null holder set there is replaced now.
						playSession.setSurfaceHolder(holder);
					}
				}


			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// Width and height go to resizeWindows, which only acts for fisheye sessions.
				resizeWindows(width, height);
			}

			// The session and fisheye view 0 are unbound before the stored holder is cleared, so
			// neither keeps a reference to the destroyed surface.
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				//播放器解绑
				if (playSession != null) {
					playSession.setSurfaceHolder((SurfaceHolder) null);
				}

				if (isFisheyeMode() && playSession != null && playSession.fisheyeHelper != null) {
					//释放窗口
					playSession.fisheyeHelper.setPlayerView(0, null);
				}
				surfaceHolder = null;
			}
		});
		playerHelper = RealPlayerHelper.getInstance((Application) _c.getApplicationContext());
		// The cached capture is used as a cover only when camera and device are known and the
		// helper reports capture support for the device.
		if (getCamera() != null && getDevice() != null && playerHelper.isCaptureSupported((DeviceInfoEx) getDevice())) {

			// defer delays reading the capture file until subscription instead of doing it in the
			// constructor.
			Observable observable = Observable.defer(new rx.functions.Func0() {
				@Override
				public Object call() {
					Bitmap bitmap = BitmapFactory.decodeFile(CaptureManager.getCapturePath(getCameraInfo()));
					return Observable.just(bitmap);
				}
			});
			Observable bitmapObservable = observable.filter(new BitmapFunc() {
									 @Override
									 public Object call(Object o) {
										 // Drops a null bitmap (no file at the capture path) and
										 // cameras that are offline.
										 return o != null && getCameraInfo().isOnline();
									 }
								 }).map(new BitmapFunc() {
									 @Override
									 public Object call(Object o) {
										 // A mutable ARGB_8888 copy is emitted instead of the
										 // bitmap that was decoded.
										 return ((Bitmap) o).copy(Bitmap.Config.ARGB_8888, true);
									 }
								 }).compose(Utils.applySchedulers());
			bitmapObservable.subscribe(new Subscriber<Bitmap>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
				}

				@Override
				public void onNext(Bitmap bitmap) {
					// The cover is applied only in the init, loading, start or stop states, so a
					// late decode does not cover a stream that is already playing.
					if (liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_INIT || liveView.getControlStatus()
							== LiveViewEnum.LIVEVIEW_LOADING || liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_START || liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_STOP) {
						liveView.showBackground(bitmap);
					}
				}
			});
		}
		// Fisheye devices start in display mode 1, which binds the main holder to fisheye view 0
		// in surfaceCreated.
		if (isFisheyeMode()) {
			displayMode = 1;
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Play success. Passing null to liveView.showBackground removes the cover image.
					case 102:
					case 139:
						liveView.showPlaying();
						liveView.showBackground((Bitmap) null);
						LogUtil.debugLog(TAG, "onPlaySuccess");
						new StringBuilder("net:").append(playSession.deviceInfo.netType).append("|")
								.append(playSession.realPlayer.getPlayType()).append("\nstream:")
								.append(playSession.realPlayer.getRealPlayInfo());
						LiveViewAgent.release();
						OblatixLog.log(new AppLocalPLayEvent(3,
								getDeviceInfo().getDeviceSerial(), 1, 0));

						// The ratio is always the smaller of arg1 and arg2 over the larger, so it
						// is at most 1. For example, 1920 and 1080 give 1080/1920 = 0.5625.
						// switchDisplayMode then reapplies the stored index and mode.
						if (isFisheyeMode()) {
							if (msg.arg1 < msg.arg2) {
								aspectRatio = msg.arg1 / (float) msg.arg2;
							} else {
								aspectRatio = msg.arg2 / (float) msg.arg1;
							}
							switchDisplayMode(displayIndex, displayMode);
						}

						if (listener != null) {
							listener.onLiveViewSucceeded(RealPlayController.this);
						}

						if (LocalInfoManager.getInstance().isNoticeSound && liveView.isCurrentContainer()) {
							playSession.realPlayer.openSound();
						}

						// Every play success rearms the limit; startLimitTimer cancels any earlier
						// timer before scheduling a new one.
						startLimitTimer();
						break;
					case 103:
						// stopPlay runs before handlePlayFail, so its showStop and cover are
						// replaced by the failure view and not the other way round.
						stopPlay();
						LogUtil.debugLog(TAG, "onPlayFailure");
						handlePlayFail(msg.arg1);
						if (listener != null) {
							listener.onLiveViewFinished(RealPlayController.this);
						}
						// The session is still set after stopPlay, so the failure code is recorded
						// on it.
						applyPlaySessionState(msg.arg1);
						break;
					case 105:
						hideProgressDialog();
						if (listener != null) {
							listener.onLiveViewTerminated(RealPlayController.this);
						}
						break;
					case 106:
						// The failure code is appended in parentheses; for example, code 7 gives
						// the localized text followed by "(7)".
						String value = context.getString(R.string.realplay_set_vediomode_fail) + "(" + msg.arg1 + ")";
						Utils.showToast(context, value);
						hideProgressDialog();
						if (listener != null) {
							listener.onPlayerInfoUpdated(RealPlayController.this);
						}
						break;
					case 107:
						// obj carries the record file path; it becomes recordPath and starts the
						// one-second icon refresh.
						startRefresh((String) msg.obj);
						break;
					case 108:
						// Toasts the code and then stops the recording through stopRecord.
						handleRecordFailure(msg.arg1);
						break;
					case 109:
						// obj carries the captured picture path; notifyPath ignores an empty one.
						notifyPath((String) msg.obj);
						break;
					case 110:
						Utils.showToast(context, R.string.remoteplayback_capture_fail);
						break;
					case 111:
						// For both password messages, a shared camera gets the same single-message
						// texts; only unshared cameras differ between 111 and 112. The texts are
						// stored in fields because restartWithPasswordDialog reads them from
						// there.
						if (getCameraInfo() != null && getCameraInfo().isShared()) {
							errorTitle = R.string.realplay_encrypt_password_error_title;
							errorMessage1 = R.string.realplay_password_error_message4;
							errorMessage2 = 0;
						} else {
							errorTitle = R.string.realplay_password_error_title;
							errorMessage1 = R.string.realplay_password_error_message3;
							errorMessage2 = R.string.realplay_password_error_message1;
						}
						restartWithPasswordDialog();
						break;
					case 112:
						if (getCameraInfo() != null && getCameraInfo().isShared()) {
							errorTitle = R.string.realplay_encrypt_password_error_title;
							errorMessage1 = R.string.realplay_password_error_message4;
							errorMessage2 = 0;
						} else {
							errorTitle = R.string.realplay_encrypt_password_error_title;
							errorMessage1 = R.string.realplay_encrypt_password_error_message;
							errorMessage2 = 0;
						}
						restartWithPasswordDialog();
						break;
					case 113:
						if (listener != null) {
							listener.onTalkStarted(RealPlayController.this);
						}
						break;
					case 114://语音对讲失败
						handleTalkFailure(msg.arg1);
						break;
					case 115:
						onTalkStopped();
						break;
					case 123:
						handlePtzFailure(msg);
						break;
					case 124:
						// Messages 124 to 126 step the loading indicator through 25, 50 and 75.
						liveView.showLoading(25);
						break;
					case 125:
						liveView.showLoading(50);
						break;
					case 126:
						// The 75 step is skipped once playing, so a late message cannot bring the
						// loading view back over the stream.
						if (liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_PLAYING) {
							break;
						}
						liveView.showLoading(75);
						break;
				}
			}
		};
	}

	/**
	 * Only fisheye sessions are resized. Mode 0 gives indexes 0 to 3 the full surface size, and
	 * every other mode sizes index 0 only.
	 */
	private void resizeWindows(int width, int height) {
		if (isFisheyeMode() && playSession != null && playSession.fisheyeHelper != null) {
			if (displayMode == 0) {
				for (int i = 0; i < 4; i++) {
					playSession.fisheyeHelper.setSurfaceSize(i, width, height);
				}
			} else {
				playSession.fisheyeHelper.setSurfaceSize(0, width, height);
			}
		}
	}

	/**
	 * Orientation is restored and the listener told before a toast is chosen by error code.
	 * Grouped codes get fixed texts. Any other code probes the microphone: with recording allowed,
	 * the generic failure toast with the code is shown; without it, the permission prompt appears
	 * for the first two such failures and the generic toast after that.
	 */
	private void handleTalkFailure(int error) {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		if (listener != null) {
			listener.onPlaybackStopped(this);
		}
		switch (error) {
			case 360001:
			case 360002:
			case 361001:
			case 361002:
				Utils.showErrorToast(context, R.string.realplay_play_talkback_request_timeout, error);
				break;
			case 360013:
			case 361013:
			case 380127:
				Utils.showToast(context, R.string.realplay_play_talkback_fail_privacy);
				break;
			case 361010:
			case 380077:
				Utils.showToast(context, R.string.realplay_play_talkback_fail_ison);
				break;
			case 361012:
				Utils.showToast(context, R.string.realplay_fail_device_not_exist);
				break;
			case 382101:
			case 382102:
			case 382103:
				Utils.showErrorToast(context, R.string.realplay_play_talkback_network_exception, error);
				break;
			default:
				if (hasRecordPermission()) {
					Utils.showErrorToast(context, R.string.realplay_play_talkback_fail, error);
				} else {
					if (permissionPromptCount < 2) {
						permissionPromptCount++;
						Utils.showToast(context, R.string.video_perssion);
					} else {
						Utils.showErrorToast(context, R.string.realplay_play_talkback_fail, error);
					}
				}
				break;
		}
	}

	/**
	 * The toast carries the code. stopRecord then cancels the icon refresh and the recording, if
	 * one is active.
	 */
	private void handleRecordFailure(int error) {
		Utils.showErrorToast(context, R.string.remoteplayback_record_fail, error);
		if (listener != null) {
			listener.onVideoSizeChanged(this);
		}
		stopRecord();
	}

	/**
	 * Seconds left in the limit countdown. It is package-private because CountdownTask decrements
	 * it on the timer thread and reads it on the UI thread. restartCountdown resets it to 5.
	 */
	int countdownSeconds = 5;

	/**
	 * Maps arg1 to a toast. Codes 380451, 380459 and 380463 are silent, and 380515 to 380518 are
	 * passed to showPtzDirection instead of a toast. Unlisted codes are split by arg2: 9 gets its
	 * own toast and anything else the generic PTZ failure.
	 */
	private void handlePtzFailure(Message msg) {
		switch (msg.arg1) {
			case 380450:
				Utils.showToast(context, R.string.camera_lens_too_busy);
				break;
			case 380451:
			case 380459:
			case 380463:
				break;
			case 380452:
				Utils.showToast(context, R.string.ptz_control_timeout_cruise_track_failed);
				break;
			case 380453:
				Utils.showToast(context, R.string.ptz_preset_invalid_position_failed);
				break;
			case 380454:
				Utils.showToast(context, R.string.ptz_preset_current_position_failed);
				break;
			case 380455:
				Utils.showToast(context, R.string.ptz_preset_sound_localization_failed);
				break;
			case 380456:
				Utils.showToast(context, R.string.camera_lens_too_busy);
				break;
			case 380457:
			case 380458:
			case 380462:
				Utils.showToast(context, R.string.ptz_operation_too_frequently);
				break;
			case 380460:
				Utils.showToast(context, R.string.ptz_preset_exceed_maxnum_failed);
				break;
			case 380461:
				Utils.showToast(context, R.string.ptz_privacying_failed);
				break;
			case 380464:
				Utils.showToast(context, R.string.ptz_mirroring_failed);
				break;
			case 380515:
			case 380516:
			case 380517:
			case 380518:
				liveView.showPtzDirection(-1, msg.arg1, true, false);
				break;
			default:
				switch (msg.arg2) {
					// 快速定位
					case 9:
						Utils.showToast(context, R.string.quickly_locate_set_fail);
						return;
					default:
						Utils.showToast(context, R.string.ptz_operation_failed);
						return;
				}
		}
	}

	/**
	 * Cancels both the Timer and its task and passes null to liveView.showLimit, the same reset used when
	 * the countdown ends.
	 */
	private void cancelLimitTimer() {
		if (limitTimer != null) {
			limitTimer.cancel();
			limitTimer = null;
		}
		if (limitTimerTask != null) {
			limitTimerTask.cancel();
			limitTimerTask = null;
		}
		liveView.showLimit(null);
	}

	/**
	 * Unregistering from EventBus ends the LimitAction delivery that restartCountdown turned on.
	 * It is reached from CountdownTask, onFinish, stopPlay and restartCountdown, so it also runs
	 * when nothing is registered or scheduled.
	 */
	void stopCountdown() {
		EventBus.getDefault().unregister(this);
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	/**
	 * A null or empty path does nothing. Otherwise a capture event is tracked and the path is
	 * passed to the listener as a tip.
	 */
	private void notifyPath(String picPath) {
		if (!TextUtils.isEmpty(picPath)) {
			EventTracker.getInstance((Application) context.getApplicationContext()).onEvent(EventTracker.EVENT_CAPTURE);
			if (listener != null) {
				listener.onLiveViewTip(this, picPath);
			}
		}
	}

	private void applyPlaySessionState(int errorCode) {
		if (playSession != null) {
			playSession.setErrorCode(errorCode);
		}
	}

	/**
	 * Each check returns false without building a session. No network shows a failure. A playing,
	 * loading or starting view is left as it is. An offline camera notifies the listener and shows
	 * device-not-exist. Past them, a new PlaySession replaces the old one and is handed to the
	 * helper with bitSet: null from setVideoQuality, the typed password from the dialog.
	 */
	@Override
	public boolean startPlay(String bitSet) {
		if (super.startPlay(bitSet)) {
			//检测网络
			if (!ConnectionDetector.isNetworkAvailable(context)) {
				liveView.showFailure(context.getString(R.string.realplay_play_fail_becauseof_network));
				return false;
			}
			// 判断当前的状态
			if (liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_PLAYING || liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_LOADING || liveView.getControlStatus() == LiveViewEnum.LIVEVIEW_START) {
				return false;
			}
			if (!((CameraInfoEx) getCamera()).isOnline()) {
				if (listener != null) {
					listener.onLiveViewFinished(this);
				}
				liveView.showDeviceNotExist();
				return false;
			}
			// Zoom is reset for the new stream; stopPlayer also resets it on stop.
			zoomRatio = 1f;
			liveView.showStart();
			if (listener != null) {
				listener.onLiveViewLoading(this);
			}
			boolean isFisheye = false;
			if (getDevice() != null) {
				isFisheye = isFisheyeMode();
			}
			// A pre-connect of the device stops before its own play starts.
			PreRealPlayHelper.getInstance((Application) context.getApplicationContext()).stopPreRealPlay((DeviceInfoEx) getDevice());
			// Play type 3 is fixed here; startLimitTimer applies the limit only to types 3 and 5.
			playSession = new PlaySession(context, 3, isFisheye);
			playSession.setHandler(handler);
			playSession.setCameraInfo((CameraInfoEx) getCamera(), (DeviceInfoEx) getDevice());
			// surfaceHolder may still be null if the surface has not been created; surfaceCreated
			// binds it once it is.
			playSession.setSurfaceHolder(surfaceHolder);
			//鱼眼模式
			if (isFisheyeMode() && playSession != null && playSession.fisheyeHelper != null) {
				playSession.fisheyeHelper.setPlayerView(0, surfaceHolder);
			}
			// Opens the sound on start under the same rule the success message applies.
			playSession.setSoundOnStart(LocalInfoManager.getInstance().isNoticeSound && liveView.isCurrentContainer());
			playerHelper.startPlay(playSession, bitSet, false);
			return true;
		}
		return false;
	}

	@Override
	public LiveViewEnum getPlayState() {
		return liveView.getControlStatus();
	}

	/**
	 * Order matters. The limit and countdown are cancelled first so no banner or auto-stop fires
	 * during teardown. The last frame is captured as the cover and saved while the session still
	 * plays. Recording and talk end before the surface is unbound and the helper stops the
	 * session. playSession itself is kept.
	 */
	@Override
	public boolean stopPlay() {
		if (super.stopPlay() && playSession != null) {
			liveView.showStop();
			cancelLimitTimer();
			stopCountdown();
			try {
				liveView.showBackground(playSession.captureFrame());
				playerHelper.saveCover(playSession);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			stopPlayer();
			if (listener != null) {
				listener.onLiveViewFinished(this);
			}
			if (isRecording()) {
				stopRecord();
			}
			stopVoiceTalk();
			//播放器解绑
			playSession.setSurfaceHolder((SurfaceHolder) null);
			playerHelper.stopPlay(playSession, false);
			liveView.removeFishEyeView();
			return true;
		}
		return false;
	}

	@Override
	public String getDeviceName() {
		return ((CameraInfoEx) getCamera()).getCameraName();
	}

	@Override
	public boolean isFisheyeMode() {
		// True only with a known device whose fisheye support value is exactly 1.
		return getDevice() != null ? ((DeviceInfoEx) getDevice()).getSupportValue("support_fisheye_mode") == 1 : false;
	}

	public DeviceInfoEx getDeviceInfo() {
		return (DeviceInfoEx) getDevice();
	}

	public CameraInfoEx getCameraInfo() {
		return (CameraInfoEx) getCamera();
	}

	/**
	 * playSession is not checked for null here, so startPlay must have created a session before
	 * pause or resume is called.
	 */
	@Override
	public boolean pausePlay() {
		if (super.pausePlay()) {
			playSession.pause();
			return true;
		}
		return false;
	}

	@Override
	public boolean resumePlay() {
		if (super.resumePlay()) {
			playSession.resume();
			return true;
		}
		return false;
	}

	@Override
	public float getZoomRatio() {
		return zoomRatio;
	}

	/**
	 * Uses the one-argument helper stop and leaves the view, timers and cover untouched, unlike
	 * stopPlay.
	 */
	@Override
	public boolean stopPlayback() {
		if (super.stopPlayback()) {
			playerHelper.stopPlay(playSession);
			return true;
		}
		return false;
	}

	/**
	 * Locks portrait for the talk; onTalkStopped and handleTalkFailure restore sensor orientation.
	 * A new TalkManager is bound to the handler, so talk start, failure and stop come back as
	 * messages 113 to 115. It gets the session's play type, or 3 when no session exists yet.
	 */
	@Override
	public boolean startVoiceTalk(int talkMode) {
		if (super.startVoiceTalk(talkMode)) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Utils.showToast(context, R.string.start_voice_talk);
			// A paused stream is resumed so audio flows during talk.
			resumePlay();
			if (voiceTalker != null) {
				voiceTalker = null;
			}
			voiceTalker = new TalkManager(context);
			voiceTalker.setCameraInfo((CameraInfoEx) getCamera(), (DeviceInfoEx) getDevice(), playSession != null ? playSession.getPlayType() : 3);
			voiceTalker.setHandler(handler);
			playerHelper.startTalk(voiceTalker);
			return true;
		}
		return false;
	}

	@Override
	public boolean stopVoiceTalk() {
		// The same cleanup as message 115 runs first, clearing the talker's handler, and only then
		// does the helper stop the talk.
		if (super.stopVoiceTalk()) {
			onTalkStopped();
			playerHelper.stopTalk(voiceTalker);
			return true;
		}
		return false;
	}

	/**
	 * Acts as a toggle: while recording it stops, otherwise it tracks a record event and asks the
	 * helper to record. The icon refresh starts only when message 107 brings the file path.
	 */
	@Override
	public boolean startRecord() {
		if (super.startRecord()) {
			if (isRecording()) {
				stopRecord();
			} else {
				EventTracker.getInstance(((Activity) context).getApplication()).onEvent(EventTracker.EVENT_RECORD);
				playerHelper.startRecord(playSession, context.getResources());
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean stopRecord() {
		// Acts only with a session and an active recording. The path stored from message 107 is
		// handed to the listener before it is cleared.
		if (super.stopRecord() && playSession != null && isRecording()) {
			cancelRefreshTask();
			liveView.toggleRecordIcon(false);
			if (listener != null) {
				listener.onLiveViewTip(this, recordPath);
			}
			playerHelper.stopRecord(playSession);
			recordPath = null;
			return true;
		}
		return false;
	}

	/**
	 * Any running refresh is replaced first, so repeated 107 messages leave only one timer,
	 * ticking at 0 ms and then every 1000 ms.
	 */
	private void startRefresh(String url) {
		recordPath = url;
		cancelRefreshTask();
		refreshTimer = new Timer();
		refreshTask = new LiveViewRefreshTask(this);
		refreshTimer.schedule(refreshTask, 0, 1000);
	}

	private void cancelRefreshTask() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	/**
	 * Commands 1 to 8 are directions: the arrow is shown and the command is folded to four helper
	 * values, 1/5/7 to 0, 2/6/8 to 1, 3 to 2 and 4 to 3, so 6 sends 1. Any other command animates
	 * focal length; 9 is sent as 5, 10 as 6, and the rest unchanged. Both paths use the device's
	 * stored ptzSpeed.
	 */
	@Override
	public boolean controlPtz(int command, boolean stop, boolean isSlow) {
		if (super.controlPtz(command, stop, isSlow)) {
			if (command > 0 && command < 9) {
				int ptzCommand = -1;
				liveView.showPtzDirection(command, 0, stop, false);
				switch (command) {
					case 1:
					case 5:
					case 7:
						ptzCommand = 0;
						break;
					case 2:
					case 6:
					case 8:
						ptzCommand = 1;
						break;
					case 3:
						ptzCommand = 2;
						break;
					case 4:
						ptzCommand = 3;
						break;
				}
				playerHelper.ptzControl(playSession, handler, ptzCommand, ((DeviceInfoEx) getDevice()).ptzSpeed, stop);
				return true;
			}
			liveView.setFocalLengthAnimation(stop, command);
			int action = command;

			if (command == 9) {
				action = 5;
			} else if (command == 10) {
				action = 6;
			}
			playerHelper.ptzControl(playSession, handler, action, ((DeviceInfoEx) getDevice()).ptzSpeed, stop);

			return true;
		}
		return false;
	}

	@Override
	public boolean zoomRegion(float scaleInfo, CustomRect overlayRect, CustomRect realRect) {
		// If setting the region throws, the error is printed but zoomRatio and the view scale
		// still change to scaleInfo.
		if (super.zoomRegion(scaleInfo, overlayRect, realRect) && playSession != null) {
			try {
				playSession.setDisplayRegion(true, overlayRect, realRect);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			zoomRatio = scaleInfo;
			liveView.setScale(zoomRatio);
			return true;
		}
		return false;
	}

	/**
	 * Returns true whether or not the base release or stopPlay took effect. The view ends in its
	 * initial state and the camera's livePlaying flag is cleared.
	 */
	@Override
	public boolean release() {
		super.release();
		if (isRecording()) {
			stopRecord();
		}
		stopPlay();
		((CameraInfoEx) getCamera()).livePlaying = false;
		liveView.showInit();
		return true;
	}

	/**
	 * Resets zoom rather than the stream: the listener is told ready, the display region is
	 * cleared and the scale returns to 1. Each exception is only printed, so the scale reset still
	 * happens.
	 */
	private boolean stopPlayer() {
		if (playSession != null) {
			if (listener != null) {
				listener.onLiveViewReady(this);
			}
			try {
				playSession.setDisplayRegion(false, null, null);
			} catch (PlaySDKException e) {
				e.printStackTrace();
			} catch (InnerException e) {
				e.printStackTrace();
			} catch (BaseException e) {
				e.printStackTrace();
			}
			zoomRatio = 1;
			liveView.setScale(zoomRatio);
			return true;
		}
		return false;
	}

	@Override
	public boolean setVideoQuality(int position, boolean isStartRecord, ShowChannelCompress channelCompress, boolean isSaveQualityInfo) {
		// Without saving, a progress dialog is shown and the helper changes the level on the live
		// session; message 106 hides the dialog on failure. With saving, playback may restart on a
		// new session.
		if (super.setVideoQuality(position, isStartRecord, channelCompress, isSaveQualityInfo)) {
			if (!isSaveQualityInfo) {
				progressDialog.setMessage(context.getString(R.string.setting_video_level));
				progressDialog.show();
				playerHelper.setVideoLevel(playSession, handler, position);
			} else {
				// After saving, playback restarts only if the first dash-separated field of getQualityVisibility() is
				// not "0" and getVideoLevel() is nonzero. For example, "2-1" gives "2".
				String[] levelStrs = ((CameraInfoEx) getCamera()).getQualityVisibility().split("-");
				if (levelStrs.length > 0 && !levelStrs[0].equals("0") && ((CameraInfoEx) getCamera()).getVideoLevel() != 0) {
					// The pre-connect report uses the old session before stopPlay, and
					// startPlay(null) then builds a new one.
					playerHelper.reportPreConnect(playSession);
					stopPlay();
					startPlay(null);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Stores mode and index, rebinds surfaces for the mode, and tells the listener the aspect
	 * ratio: the stored aspectRatio for -1, 1 for mode 0, and 9/16 for modes 1 and 2. Other modes
	 * only change the stored values. playSession and its fisheye helper are used without null
	 * checks.
	 */
	@Override
	public boolean switchDisplayMode(int index, int mode) {
		if (super.switchDisplayMode(index, mode)) {
			displayMode = mode;
			displayIndex = index;
			switch (mode) {
				case -1:
					liveView.removeFishEyeView();
					playSession.setSurfaceHolder(surfaceHolder);
					if (listener != null)
						listener.onZoomChanged(this, aspectRatio, true);
					break;
				case 0:
					liveView.addFishEyeView();
					List<SurfaceView> viewList = liveView.fishEyeView.getSurfaceList();
					for (int i = 0; i < viewList.size(); i++) {
						playSession.fisheyeHelper.setPlayerView(i, viewList.get(i).getHolder());
					}
					if (listener != null) {
						listener.onZoomChanged(this, 1f, true);
					}
					break;
				case 1:
				case 2:
					liveView.removeFishEyeView();
					playSession.fisheyeHelper.setPlayerView(0, surfaceHolder);
					if (listener != null) {
						listener.onZoomChanged(this, 9f / 16f, false);
					}
					break;
			}
			// Posted to the handler's Looper, so the open runs after the current message finishes
			// and at least 100 ms later, with the mode and index captured now.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playSession.fisheyeHelper.openFECPlay(mode, index);
				}
			}, 100);
			return true;
		}
		return false;
	}

	/**
	 * Returns to mode 1 at index 3 through the session's own surface, not fisheye view 0. Unlike
	 * switchDisplayMode, the delayed call reads displayMode and displayIndex when it runs, so a
	 * switch within those 100 ms changes what opens.
	 */
	@Override
	public void resetFisheyeView() {
		if (isFisheyeMode() && playSession != null) {
			displayMode = 1;
			displayIndex = 3;
			liveView.removeFishEyeView();
			playSession.setSurfaceHolder(surfaceHolder);
			if (listener != null) {
				listener.onZoomChanged(this, 9f / 16f, false);
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playSession.fisheyeHelper.openFECPlay(displayMode, displayIndex);
				}
			}, 100);
		}
	}

	@Override
	public boolean canCapture() {
		return false;
	}

	/**
	 * EventBus finds this handler by its name and calls it on the main thread; it is only active
	 * while restartCountdown has registered this controller.
	 */
	public void onEventMainThread(LimitAction action) {
		onFinish();
	}

	/**
	 * Clears the banner and countdown and arms a new limit, so play continues for another
	 * playLimitSeconds before the next countdown.
	 */
	@Override
	public void onFinish() {
		liveView.showLimit(null);
		stopCountdown();
		startLimitTimer();
	}

	@Override
	public void setPtzParameter(int bj) {
		((DeviceInfoEx) getDevice()).ptzSpeed = bj;
	}

	@Override
	public void setLoading(boolean enabled) {
		liveView.setControlStatusBackground(enabled);
	}

	/**
	 * Logs the code and picks one outcome. Session-expired and identity codes hand off to
	 * ActivityUtils and return, and password codes open the dialog and return. Codes that set
	 * isTry mark the camera offline and show device-not-exist. The rest show a failure string, and
	 * an unlisted code gets a generic tip that contains it.
	 */
	private void handlePlayFail(int errorCode) {
		LogUtil.debugLog(TAG, "handlePlayFail:" + errorCode);
		String errorStr = "";
		boolean isTry = false;
		OblatixLog.log(new AppLocalPLayEvent(3,
				((DeviceInfoEx) getDevice()).getDeviceSerial(), 1, errorCode));

		switch (errorCode) {
			case 99997:
			case 380146:
				ActivityUtils.handleSessionExpired((Activity) context);
				return;
			case 102003:
			case 340404:
			case 380121:
				isTry = true;
				break;
			case 102004:
				errorStr = context.getString(R.string.realplay_fail_connect_device);
				break;
			case 106002:
			case 380128:
				ActivityUtils.handleIdentityInvalid(context, null);
				return;
			case 245404:
				isTry = true;
				break;
			case 245405:
				errorStr = context.getString(R.string.pyro_loading_fail);
				break;
			case 245411:
				// Terminal mode 2 has its own text; any other mode gets the generic play-failure
				// text.
				int ret = LiveViewConfig.TERMINAL_MODE.get().intValue();
				if(ret == 2) {
					errorStr = context.getString(R.string.hc_terminal_result_desc_two);
				}else {
					errorStr = context.getString(com.mcu.iVMS.R.string.kPlayFail);
				}
				break;
			case 245454:
				errorStr = context.getString(R.string.realplay_play_fail_becauseof_network);
				break;
			case 330001:
			case 330002:
				// Camera types 2 and 5 get the one-message dialog, the same split used for 340411
				// below.
				if (getCameraInfo() != null && (getCameraInfo().cameraType == 2 || getCameraInfo().cameraType == 5)) {
					showPasswordErrorDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
				} else {
					showPasswordErrorDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
				}
				return;
			case 330005:
			case 330426:
			case 340005:
			case 340410:
			case 380045:
				errorStr = context.getString(R.string.remoteplayback_over_link);
				break;
			case 330409:
			case 340409:
				errorStr = context.getString(R.string.realplay_set_fail_status);
				break;
			case 340411:
				if (getCamera() != null && (((CameraInfoEx) getCamera()).cameraType == 2 || ((CameraInfoEx) getCamera()).cameraType == 5)) {
					errorStr = context.getString(R.string.realplay_share_no_permission);
				} else {
					errorStr = context.getString(R.string.realplay_no_permission);
				}
				break;
			case 340454:
				errorStr = context.getString(R.string.realplay_share_time_over);
				break;
			case 400003:
				isTry = true;
				break;
			default:
				errorStr = Utils.getErrorTip(context, R.string.realplay_play_fail, errorCode);
				break;
		}

		if (isTry) {
			((CameraInfoEx) getCamera()).online = false;
			liveView.showDeviceNotExist();
		} else {
			liveView.showFailure(errorStr);
		}

		//刷新设备信息
		if (getCamera() != null && (errorCode == 381102 || errorCode == 102003 ||
				errorCode == 340404 ||  errorCode == 340302
				||  errorCode == 380121 ||  errorCode == 380045
				||  errorCode == 340015)) {
			new CameraInfoRefreshThread(this).start();
		}
	}

	/**
	 * Runs only when playLimitSeconds > 0 and play type is 3 or 5. It fires once after playLimitSeconds seconds; 300 gives
	 * 300000 ms. The countdown is skipped if the activity is finishing.
	 */
	private void startLimitTimer() {
		if ((DeviceInfoEx) getDevice() == null || playSession == null) {
			return;
		}
		if (((DeviceInfoEx) getDevice()).playLimitSeconds > 0 && (playSession.getPlayType() == 3 ||
				playSession.getPlayType() == 5)) {
			cancelLimitTimer();
			limitTimer = new Timer();
			limitTimerTask = new TimerTask() {
				@Override
				public void run() {
					// The finishing check prevents the countdown from starting on a closing
					// activity; runOnUiThread moves restartCountdown onto the UI thread because it
					// touches views and EventBus.
					if (!((Activity) context).isFinishing()) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								restartCountdown();
							}
						});
					}
				}
			};
			limitTimer.schedule(limitTimerTask, ((DeviceInfoEx) getDevice()).playLimitSeconds * 1000);
		}
	}

	/**
	 * The text shows playLimitSeconds/60 minutes (300 gives "5"). Ticks at 0, 1000, … ms show 4 down to 0; the
	 * sixth tick, at about 5 s, stops playback.
	 */
	private void restartCountdown() {
		// The old countdown and EventBus registration are cleared first, so the register below
		// never sees this subscriber twice.
		stopCountdown();
		// While the countdown runs, the banner's button (LimitAction) reaches this window: onFinish.
		EventBus.getDefault().register(this);
		countdownSeconds = 5;
		liveView.showLimit(context.getString(R.string.limit_prompt, String.valueOf(((DeviceInfoEx) getDevice()).playLimitSeconds / 60))
				+ "(" + countdownSeconds + ")");
		countdownTimer = new Timer();
		countdownTask = new CountdownTask(this);
		// The first tick runs at 0 ms and drops 5 to 4 at once, so the "(5)" text set above shows
		// only briefly.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}



	private void restartWithPasswordDialog() {
		// The listener hears paused before stopPlay, which then reports finished if the stop goes
		// through; showEncrypt replaces the stopped view.
		if (listener != null) {
			listener.onLiveViewPaused(this);
		}
		stopPlay();
		liveView.showEncrypt();
		// The dialog opens only with auto-play enabled, no dialog already up, and liveView.isCurrentContainer()
		// true. Otherwise playback simply stays stopped.
		if (autoPlayEnabled && !passwordDialogShowing && liveView.isCurrentContainer()) {
			showPasswordErrorDialog(errorTitle, errorMessage1, errorMessage2);
		}
	}
}
