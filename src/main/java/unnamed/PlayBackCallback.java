/*
 * Callback interface through which a playback control reports events for its screen. In every call
 * LocalPlayBackControl makes, the int argument is view.getScreenIndex().
 */
package unnamed;

import com.videogo.remoteplayback.RemoteFileSearch;

public interface PlayBackCallback {

	
	/** The window cannot play because its device is unavailable (offline). */
	void onPlayExceptionCode(int i);
	
	//播放开始成功回调方法
	void onPlaySuccess(int i);
	
	/** 播放异常后回调，需要更新错误界面 **/
	void onPlayException(int i);

	void onPlayPaused(int i);
	
	/** 播放停止后回调 */
	void onPlayStopped(int i);

	void onRecordStart();
	/** 播放结束后关闭窗口回调 */
	void onPlaybackStopped(int i);

	/**
	 * Called only when the captured file name is non-empty.
	 */
	void onCaptureSuccess(String fileName);

	void onCaptureUnsupported();

	void onRecordStopped(String fileName);

	/**
	 * Receives the control's current file search, called only while playing with a non-zero OSD
	 * time.
	 */
	void onTimeUpdated(RemoteFileSearch fileSearch, int i);

	void onProgressUpdated(int i);

	void onSpeedChanged(int i);

	void onLoadingChanged(int i);

	void onSearchSuccess(int i);

	void onSearchFailed(int i);

	void onReplayStarted();
	
	/**
	 * 文件保存成功
	 * @param fileName
	 */
	void onFileSaved(String fileName);

	/**
	 * Reports whether the stream conversion or its cancellation was accepted.
	 */
	void onConvertStreamResult(boolean result);

}
