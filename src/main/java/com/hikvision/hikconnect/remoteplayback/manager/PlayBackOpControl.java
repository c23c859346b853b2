/*
 * Drives the playback controls of a multi-screen playback view, acting on one selected
 * aPlayBackControl out of controlMap. setPlayBackControl moves the shared status callback, which
 * updates opAngent's view for the active screen, and the time-bar scroll listener onto the
 * selected control. Button taps reach onClick through the bound listeners, time-bar drags reach
 * the scroll methods, calendar picks reach onDateSelected and gestures reach touchListener.
 * Play-all and window-mode changes walk every control in controlMap. A Handler delays hiding of
 * the landscape controls and the capture preview and re-arms play-all. Most actions need a control
 * to be selected first.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackOpAngent;
import com.hikvision.hikconnect.remoteplayback.ui.aPlayBackOpAngent;
import com.hikvision.hikconnect.widget.playback.PlayBackChannelListControl;
import com.hikvision.hikconnect.widget.playback.PlayBackQuality4500Window;
import com.hikvision.hikconnect.widget.playback.PlayBackSpeedWindow;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.CalendarPopupWindow;
import unnamed.LocalInfoManager;
import unnamed.LocalPlayBackControl;
import unnamed.PlayBackCallback;
import unnamed.PlayBackControl;

public class PlayBackOpControl
        implements View.OnClickListener, TimeBarHorizontalScrollView.TimeScrollListener,
        CalendarPopupWindow.DateSelectListener{

    private static final String TAG = PlayBackOpControl.class.getName();

    /**
     * Has to be an Activity: the constructor, the calendar popup and toggleEnlarge all cast it to
     * Activity.
     */
    public Context context;

    /**
     * 当前操作的目标回放控制
     */
    public aPlayBackControl playBackControl;

    /**
     * 用于操作的所有回放控制
     */
    private HashMap<PlayBackScreenFrameLayout,aPlayBackControl> controlMap;

    /**
     * Message codes for handler. The two hide messages are removed before they are sent again, so
     * only the most recent delay takes effect.
     */
    private static final int DISSMISS_PLAY_CTRL_MSG = 1;
    private static final int DISSMISS_CAPTURE_MSG = 2;
    private static final int CAN_CLICK_ALL_PLAY = 3;


    /**
     * Created in the constructor; the callbacks, the handler and onClick all use it without
     * checking for null.
     */
    public aPlayBackOpAngent opAngent;

    /**
     * Play-all throttle. A play-all tap clears it, and CAN_CLICK_ALL_PLAY sets it again 500 ms
     * later, so a second tap inside that window only shows a toast.
     */
    private boolean allPlayReady = true;

    /**
     * 0 for a PlayBackControl selection, 1 for a LocalPlayBackControl and -1 for none; any other
     * non-null type keeps the previous value. Passed to opAngent.applyStatus.
     */
    private int controlType;

    /**
     * Built by onClick only for a LocalPlayBackControl selection. onConvertStreamResult dismisses
     * it after a successful stream switch.
     */
    public PlayBackQuality4500Window qualityWindow;
    public PlayBackChannelListControl channelListControl;
    /**
     * Built by onClick only for a LocalPlayBackControl selection. onPlayStopped dismisses it and
     * sets the field back to null.
     */
    public PlayBackSpeedWindow speedWindow;

    /**
     * Kept so that tapping the date title while the popup is open does not build a second popup.
     */
    private CalendarPopupWindow calendarWindow;



    /**
     * 隐藏控制的handler
     */
    private Handler handler = new Handler(){
        // The no-argument Handler binds to the Looper of the thread that constructs this object,
        // so these delayed actions run on that thread. The constructor therefore needs a thread
        // that has a Looper, such as the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case DISSMISS_PLAY_CTRL_MSG:
                    hideControls();
                    break;
                case DISSMISS_CAPTURE_MSG:
                    LogUtil.debugLog(TAG, "removeCaptureRunStart");
                    // Hides the preview that onCaptureSuccess or onRecordStopped showed 5000 ms
                    // earlier.
                    opAngent.hideCapture();
                    break;
                case CAN_CLICK_ALL_PLAY:
                    allPlayReady = true;
                    break;
            }
        }
    };

    /**
     * Moves the shared callback and the scroll listener from the old selection to the new one,
     * closing the old control's sound first. Passing null clears the selection and sets
     * controlType to -1. refreshControlState then opens or closes sound on the new control
     * according to the notice-sound setting.
     */
    public void setPlayBackControl(aPlayBackControl playBackControl) {
        Log.d(TAG, "aPlayBackControl = " + playBackControl);
        if(this.playBackControl != null){//解绑之前的回放控制
            this.playBackControl.callback = null;
            opAngent.setScrollListener(null);
            this.playBackControl.closeSound();
        }
        this.playBackControl = playBackControl;
        if(this.playBackControl != null){
            this.playBackControl.callback = opCallback;
            opAngent.setScrollListener(this);
            if (playBackControl instanceof PlayBackControl) {
                controlType = 0;
            } else if (playBackControl instanceof LocalPlayBackControl){
                controlType = 1;
            }
        } else {
            controlType = -1;
        }
        // Called for a null argument too, in which case controlType is -1.
        opAngent.applyStatus(controlType,playBackControl);
        refreshControlState();
    }

    /**
     * 回放状态回调，用于更新界面
     */
    private PlayBackCallback opCallback = new PlayBackCallback() {
        // Each callback that carries a screen index acts only when opAngent reports that screen as
        // active. The capture, record, file, replay and stream callbacks act without that check.
        @Override
        public void onProgressUpdated(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.showReadyState();
            }
        }

        @Override
        public void onLoadingChanged(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.showHistoryLoading();
            }
        }

        @Override
        public void onSpeedChanged(int index) {
            // On the active screen this switches the view to the no-history-record state.
            if(opAngent.isScreenActive(index)){
                opAngent.showNoHistoryRecord();
            }
        }

        @Override
        public void onPlayExceptionCode(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.showHistoryFail();
            }
        }

        @Override
        public void onSearchSuccess(int index) {
            if(opAngent.isScreenActive(index)){
                // Reads fileSearch from the selected control. That control matches the reporting
                // screen because setPlayBackControl attaches this callback to the selected control
                // and detaches it from the previous one.
                opAngent.showRemoteFileSearch(playBackControl.fileSearch);
            }
        }

        @Override
        public void onSearchFailed(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.showAllPlayState();
            }
        }

        @Override
        public void onPlaybackStopped(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.resetView();
            }
        }

        @Override
        public void onPlayPaused(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.showPauseState();
            }
        }

        @Override
        public void onPlayStopped(int index) {
            // Closes the speed popup that belongs to the stopped control and drops the reference,
            // so the next speed tap builds a new popup.
            if(opAngent.isScreenActive(index)){
                opAngent.showStopState();
                if (speedWindow != null) {
                    speedWindow.dismissPopup();
                    speedWindow = null;
                }
            }
        }

        @Override
        public void onPlayException(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.disablePlayControls();
            }
        }

        @Override
        public void onPlaySuccess(int index) {
            if(opAngent.isScreenActive(index)){
                opAngent.showPlayingState();
                // Applies the notice-sound setting again to the selected control each time
                // playback starts.
                refreshControlState();
            }
        }

        @Override
        public void onTimeUpdated(RemoteFileSearch fileSearch, int index) {
            if(opAngent.isScreenActive(index)){
                // Moves the time bar using the selected control's startTime, not a time taken from
                // the event.
                opAngent.scrollToTime(fileSearch, playBackControl.startTime);
            }
        }

        @Override
        public void onCaptureUnsupported() {
            Utils.showToast(context,R.string.remoteplayback_capture_fail);
        }

        // Shows the capture thumbnail and restarts the 5000 ms hide timer. Because pending
        // messages are removed first, the preview stays up until 5 s after the last capture when
        // captures come back to back.
        @Override
        public void onCaptureSuccess(String filePath) {
            opAngent.showCaptureImage(filePath);
            handler.removeMessages(DISSMISS_CAPTURE_MSG);
            handler.sendEmptyMessageDelayed(DISSMISS_CAPTURE_MSG, 5000);
        }

        @Override
        public void onRecordStart() {
            opAngent.onVideoStart();
        }

        // Uses the same message code as a capture, so a capture or recording that follows restarts
        // the one shared 5 s hide timer.
        @Override
        public void onRecordStopped(String filePath) {
            opAngent.onVideoStop(filePath);
            handler.removeMessages(DISSMISS_CAPTURE_MSG);
            handler.sendEmptyMessageDelayed(DISSMISS_CAPTURE_MSG, 5000);
        }

        @Override
        public void onFileSaved(String filePath) {
            opAngent.setSpeedText( filePath);
        }

        @Override
        public void onReplayStarted() {
            opAngent.updateSoundIcon();
        }

        @Override
        public void onConvertStreamResult(boolean succ) {
            // The quality popup is closed only when the stream switch succeeded; after a failure
            // it stays open.
            if(succ) {
                qualityWindow.dismissPopup();
            }
        }
    };

    /**
     * 画面手势操作类
     */
    public CustomTouchListener touchListener = new CustomTouchListener() {
        @Override
        public void onDrag(int pointerCount) {

        }

        @Override
        public void onEnd(int pointerCount) {

        }

        @Override public boolean canZoom() {
            return true;
        }

        // Zooming is always allowed, but dragging is allowed only after the selected control is
        // zoomed past 1.0, so a picture that is not zoomed cannot be panned.
        @Override public boolean canDrag(int pointerCount) {
            return playBackControl != null && playBackControl.mScale > 1.0f;
        }

        // In landscape a single tap toggles the time bar; in portrait it changes nothing.
        @Override public void onSingleClick() {
            hideControlsInLandscape();
        }

        @Override public void onDoubleClick() {
            toggleEnlarge();
        }

        // Forwards the new scale and both rectangles to the selected control; it is ignored when
        // no control is selected.
        @Override public void onZoomChange(float scale, CustomRect oRect, CustomRect curRect, boolean b) {
            if(playBackControl != null){
                playBackControl.scale(scale,oRect,curRect);
            }
        }
    };
    
    /**
     * controlMap is stored by reference, so screens added to it later are included in the play-all
     * and window-mode loops. No control is selected yet: setPlayBackControl must run before any
     * tap, because most onClick cases use playBackControl without checking for null. ButterKnife
     * wires the listeners against the views of the activity.
     */
    public PlayBackOpControl(Context context,HashMap<PlayBackScreenFrameLayout,aPlayBackControl> controlMap){
        this.context = context;
        this.controlMap = controlMap;
        opAngent = new PlayBackOpAngent(context);
        ButterKnife.bind(this, (Activity) context);
    }

    /**
     * Single entry point for every bound button. Each horizontal_* landscape variant first
     * restarts the 5 s auto-hide of the landscape controls and then falls through to its portrait
     * counterpart, so both buttons share one action.
     */
    @Override
    @OnClick
    public void onClick(View view){
        switch (view.getId()){
            case R.id.history_speed_btn:
                // Speed changes are offered only for a LocalPlayBackControl; for any other
                // selection the tap has no effect.
                if (playBackControl instanceof LocalPlayBackControl) {
                    LocalPlayBackControl localPlayBackControl = (LocalPlayBackControl) playBackControl;
                    speedWindow = new PlayBackSpeedWindow(context, opAngent.getMainLayout(), opAngent.getContentHeight(),
                            localPlayBackControl);
                }
                break;
            case R.id.play_btn:
            case R.id.horizontal_play_btn:
                // The status decides the action. Ready stops, playing pauses and paused resumes.
                // Any other status plays from the time-bar position, which is read before the
                // checks.
                aPlayBackControl control = playBackControl;
                Calendar calendar = opAngent.getScrollCalendar(playBackControl);
                if (control.getPlayBackStatus() == PlayBackEnum.PLAYBACK_READY_STATUS) {
                    control.stop();
                }else if(control.getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS){
                    control.pausePlay();
                }else if(control.getPlayBackStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS){
                    control.resumePlay();
                }else{
                    control.playFromTime(null,calendar);
                }
                break;
            case R.id.play_all_btn:
            case R.id.horizontal_allplay_btn:
                // Rejects a second tap until the CAN_CLICK_ALL_PLAY message sent below sets the
                // flag again 500 ms later.
                if(allPlayReady) {
                    allPlayReady = false;
                } else {
                    Utils.showToast(context,R.string.ptz_operation_too_frequently);
                    return;
                }
                // isAllPlaying is read once, before the loop, and then drives every screen. When
                // it is true, each visible screen resumes if paused and otherwise starts. When it
                // is false, playing screens pause and the rest stop. Screens whose surface is not
                // VISIBLE are left alone.
                boolean allPlayed = opAngent.isAllPlaying();
                for(Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl> entry : controlMap.entrySet()){
                    aPlayBackControl targetControl = entry.getValue();
                    if(targetControl.view.getSurfaceView().getVisibility() == View.VISIBLE) {
                        if(allPlayed){
                            if(targetControl.isPaused()){
                                targetControl.resumePlay();
                            }else{
                                // Every screen that starts uses the selected control's startTime,
                                // so all of them begin at the same moment.
                                targetControl.playFromTime(null,DateTimeUtil.toCalendar(playBackControl.startTime));
                            }
                        }else{
                            if(targetControl.getPlayBackStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                                targetControl.pausePlay();
                            }else{
                                targetControl.stop();
                            }
                        }
                    }
                }
                // The button state is flipped from the value read before the loop, not from the
                // states the screens end up in.
                opAngent.setAllPlayState(!allPlayed);
                Message msg = Message.obtain();
                msg.what = CAN_CLICK_ALL_PLAY;
                handler.sendMessageDelayed(msg,500);
                break;
            case R.id.horizontal_enlarge_btn:
                showControlsTemporarily();
                // 无 break，继续执行下一分支
            case R.id.enlarge_btn:
                // Steps the zoom 1 to 2 to 4 to 8 and then back to 1. For example, mScale 3.0
                // becomes 4.0, and 8.0 or any value below 1.0 becomes 1.0. The current surface
                // size is handed to touchListener before zooming.
                if(playBackControl != null){
                    float scale = playBackControl.mScale;
                    if(scale >= 1.0f&&scale < 2.0f)
                        scale = 2.0f;
                    else if(scale >= 2.0f && scale<4.0f)
                        scale = 4.0f;
                    else if(scale >=4.0f && scale<8.0f)
                        scale = 8.0f;
                    else
                        scale = 1.0f;
                    touchListener.setViewSize(playBackControl.view.getSurfaceView().getWidth(),playBackControl.view.getSurfaceView().getHeight());
                    touchListener.zoom(scale);
                }
                break;
            case R.id.horizontal_sound_btn:
                showControlsTemporarily();
                // 无 break，继续执行下一分支
            case R.id.sound_btn:
                // Needs a selected control, as the capture and record cases below do.
                playBackControl.toggleSound();
                break;
            case R.id.playback_capture_iv:
                // FLAG_ACTIVITY_CLEAR_TOP means that if an ImagesManagerActivity is already in the
                // task, the activities above it are finished and that instance receives the
                // intent, so no second copy is stacked on top.
                Intent intent = new Intent(context, ImagesManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                opAngent.hideCapture();
                break;
            case R.id.horizontal_capture_btn:
                showControlsTemporarily();
                // 无 break，继续执行下一分支
            case R.id.playback_previously_btn:
                playBackControl.capture();
                break;
            case  R.id.horizontal_video_btn:
                showControlsTemporarily();
                // 无 break，继续执行下一分支
            case R.id.playback_video_btn:
                playBackControl.startRecord();
                break;
            case  R.id.horizontal_start_video_btn:
                showControlsTemporarily();
                // 无 break，继续执行下一分支
            case R.id.playback_video_start_btn:
                // This button stops recording; playback_video_btn is the one that starts it.
                playBackControl.stopRecord();
                break;
            case R.id.tab_time_title:
                //选择日期 后跳转到选中日期 查看回放
                Date earliestDate = getEarliestDate();
                // Refuses to open the calendar when the device clock reads earlier than
                // 2012-01-01. If getEarliestDate returns null, the check is skipped.
                if (earliestDate != null && new Date().before(earliestDate)) {
                    Utils.showToast(context, R.string.calendar_setting_error);
                    return;
                }
                // A new popup is built only when none exists or the previous one is closed, so
                // taps are ignored while one is showing. The popup starts at the selected
                // control's day.
                if (calendarWindow == null || calendarWindow.popupWindow == null || calendarWindow.popupWindow.isShowing() == false) {
                    calendarWindow = new CalendarPopupWindow((Activity) context, (RelativeLayout) opAngent.getMainLayout(),
                            opAngent.getContentHeight(), playBackControl.getCalendar().getTime(), playBackControl.getCalendarData());
                    calendarWindow.dateSelectListener = this;
                    // The method reference captures the control that is selected at this moment,
                    // so a popup opened before a selection change keeps asking the old control for
                    // each month's recorded days.
                    calendarWindow.monthRecordDays = playBackControl::getRecordDays;
                }
                break;
            case R.id.face_left_iv:
                Calendar calendarLeft = playBackControl.getCalendar();
                // Moves the selected control's calendar to 00:00:00 of the previous day. Calendar
                // normalises day 0, so for example 1 March becomes the last day of February.
                calendarLeft.set(calendarLeft.get(Calendar.YEAR), calendarLeft.get(Calendar.MONTH), calendarLeft.get(Calendar.DAY_OF_MONTH) -1, 0, 0, 0);
                seekToDate(calendarLeft.getTime());
                break;
            case R.id.face_right_iv:
                Calendar calendarRight = playBackControl.getCalendar();
                Calendar cal = Calendar.getInstance();
                // Moving forward stops at today. If the selected day equals the device's current
                // date the tap does nothing; otherwise the day advances, for example 31 December
                // to 1 January of the next year at 00:00:00.
                if (calendarRight.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && calendarRight.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                        && calendarRight.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
                } else {
                    calendarRight.set(calendarRight.get(Calendar.YEAR), calendarRight.get(Calendar.MONTH), calendarRight.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
                    seekToDate(calendarRight.getTime());
                }
                break;
            case R.id.playback_quality_btn:
                if (playBackControl instanceof LocalPlayBackControl) {
                    LocalPlayBackControl localPlayBackControl = (LocalPlayBackControl) playBackControl;
                    // Quality switching is offered only for a LocalPlayBackControl; for any other
                    // selection the tap has no effect.
                    qualityWindow = new PlayBackQuality4500Window(context, opAngent.getMainLayout(), opAngent.getContentHeight(), localPlayBackControl);
                }
                break;
        }
    }

    @Override
    public void onDateSelected(PopupWindow popupWindow, Date date) {
        // Dismisses the popup and seeks only while it is still showing, so a selection reported
        // after the popup has closed is ignored.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            seekToDate(date);
        }
    }

    @Override
    public void onTimeScrolled(int scrollTime) {
        // Updates the time shown while dragging without touching playback; playback is stopped in
        // onScrollStart and restarted in onScrollStop.
        opAngent.updateTimeAtPosition(scrollTime, playBackControl);
    }

    @Override
    public void onScrollStart() {
        // Stops the selected control as soon as a time-bar drag begins; onScrollStop restarts it
        // from the position where the bar is released.
        playBackControl.stop();
    }

    @Override
    public void onScrollStop() {
        // Example: selected day 10 March (day of year 69 in a non-leap year) with the bar released
        // at 11 March 00:00:00 (day 70). The bar is moved back to 10 March 23:59:59, startTime is
        // set to that time and playback stays stopped. Any other release position plays from the
        // bar's time.
        Calendar calendarRoller = opAngent.getScrollCalendar(playBackControl);
        Calendar calendarCurrent = playBackControl.getCalendar();

        int hour = calendarRoller.get(Calendar.HOUR_OF_DAY);
        int min = calendarRoller.get(Calendar.MINUTE);
        int sec = calendarRoller.get(Calendar.SECOND);

        int rollerYear = calendarRoller.get(Calendar.YEAR);
        int rollerMoth = calendarRoller.get(Calendar.MONTH);
        int rollerDay = calendarRoller.get(Calendar.DAY_OF_YEAR);

        int currentYear = calendarCurrent.get(Calendar.YEAR);
        int currentMoth = calendarCurrent.get(Calendar.MONTH);
        int currentDay = calendarCurrent.get(Calendar.DAY_OF_YEAR);

        // ++currentDay compares the bar's day with the day after the selected one; the increment
        // changes only this local copy.
        if (hour == 0 && min == 0 && sec == 0 && currentYear == rollerYear
                && currentMoth == rollerMoth && ++currentDay == rollerDay) {
            Calendar nextCal = Calendar.getInstance();
            nextCal.setTime(calendarRoller.getTime());
            nextCal.set(Calendar.HOUR_OF_DAY, 23);
            nextCal.set(Calendar.MINUTE, 59);
            nextCal.set(Calendar.SECOND, 59);
            nextCal.add(Calendar.DAY_OF_YEAR, -1);
            opAngent.scrollToTime(playBackControl.fileSearch, nextCal.getTimeInMillis());
            playBackControl.stop();
            playBackControl.startTime = nextCal.getTimeInMillis();
        } else {
            playBackControl.playFromTime(null, opAngent.getScrollCalendar(playBackControl));
        }
    }

    /**
     * 某一天可切换回放
     *
     */
    private void seekToDate(Date date) {
        // Stops any session that is not already stopped, makes the given date the control's
        // calendar and plays from it. The Date keeps its time of day, so the previous/next-day
        // buttons pass midnight while a calendar pick passes whatever time its Date holds.
        if (playBackControl.getPlayBackStatus() != PlayBackEnum.PLAYBACK_STOP_STATUS) {
            playBackControl.stop();
        }
        opAngent.setTitle(DateTimeUtil.formatDate(date));
        Calendar calendar_remote = Calendar.getInstance();
        calendar_remote.setTime(date);
        // A new Calendar replaces the control's field instead of changing the old one, and that
        // same object is passed to playFromTime.
        playBackControl.calendar = calendar_remote;
        playBackControl.playFromTime(null, calendar_remote);
    }

    /**
     * Parses the fixed lower bound 2012-01-01 at midnight in the default time zone on every call.
     * It returns null only if parsing fails, after printing the stack trace.
     */
    private static Date getEarliestDate() {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            date = simpleDateFormat.parse("2012-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * 显示控制界面，并在一定时间后隐藏
     */
    public void showControlsTemporarily(){
        // Removes any pending hide before showing the controls, so repeated taps keep them visible
        // until 5000 ms after the last tap rather than hiding them early.
        handler.removeMessages(DISSMISS_PLAY_CTRL_MSG);
        opAngent.showHorizontalTimeRooler();
        handler.sendEmptyMessageDelayed(DISSMISS_PLAY_CTRL_MSG,5000);
    }


    /**
     * Also removes the pending auto-hide, so a hide message already queued cannot act again. Runs
     * from the timer and from a landscape single tap.
     */
    private void hideControls(){
        handler.removeMessages(DISSMISS_PLAY_CTRL_MSG);
        opAngent.hideHorizontalTimeRooler();
    }


    /**
     * 横屏下隐藏或显示控制界面
     */
    public boolean hideControlsInLandscape(){
        // Returns true only when landscape controls were visible and have now been hidden. In
        // portrait nothing changes and false is returned, the same result as when the controls
        // were just shown.
        boolean isHidden = false;
        Configuration cf = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = cf.orientation;       //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if(opAngent.getHorizontalTimeRoolerVisibility() == View.VISIBLE){
                hideControls();
                isHidden = true;
            }else{
                showControlsTemporarily();
            }
        }
        return isHidden;
    }

    /**
     * 按设置刷新声音状态
     */
    private void refreshControlState(){
        // Applies the global notice-sound setting to the selected control: when it is on, sound is
        // opened, and when it is off, sound is closed. With no selection nothing happens.
        if(LocalInfoManager.getInstance().isNoticeSound){
            if(playBackControl != null){
                playBackControl.openSound();
            }
        }else{
            if(playBackControl != null){
                playBackControl.closeSound();
            }
        }
    }

    /**
     * 切换窗口模式
     */
    public void toggleEnlarge(){
        // Does nothing while no control is selected.
        if(playBackControl == null){
            return;
        }
        // Mode 1 switches to mode 2. Stopped screens other than the selected one seek to their
        // start time, and the selected surface loses its touch listener. Any other mode switches
        // to 1 and is handled in the else branch.
        if(opAngent.getWindowMode() == 1){
            opAngent.setWindowMode(2);
            Set<Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>> set = controlMap.entrySet();
            Iterator<Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>> ite = set.iterator();
            while(ite.hasNext()){
                Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl> entry = ite.next();
                aPlayBackControl targetControl = entry.getValue();
                if((targetControl != playBackControl) && targetControl.isStopped()){
                    targetControl.seekToStartTime();
                }
            }
            playBackControl.view.getSurfaceView().setOnTouchListener(null);
        } else {
            opAngent.setWindowMode(1);
            //还原非选中回放屏的显示
            Set<Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>> entries = controlMap.entrySet();
            Iterator<Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>> iterator = entries.iterator();
            while(iterator.hasNext()){
                Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl> entry = iterator.next();
                aPlayBackControl targetControl = entry.getValue();
                // Resets zoom on every screen except the selected one; the selected control is
                // reset after the branch.
                if(targetControl != playBackControl){
                    targetControl.resetZoom();
                }
            }

            // Portrait height is 9/16 of the screen width: for example, a width of 1080 px gives
            // (int)(1080 * 0.5625) = 607 px. In any other orientation the full display height
            // minus the status bar, taken as the top of the visible frame, is used instead.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // 按16:9计算高度
            int height = (int) (width * 0.5625);
            Configuration cf = context.getResources().getConfiguration(); //获取设置的配置信息
            int ori = cf.orientation; //获取屏幕方向
            if(ori != Configuration.ORIENTATION_PORTRAIT){
                Activity activity = (Activity) context;
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                height = dm.heightPixels - statusBarHeight;
            }
            touchListener.setViewSize(width,height);
            // The selected surface gets touchListener back with the size just computed, so gesture
            // zoom works again in mode 1.
            playBackControl.view.getSurfaceView().setOnTouchListener(touchListener);

            LogUtil.debugLog("画面数量：","单画面支持电子放大");
        }
        // Both branches end here by resetting the selected control's zoom and resizing its view
        // for the new mode.
        playBackControl.resetZoom();
        playBackControl.view.updateControlSize();
    }

    /**
     * 切换视频显示模式
     */
    public void setDisplayMode(int display_mode){
        // Only passes the mode to opAngent; unlike toggleEnlarge, it does not change zoom, touch
        // listeners or the other screens.
        opAngent.setWindowMode(display_mode);
    }

}
