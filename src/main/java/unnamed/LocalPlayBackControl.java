/*
 * Drives playback of one local device channel's recordings on a single playback screen. Each user
 * action checks the playback status and then works through PlayBackCmdManager, keyed by the view's
 * SurfaceView: it either dispatches a new command or acts on the command already held for that
 * surface. The outcome is mirrored to the PlayBackAngent view and to the optional callback.
 * Results come back asynchronously through the UiCallback and OsdTimeCallback set in the
 * constructor, and through uiHandler messages for search, capture and record events. The inherited
 * fields fileSearch, searchState, startTime and fileName carry state between these paths.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import butterknife.ButterKnife;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.mcu.iVMS.business.play.command.PCCmd;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;
import com.mcu.racsecurity.R;
import com.videogo.log.AppLocalPLayEvent;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地回放
 */
public final class LocalPlayBackControl extends aPlayBackControl {
	/**
	 * The constructor overwrites this from the channel's convertStreamPara, and applyConvertStream
	 * updates it again after a successful conversion.
	 */
	public PLAYBACK_QUALITY quality = PLAYBACK_QUALITY.CLEAR;
	/**
	 * Reset to ONE by every playFromTime and stop call; setFastPlay compares it against FOURFOLD
	 * to pick the fast-play level.
	 */
	public PLAYBACK_SPEED speed = PLAYBACK_SPEED.ONE;
	/**
	 * Built with uiHandler so that command results post back into this class; every surface-bound
	 * operation goes through it.
	 */
	private PlayBackCmdManager commandManager;
	public LocalDevice device;
	public LocalChannel channel;
	/**
	 * Used only to show toasts.
	 */
	private Context context2;

	public LocalPlayBackControl(Context context, PlayBackScreenFrameLayout root, LocalDevice device, LocalChannel channel) {
		//创建ui控制对象
		view = new PlayBackAngent(context, root, this);
		//创建播放命令管理对象
		commandManager = new PlayBackCmdManager(uiHandler);
		// The cast means the context passed in must be an Activity; any other Context throws
		// ClassCastException here.
		playerHelper = EventTracker.getInstance(((Activity) context).getApplication());
		this.device = device;
		this.channel = channel;
		context2 = context;
		//如果是设置过转码分辨率的先进，就是救录像的时候使用的分辨率,否者就是清晰
		if(channel.convertStreamPara != null) {
			quality = PLAYBACK_QUALITY.CUSTOM;
		} else {
			quality = PLAYBACK_QUALITY.CLEAR;
		}
		commandManager.uiCallback = new PlayUiHandler.UiCallback() {

			@Override
			public void onStartFinishUI(boolean isSucc, int lastErrorCode) {
				LogUtil.debugLog("LocalPlayBackControl", "onStartFinishUI  isSucc : " + isSucc 
						+ " lastErrorCode : " + lastErrorCode 
						+ " lastErrorString : " + ErrorCodeManager.getInstance().getErrorString(lastErrorCode));
				// A start result that arrives while the status is PLAYBACK_EXTRA_STOP_STATUS is
				// dropped without logging an event or touching the view.
				if (PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS == getPlayBackStatus()) {
					return;
				}
				if (isSucc) {//播放成功
					// Success is logged with 0 and 0; failure below is logged with 1 and the error
					// code.
					OblatixLog.log(new AppLocalPLayEvent(2, device.getSerialNo(), 0, 0));
					view.onPlaySuccess();//显示正常播放状态
					if (null != callback) {
						callback.onPlaySuccess(view.getScreenIndex());
					}
					// Removes the last-frame cover that stop() placed over the surface.
					view.setFrontCover((Bitmap)null);
				} else {//播放出错
					OblatixLog.log(new AppLocalPLayEvent(2, device.getSerialNo(), 1, lastErrorCode));
					handlePlayError(lastErrorCode);
				}
			}

			@Override
			public void onStopFinishUI() {
				LogUtil.debugLog("LocalPlayBackControl", "onStopFinishUI ");
			}

			@Override
			public void onReStartUI() {
				LogUtil.debugLog("LocalPlayBackControl", "onReStartUI ");
			}

			@Override
			public void onPlayFinishedUI() {
				LogUtil.debugLog("LocalPlayBackControl", "onPlayFinishedUI ");
				// Reaching the end of the recording runs the full stop path, so the cover,
				// recording and search state are handled as for a user stop.
				stop();
			}

			@Override
			public void onPlayExceptionUI() {
				LogUtil.debugLog("LocalPlayBackControl", "onPlayExceptionUI ");
				view.onPlayFail(ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()));
				if (null != callback) {
					callback.onPlayException(view.getScreenIndex());
				}
			}

		};
		commandManager.osdTimeCallback = new PlayCommand.OsdTimeCallback() {
			
			@Override
			public void onOsdTime(PlayCommand cmd) {
				LogUtil.debugLog("LocalPlayBackControl", "osdTimeUi");
				//更新界面时间
				updateTimeText();
				long playTime = cmd.getPlayInfo().osdTime;
				//播放时间不是空
				if (0 != playTime && null != callback) {
					if (getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
						startTime = playTime;// 记录开始播放时间
						callback.onTimeUpdated(fileSearch, view.getScreenIndex());
					}
				}
			}
		};
		ButterKnife.bind(this, root);
	}

	@Override
	public void startPlay() {
		view.onLoading(0);// 显示加载动画
		if (null != callback) {
			view.getScreenIndex();
		}
	}

	/**
	 * 开始播放该通道的录像
	 * @param password 密码
	 * @param time 定位的开始播放时间
	 */
	@Override
	public void playFromTime(String password, Calendar time) {
		LogUtil.debugLog("LocalPlayBackControl", "startPlayBack  selectTime : " + DateTimeUtil.formatDateTime(time) + " status : " + getPlayBackStatus());
		//先讲播放倍速设置为1
		setSpeed(PLAYBACK_SPEED.ONE);
		//判断状态，只有不在播放中的时候才能点，否者播放会出错.有可能当前已经在播放当前点击的这个录像
		if (PlayBackEnum.PLAYBACK_PLAYING_STATUS != getPlayBackStatus()
				&& PlayBackEnum.PLAYBACK_READY_STATUS != getPlayBackStatus()) {
			//默认播放早上0点
			if (null == time) {
				// Setting year, month and day to their own values leaves the date unchanged, so
				// only the time of day moves to 00:00:00 today; milliseconds are not cleared.
				time = Calendar.getInstance();
				time.set(Calendar.YEAR, time.get(Calendar.YEAR));
				time.set(Calendar.MONTH, time.get(Calendar.MONTH));
				time.set(Calendar.DAY_OF_MONTH, time.get(Calendar.DAY_OF_MONTH));
				time.set(Calendar.HOUR_OF_DAY, 0);
				time.set(Calendar.MINUTE, 0);
				time.set(Calendar.SECOND, 0);
			}
			RemoteFileSearch fileSearch2 = new RemoteFileSearch();
			fileSearch2.setSearchTime(time);
			calendar = time;
			// Seeds the position before the first OSD update arrives, so a stream conversion right
			// after starting still resumes here.
			startTime = time.getTimeInMillis();
			boolean needNewSearch = true;
			//如果之前搜索过录像，并且选择的时间和原来一样，就不用在搜索了
			if (null != fileSearch && fileSearch.searchFinished) {
				// 查询到之前的文件列表，就不需要重新去查一次
				if (Math.abs(fileSearch.searchTime.getTimeInMillis() - fileSearch2.searchTime.getTimeInMillis()) < 1000) {
					needNewSearch = false;
					fileSearch.setSearchTime(time);
				}
			}
			//否者就设置为发现录像状态，后续会出现搜索，并进行播放
			if (needNewSearch) {
				fileSearch = fileSearch2;
				searchState = PlayBackSearchEnum.PLAYBACK_SEARCHING;
				if(null != callback)
					callback.onLoadingChanged(view.getScreenIndex());
			}
			view.onPlayStart();
			if (null != callback) {
				callback.onProgressUpdated(view.getScreenIndex());
			}
			
			/* 1、使用在需要背景音乐的地方，比如回放界面，监控界面，关闭提示音 */
			channel.audioEnabled = LocalInfoManager.getInstance().isNoticeSound
					&& view.isSelectedScreen();
			/* 2、创建并执行播放开始命令 */
			PlayBackCmdManager commandManager2 = commandManager;
			SurfaceView surface = view.getSurfaceView();//播放视图控件
			LocalDevice device2 = device;//设备信息
			LocalChannel channel2 = channel;//通道信息
			Calendar nowCalendar = time;//开始播放时间定位
			// The file-time start always comes from the new search object, even when the earlier
			// file list is reused.
			Calendar minCalendar = fileSearch2.getSearchDayStart();//开始文件时间定位
			boolean isNewSearch = needNewSearch;
			//创建播放开始命令
			PlayCommand cmd = new PlayStartCommand(surface, device2, channel2,
					nowCalendar, minCalendar, isNewSearch, commandManager2.needAudio);
			// The command reports through the same listeners as the manager, so its results reach
			// uiCallback and osdTimeCallback.
			cmd.uiListener = commandManager2.uiListener;
			cmd.timeListener = commandManager2.timeListener;
			cmd.captureListener = commandManager2.captureListener;
			cmd.recordListener = commandManager2.recordListener;
			commandManager2.execute(new PCCmd(cmd));
		}
	}

	@Override
	public void pausePlay() {
		// Only a playing stream can be paused; in any other status the call does nothing.
		if (PlayBackEnum.PLAYBACK_PLAYING_STATUS == getPlayBackStatus()) {
			stopTimer();//码流暂停停止计时器
			if (null != fileName) {//正在录像需要停止录像，比如锁屏。
				stopRecord();
			}
			//获取播放控件对应的播放命令
			PCCmd playCmd = commandManager.getCommand(view.getSurfaceView());
			if(null != playCmd) {
				playCmd.command.pause();//暂停命令
			}
			view.onPlayPause();//显示暂停状态带播放按钮的状态
			if (null != callback) {
				callback.onPlayPaused(view.getScreenIndex());
			}
		}
	}

	@Override
	public void resumePlay() {
		LogUtil.debugLog("LocalPlayBackControl", "recoverPlayBack");
		if (isPaused()) {
			PCCmd playCmd = commandManager.getCommand(view.getSurfaceView());
			if(null != playCmd) {
				playCmd.command.resume();
			}
			// Restarts the once-per-second timer that pausePlay stopped.
			startTimer();//重新开始计时
			view.onPlaySuccess();
			if (null != callback) {
				callback.onPlaySuccess(view.getScreenIndex());
			}
		}
	}

	@Override
	public void stop() {
		LogUtil.debugLog("LocalPlayBackControl", "LocalStopPlayBack");
		// The timer is stopped and the speed reset even when playback is already stopped.
		stopTimer();
		//恢复为正常倍速
		setSpeed(PLAYBACK_SPEED.ONE);
		//如果不是已经停止状态
		if (getPlayBackStatus() != PlayBackEnum.PLAYBACK_STOP_STATUS) {
			resetZoom();//停止电子放大
			//显示停止时的画面
			view.setFrontCover(commandManager.getLastFrame(view.getSurfaceView()));
			///创建停止命令，执行之后会停止解码.结果回调给ui
			commandManager.stop(view.getSurfaceView());
			///是在录像的时候停止录像
			if (null != fileName) {
				stopRecord();
			}
			///View返回到停止的初始化状态
			view.onPlayStop();
			///回调UI上的状态到停止，也就是设置ui上的数据为停止状态
			if (null != callback) {
				callback.onPlayStopped(view.getScreenIndex());
			}
			///如果之前正在搜索录像，就退出搜索，重置会初始搜索状态
			if (searchState == PlayBackSearchEnum.PLAYBACK_SEARCHING) {
				searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
			}
		}
	}

	/**
	 * 开始或停止录像
	 */
	@Override
	public void startRecord() {
		//点击停止录像
		if (null != fileName) {
			stopRecord();
		} else {
			if (!SDCardUtil.isAvailable()) {
				Utils.showToast(context2, R.string.remoteplayback_SDCard_disable_use);
				return;
			}
			// 剩余空间不足10M
			if (SDCardUtil.getAvailableSize() < 10485760L) {
				Utils.showToast(context2, R.string.remoteplayback_capture_fail_for_memory);	
				return;
			}
			//开始录像，失败时提示错误信息
			if (!commandManager.startRecord(view.getSurfaceView())) {
				Utils.showToast(context2, ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()));
				if (null != fileName) {//录像失败时停止录像
					stopRecord();
				}
			}
		}
	}

	@Override
	public void stopRecord() {
		//发送停止录像命令
		if (!commandManager.stopRecord(view.getSurfaceView())) {
			Utils.showToast(context2, ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()));
		}
		fileIndex = 0;
		playerHelper.track(EventTracker.RECORD_STOP_EVENT);
		//更新录像状态显示
		view.hideRecordLayout();
		//录像回调
		if (null != callback) {
			// The callback gets the file name before it is cleared.
			callback.onRecordStopped(fileName);
		}
		// A null fileName marks "not recording"; pausePlay, stop, startRecord and the timer task
		// all test it.
		fileName = null;
	}

	@Override
	public void capture() {
		//魚眼和电子放大截图都不支持
		if (view.getSurfaceView()
				!= null
				&& commandManager.isFisheye(view.getSurfaceView())) {
			Utils.showToast(context2, com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
		} else {
			//截取控件中的截图
			if (!commandManager.capture(view.getSurfaceView())) {
				//截图回调
				if (null != callback) {
					callback.onCaptureUnsupported();
				}
				//弹出错误信息
				Utils.showToast(context2, ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()));
			}
		}
	}

	/**
	 * Flips the global notice-sound flag and applies it to this surface; playFromTime reads the
	 * same flag for channel.audioEnabled.
	 */
	public void toggleSound() {
		if (LocalInfoManager.getInstance().isNoticeSound) {
			LocalInfoManager.getInstance().isNoticeSound = false;
			commandManager.closeSound(view.getSurfaceView());
		} else {
			LocalInfoManager.getInstance().isNoticeSound = true;
			commandManager.openSound(view.getSurfaceView());
		}
		if (null != callback) {
			callback.onReplayStarted();
		}
	}
	/**
	 * 转流恢复
	 * @param conversion true:转码    false:取消转码
	 */
	public void applyConvertStream(boolean conversion) {
		boolean isSucc = false;
		if(conversion) {
			//设置转流分辨率，必须是三中分辨率的其中之一
			ConvertStreamPara convPara = channel.convertStreamPara;
			isSucc = commandManager.convertStream(view.getSurfaceView(), convPara);
		} else {
			//取消转码
			isSucc = commandManager.convertStream(view.getSurfaceView(), null);
			//取消转码成功
			if(isSucc) {
				//清空转码配置
				channel.convertStreamPara = null;
				StreamConvertManager.getInstance().saveConvertPara(channel, null);
			}
		}
		//设置转流 UI回调，结果调用
		if(null != callback) {
			callback.onConvertStreamResult(isSucc);
		}
		//转码设置成功才能转码数据
		if(isSucc) {
			//更改画质
			if (channel.convertStreamPara != null) {
				//自定义分辨率
				quality = PLAYBACK_QUALITY.CUSTOM;
			} else {
				//清晰
				quality = PLAYBACK_QUALITY.CLEAR;
			}
			//记录下播放时间
			Calendar current = Calendar.getInstance();
			// Captured before stop(), which resets speed and state.
			current.setTimeInMillis(startTime);
			//停止播放销毁句柄
			stop();
			//开始播放
			playFromTime(null, current);
		}
		else {
			// Builds a message such as "DeviceName-ChannelName [error text]".
			StringBuffer errorInfo = new StringBuffer();
			errorInfo.append(device.getName())
				.append("-").append(channel.name)
				.append(" [").append(ErrorCodeManager.getInstance().getErrorString(ErrorCodeManager.getInstance().getLastErrorCode()))
				.append("]");
			Utils.showToast(context2, errorInfo.toString());
		}
	}

	/**
	 * 设置是否快速播放
	 * @param fastPlayBack
	 */
	public void setFastPlay(boolean fastPlayBack) {
		//四倍速及以上为1，否则为0
		int fastLevel = 1;
		if(fastPlayBack) {
			SurfaceView surface = view.getSurfaceView();
			if (speed.index < PLAYBACK_SPEED.FOURFOLD.index) {
				fastLevel = 0;
			}
			PCCmd playCmd = commandManager.getCommand(surface);
			if (null != playCmd) {
				playCmd.command.startFastPlay(fastLevel);
			}
		}
		else {
			SurfaceView surface = view.getSurfaceView();
			if (speed.index < PLAYBACK_SPEED.FOURFOLD.index) {
				fastLevel = 0;
			}
			PCCmd playCmd = commandManager.getCommand(surface);
			if (null != playCmd) {
				playCmd.command.stopFastPlay(fastLevel);
			}
		}
	}

	/** The days of the device's recordings of the channel, from its recording search. */
	@Override
	protected Set<Integer> getRecordDays(Calendar month) {
		return commandManager.getRecordDays(device, channel, month);
	}

	@Override
	public void release() {
		// Stops the timer, then runs the full stop path.
		stopTimer();
		stop();
	}

	/** Local playback changes quality by converting the stream to the channel's saved parameters, or back. */
	@Override
	public void changeQuality() {
		applyConvertStream(channel.convertStreamPara != null);
	}

	@Override
	public boolean isSoundOpen() {
		return commandManager.isSoundOpen(view.getSurfaceView());
	}

	@Override
	public String getDeviceSerial() {
		// A missing device yields a null serial.
		return device == null ? null : device.getDeviceSerial();
	}

	@Override
	public Object getPlayer() {
		return channel;
	}

	@Override
	public String getDisplayName() {
		// Returns an empty string when either the device or the channel is missing.
		if (null == channel || null == device) {
			return "";
		}
		return device.getName() + "-" + channel.getDisplayName();
	}

	@Override
	public final void scale(float scale, CustomRect oRect, CustomRect curRect) {
		if (oRect != null 
				&& curRect != null 
				&& commandManager != null) {
			// Zoom applies only while playing with both rectangles present; fisheye surfaces get a
			// toast instead.
			if (getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
				if (view.getSurfaceView() != null
						&& commandManager.isFisheye(view.getSurfaceView()))
				{
					Utils.showToast(context2, com.mcu.iVMS.R.string.kNotSupportCaptureAndEnlargeAndFisheye);
				}
				else
				{
					LogUtil.debugLog("onZoomChange", String.valueOf(scale));
					LogUtil.debugLog("onZoomChange", oRect.left + " " + oRect.top + "  " + oRect.right + "  "
							+ oRect.bottom);
					LogUtil.debugLog(
							"onZoomChange",
							curRect.left + " " + curRect.top + "  " + curRect.right + "  "
									+ curRect.bottom);

					mScale = scale;
					view.setScaleText(scale);
					// The widget rectangles are copied field by field into the playback layer's
					// own CustomRect type.
					com.mcu.iVMS.business.play.CustomRect originalRect2 = new com.mcu.iVMS.business.play.CustomRect();
					originalRect2.set(oRect.left, oRect.top, oRect.right, oRect.bottom);
					com.mcu.iVMS.business.play.CustomRect curRect2 = new com.mcu.iVMS.business.play.CustomRect();
					curRect2.set(curRect.left, curRect.top,
							curRect.right, curRect.bottom);
					commandManager.setZoom(view.getSurfaceView(), true, originalRect2, curRect2);
				}
			}
		}
	}

	/**
	 * Returns the scale to 1.0 and turns zoom off with null rectangles; stop() calls this before
	 * taking the cover frame.
	 */
	public void resetZoom() {
		mScale = 1.0f;
		view.setScaleText(1.0f);
		commandManager.setZoom(view.getSurfaceView(), false, null, null);
	}

	@Override
	public final void openSound() {//提示音设置为允许
		commandManager.openSound(view.getSurfaceView());
	}

	@Override
	public final void closeSound() {//提示音设置为停止
		commandManager.closeSound(view.getSurfaceView());
	}

	public boolean isSelected() {
		return view.isSelectedScreen();
	}

	@Override
	public PLAYBACK_SPEED getPlaybackSpeed() {
		return speed;
	}

	public void setSpeed(PLAYBACK_SPEED speed) {
		this.speed = speed;
		// Passes speed.value to callback.onFileSaved.
		if (null != callback)
			callback.onFileSaved(speed.value);
	}
	
	/**
	 * Cancels any running timer first, so at most one timer runs; the first tick comes after 1 s,
	 * then every second.
	 */
	private void startTimer() {
		stopTimer();
		timer = new Timer();
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				///这里开始计数
				if (null != fileName) {
					Calendar osdCalendar = DateTimeUtil.millisToCalendar(startTime);
					if (null != osdCalendar) {
						String timeText = DateTimeUtil.formatTime(osdCalendar);
						if (!TextUtils.equals(timeText, displayText)) {
							elapsedSeconds++;
							displayText = timeText;
						}
					}
				}
				// fileIndex grows on every tick, recording or not; stopRecord and message 107
				// reset it to 0.
				fileIndex ++;
				Utils.notifyHandler(uiHandler);
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}
	
	/** 停止计时器 */
	private void stopTimer() {
		// Calling this with no timer running does nothing.
		if (null != timer) {
			timer.cancel();// 退出计时器
			timer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();// 退出计时任务
			timerTask = null;
		}
	
	}

	/** 根据错误码更新界面并回调 */
	private void handlePlayError(int errorCode) {
		// Error 7 resets the search state and falls through to the default failure display. Codes
		// 1001, 5300, 380067 and 380070 show the encryption view and call onSpeedChanged instead.
		switch (errorCode) {
		case 7:
			searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
		default:
			view.onPlayFail(ErrorCodeManager.getInstance()
					.getErrorString(errorCode));
			if (null != callback) {
				callback.onPlayException(view.getScreenIndex());
			}
			break;
		case 1001:
		case 5300:
		case 380067:
		case 380070:
			view.onPlayEncrypt();
			if (null != callback) {
				callback.onSpeedChanged(view.getScreenIndex());
			}
			break;
		}
	}

	/**
	 * Handler() binds to the Looper of the constructing thread, so this class must be built on a
	 * thread with a Looper. The field initialiser runs before the constructor body, so
	 * commandManager receives a non-null handler.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 212:// 查询失败
				LogUtil.debugLog("LocalPlayBackControl",
						"mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");
				searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;
				// The failure code arrives in msg.arg1.
				handlePlayError(msg.arg1);
				if (null != callback) {
					callback.onSearchFailed(view.getScreenIndex());
				}
				break;
			case 100:// 更新osd
				LogUtil.debugLog("LocalPlayBackControl",
						"mPlayBackCallBack  MSG_PLAY_UI_UPDATE");
				updateTimeText();
				break;
			case 211:// 查询成功
				LogUtil.debugLog("LocalPlayBackControl",
						"mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");
				view.onLoading(40);
				fileSearch.searchFinished = true;
				// Each recorded item is copied into a RemoteFileInfo with type 1, replacing the
				// search's file list.
				List<FileItem> list = (LinkedList<FileItem>)channel.fileList.clone();
				List<RemoteFileInfo> result = new ArrayList<RemoteFileInfo>();
				for(FileItem item : list) {
					RemoteFileInfo info = new RemoteFileInfo();
					info.startTime = item.startTime;
					info.stopTime = item.stopTime;
					info.type = 1;
					result.add(info);
				}
				fileSearch.remoteFileList = result;
				if (null != callback) {
					callback.onSearchSuccess(view.getScreenIndex());
				}
				break;
			case 137:
				// Shows loading progress 25, before the 40 shown on search success.
				view.onLoading(25);
				break;
			case 109:// 截屏成功
				LogUtil.debugLog("LocalPlayBackControl",
						"mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");
				// Capture success restarts the timer.
				startTimer();
				// This local variable shadows the recording field, so it does not change the
				// recording state.
				String fileName = (String) msg.obj;
				if (!TextUtils.isEmpty(fileName)) {
					playerHelper.track(EventTracker.CAPTURE_EVENT);
					if (null != callback) {
						callback.onCaptureSuccess(fileName);
					}
				}
				break;
			case 107:// 开启录像成功
				LogUtil.debugLog("LocalPlayBackControl", "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
				fileIndex = 0;//每秒+1
				///启动定时器
				startTimer();
				// Stores the new recording's file name, which fileName-based checks then see as
				// recording.
				resetWithFileName((String) msg.obj);
				break;
			}
		}

	};

}
