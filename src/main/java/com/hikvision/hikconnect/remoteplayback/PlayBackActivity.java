/*
 * Shows playback on the child screens of a frame layout, with controlMap linking each bound screen
 * to its playback control; a screen absent from the map is empty. onCreate binds views and maps
 * the intent's devices onto screens by index. A tap on an empty screen opens the channel picker
 * fragment, and onSelected or onChannelsSelected fill screens from its result. opControl acts on
 * the selected screen's control, so paths that change the selection or a mapping call
 * setPlayBackControl again. onStop stops all controls and onResume seeks stopped ones back to
 * their start time.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.ChannelListFragment;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackOpControl;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.playback.PlayBackChannelListControl;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CameraChannel;
import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;
import unnamed.LocalDeviceManager2;
import unnamed.LocalPlayBackControl;
import unnamed.PlayBackControl;
import unnamed.PlaybackSource;

/**
 * 回放主界面框架
 */
public class PlayBackActivity extends RootActivity implements PlaybackSource,
        PlayBackChannelListControl.SelectListener {
    private static final String TAG = PlayBackActivity.class.getName();

    /*演示和处理窗口布局容器*/
    @Bind(R.id.playback_frame_layout)
    PlayBackFrameLayout mFrameLayout;

    @Bind(R.id.titla_bar)
    TitleBar mTitlaBar;
    @Bind(R.id.delete_layout)
    LinearLayout mDeleteLayout;
    @Bind(R.id.dele_image)
    ImageView mDeleImage;
    @Bind(R.id.container_layout)//通道列表容器
    View mContainerLayout;
    @Bind(R.id.container_space)
    View mContainerSpace;
    @Bind(R.id.channel_select_title_bar)
    TitleBar mChannelSelectTitleBar;

    /**
     * Non-null exactly while the channel picker is shown; onBackPressed, onConfigurationChanged
     * and the picker title bar's back button test it, and hideChannelList resets it.
     */
    private ChannelListFragment channelListFragment = null;
    /**
     * Holds the control of the selected screen, which is null when that screen has no device;
     * every action routed through it applies to that screen only.
     */
    private PlayBackOpControl opControl;
    /**
     * 保存 窗口布局 和 回放控制
     */
    private HashMap<PlayBackScreenFrameLayout,aPlayBackControl> controlMap = new HashMap<>();

    /**
     * 设备列表
     */
    private ArrayList<BaseDmInfo> deviceInfoList = new ArrayList<>();

    /**
     * Order matters: ButterKnife.bind must run before any bound field is touched, screens get
     * their indices and add tags before devices are mapped onto them, and the first screen is
     * selected before opControl is pointed at its control.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置activity layout
        setContentView(R.layout.activity_play_back);

        ButterKnife.bind(this);

        // Null when the activity is opened with no device, as startPlayBack does, and then no
        // screen is bound.
        deviceInfoList = (ArrayList<BaseDmInfo>) getIntent().getSerializableExtra("base_device_memory_info");
        opControl = new PlayBackOpControl(this, controlMap);

        mFrameLayout.setDragListener(new DragListener());

        //遍历所有的 窗口布局，并设置对应的回放状态 和 监听器
        for(int i = 0; i < mFrameLayout.getChildCount(); i++) {
            PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout)mFrameLayout.getChildAt(i);
            child.setScreenIndex(i);
            TextView tv = (TextView) child.findViewById(R.id.control_status_tv);
            // Every screen starts tagged as add; ControlClickListener dispatches on this tag, so a
            // tap on an empty screen opens the channel picker.
            tv.setTag(PlayBackEnum.PLAYBACK_ADD_STATUS);
            tv.setOnClickListener(new ControlClickListener(child));
        }

        //按照顺序将控制器添加到控制器列表中。
        if(deviceInfoList != null){
            // Device i goes to the screen at child index i, so list order decides placement;
            // screens past the end of the list stay empty.
            for(int i = 0; i < deviceInfoList.size(); i++){
                PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
                bindDeviceToLayout(deviceInfoList.get(i), child);
            }
        }

        //根据设备数目设置显示模式
        if(deviceInfoList == null || deviceInfoList.size() == 1) {
            opControl.setDisplayMode(1);
        } else {
            opControl.setDisplayMode(2);
        }
        mFrameLayout.setSelectView(0);
        mFrameLayout.postInvalidate();

        opControl.setPlayBackControl(controlMap.get(mFrameLayout.getScreenLayoutIndex()));
        if (opControl.playBackControl != null) {
            if (opControl.opAngent.getWindowMode() == 1) {
                DisplayMetrics displayMetrics = opControl.context.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                //竖屏时高度按宽度的16:9计算
                int height = (int) (displayMetrics.widthPixels * 0.5625);
                if (opControl.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    Rect rect = new Rect();
                    ((Activity) opControl.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int top = rect.top;
                    // In landscape the full height minus the visible frame's top inset is used
                    // instead, e.g. 1080 - 63 = 1017 with a 63-pixel status bar.
                    height = displayMetrics.heightPixels - top;
                }
                opControl.touchListener.setViewSize(width, height);
                opControl.playBackControl.view.getSurfaceView().setOnTouchListener(opControl.touchListener);
            } else {
                opControl.playBackControl.view.getSurfaceView().setOnTouchListener(null);
            }
        }
        mTitlaBar.initDefaultStyle();

        mChannelSelectTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelListFragment != null) {
                    hideChannelList();
                }
            }
        });
    }

    /**
     * Seeks back to its start time each mapped control that reports stopped, such as those halted
     * by onStop; empty screens are not in the map and are skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Iterator iter = controlMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl> entry = (Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>) iter.next();
            aPlayBackControl control = entry.getValue();
            if(control.isStopped()) {
                control.seekToStartTime();
            }
        }
    }

    /**
     * Stops every control but keeps the mappings, so onResume can find them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Iterator iter = controlMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl> entry = (Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>) iter.next();
            aPlayBackControl control = entry.getValue();
            control.stopPlay();
        }
    }

    /**
     * While the picker is open only the base handling runs; the frame, popups, controls and title
     * bars are not updated for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (channelListFragment != null) {
            super.onConfigurationChanged(newConfig);
        } else {
            mFrameLayout.setmOrientation(newConfig.orientation);
            // Popups are closed before the relayout; the speed popup is also dropped, while
            // the quality popup is kept.
            if (opControl.qualityWindow != null) {
                opControl.qualityWindow.dismissPopup();
            }
            if (opControl.speedWindow != null) {
                opControl.speedWindow.dismissPopup();
                opControl.speedWindow = null;
            }
            opControl.opAngent.applyOrientation(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                opControl.showControlsTemporarily();
            }
            mFrameLayout.postInvalidate();
            updateTitleBarVisibility();
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * One instance per screen, attached to its status text in onCreate; it keeps the screen rather
     * than its control, so the control is looked up at click time and reflects later rebinds or
     * deletions.
     */
    class ControlClickListener implements View.OnClickListener {
        private PlayBackScreenFrameLayout layout;

        ControlClickListener(PlayBackScreenFrameLayout layout) {
            this.layout = layout;
        }
        /**
         * 根据播放状态修改操作控制layout
         */
        public void onClick(View v) {
            final aPlayBackControl playBackControl = controlMap.get(layout);
            //常用操作控制layout控制
            if (mFrameLayout.getScreenIndex() != layout.getScreenIndex()) {
                mFrameLayout.setSelectView(layout.getScreenIndex());
                opControl.setPlayBackControl(playBackControl);
            }
            Object obj = v.getTag();
            if (obj instanceof PlayBackEnum) {
                PlayBackEnum playStatus = (PlayBackEnum)obj;
                switch (playStatus) {
                    case PLAYBACK_ENCTYPT_STATUS:
                        if (playBackControl != null) {
                            playBackControl.showEncryptPasswordError();
                        }
                        break;
                    case PLAYBACK_STOP_STATUS:
                    case PLAYBACK_EXTRA_STOP_STATUS:
                        if (playBackControl != null) {
                            // Restarts a stopped screen from its control's startTime, converted
                            // with DateTimeUtil.convertTime.
                            playBackControl.playFromTime(null, DateTimeUtil.convertTime(playBackControl.startTime));
                        }
                        break;
                    case PLAYBACK_PAUSE_STATUS:
                        if (playBackControl != null) {
                            playBackControl.resumePlay();
                        }
                        break;
                    // The tapped screen stays selected, so onSelected later puts the first picked
                    // channel on it.
                    case PLAYBACK_ADD_STATUS:
                        //默认竖屏
                        PlayBackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        //保存已添加的设备信息
                        Iterator iter = controlMap.entrySet().iterator();
                        // Collects the player of every bound screen so the picker receives the
                        // channels already on display; each player must be a CameraChannel or the
                        // cast throws.
                        ArrayList<CameraChannel> deviceList = new ArrayList<>();
                        while(iter.hasNext()){
                            Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl> entry = (Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>) iter.next();
                            aPlayBackControl control = entry.getValue();
                            deviceList.add((CameraChannel) control.getPlayer());
                        }
                        mContainerLayout.setVisibility(View.VISIBLE);
                        updateTitleBarVisibility();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", deviceList);
                        channelListFragment = new ChannelListFragment();
                        channelListFragment.mSourceType = PlayBackActivity.this;
                        channelListFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, channelListFragment);
                        transaction.commitAllowingStateLoss();
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Replaces the selected screen's control with the first entry of list, then fills empty
     * screens in child order with the rest; the list must hold at least one entry. Example: with
     * screens 0 to 3, screen 2 selected and screen 0 already bound, a list of four puts entry 0 on
     * screen 2, entry 1 on screen 1 and entry 2 on screen 3; entry 3 finds no free screen and is
     * dropped.
     */
    @Override
    public final void onSelected(List<BaseDmInfo> list) {
        aPlayBackControl oldControl = controlMap.get(mFrameLayout.getScreenLayoutIndex());
        if (oldControl != null) {
            // Released before rebinding because bindDeviceToLayout overwrites the map entry
            // without stopping the previous control.
            oldControl.release();
        }
        bindDeviceToLayout(list.get(0), mFrameLayout.getScreenLayoutIndex());
        opControl.setPlayBackControl(controlMap.get(mFrameLayout.getScreenLayoutIndex()));

        int dev_idx = 1;

        for (int i = 0; i < mFrameLayout.getChildCount() && list.size() > dev_idx; i++) {
            PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
            if (!controlMap.containsKey(child)) {
                bindDeviceToLayout(list.get(dev_idx), child);
                dev_idx++;
            }
        }
    }

    /**
     * 回放设备
     * @param dm 封装设备信息对象
     * @param payBackLayout 窗口布局控件
     */
    private void bindDeviceToLayout(BaseDmInfo dm, PlayBackScreenFrameLayout payBackLayout) {
        // Builds a control for dm and starts it at once with playFromTime(null, null) before
        // storing it; any earlier control for the same layout is overwritten in controlMap without
        // release.
        aPlayBackControl playBackControl;
        // Type 35 is resolved through the camera and device info managers by device id and channel
        // number; any other type, such as the 36 set by startPlayBackLocal, goes through the local
        // device manager by database id.
        if (dm.mDeviceType == 35) {
            final CameraInfoEx finalCameraInfo = CameraInfoManager.getInstance().getCameraInfo(dm.mDeviceId, dm.mChannelNo);
            // Stays null when no camera matches, and the control is still built with both values
            // null.
            DeviceInfoEx deviceInfo = null;
            if (finalCameraInfo != null) {
                deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(finalCameraInfo.getDeviceId());
            }
            playBackControl = new PlayBackControl(this, payBackLayout, deviceInfo, finalCameraInfo);
        } else {
            final LocalDevice device = LocalDeviceManager2.getInstance().getDeviceByDbId(dm.mDeviceDbId);
            LocalChannel localChannel = null;
            if (device != null) {
                localChannel = device.getChannel(dm.mChannelType, dm.mChannelNo);
            }
            playBackControl = new LocalPlayBackControl(this, payBackLayout, device, localChannel);
        }
        playBackControl.playFromTime(null, null);
        controlMap.put(payBackLayout, playBackControl);
    }

    /**
     * Undoes what the add case set up: hides the picker, returns orientation to the sensor and
     * removes the fragment. Nulling channelListFragment marks the picker closed; a second call
     * only repeats the hide and orientation steps.
     */
    final void hideChannelList() {
        mContainerLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (channelListFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(channelListFragment);
            transaction.commitAllowingStateLoss();
            channelListFragment = null;
        }
    }

    /**
     * 根据屏幕方向更新通道选择标题栏和占位视图的显示
     */
    private void updateTitleBarVisibility() {
        // The spacer changes only while the picker container is visible; with it hidden, the
        // spacer keeps its last state.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mChannelSelectTitleBar.setVisibility(View.VISIBLE);
            if (mContainerLayout.getVisibility() == View.VISIBLE) {
                mContainerSpace.setVisibility(View.GONE);
            }
        } else {
            mChannelSelectTitleBar.setVisibility(View.GONE);
            if (mContainerLayout.getVisibility() == View.VISIBLE) {
                mContainerSpace.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Discards all mappings and rebinds from scratch: each old control gets restartPlay, the map
     * is cleared, screen 0 is selected and opControl is cleared. With every screen empty, the
     * first channel lands on screen 0 and the rest on screens 1, 2 and so on; three channels on
     * four screens leave screen 3 empty.
     */
    @Override
    public final void onChannelsSelected(List<CameraChannel> list) {
        Iterator iter = controlMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl> entry = (Map.Entry<PlayBackScreenFrameLayout,aPlayBackControl>) iter.next();
            aPlayBackControl control = entry.getValue();
            if(control != null) {
                control.restartPlay();
            }
        }
        controlMap.clear();
        mFrameLayout.setSelectView(0);
        mFrameLayout.postInvalidate();
        opControl.setPlayBackControl(null);

        //将选中的通道转换为设备信息
        List<BaseDmInfo> dmInfoList = new ArrayList<>();
        for (CameraChannel channel : list) {
            BaseDmInfo info = new BaseDmInfo();
            info.convertBaseDmInfo(channel);
            dmInfoList.add(info);
        }
        // Same fill rule as onSelected; the selection must hold at least one channel.
        bindDeviceToLayout(dmInfoList.get(0), mFrameLayout.getScreenLayoutIndex());
        opControl.setPlayBackControl(controlMap.get(mFrameLayout.getScreenLayoutIndex()));

        int dev_idx = 1;

        for (int i = 0; i < mFrameLayout.getChildCount() && dmInfoList.size() > dev_idx; i++) {
            PlayBackScreenFrameLayout child = (PlayBackScreenFrameLayout) mFrameLayout.getChildAt(i);
            if (!controlMap.containsKey(child)) {
                bindDeviceToLayout(dmInfoList.get(dev_idx), child);
                dev_idx++;
            }
        }
        hideChannelList();
    }

    /**
     * Back first closes an open picker and leaves the activity only when none is shown.
     */
    @Override
    public void onBackPressed() {
        if (channelListFragment != null) {
            hideChannelList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives screen taps and delete-area drag events from the frame layout; hover enter and exit
     * swap the delete icon between its two drawables.
     */
    final class DragListener implements PlayBackFrameLayout.OnDragListener {
        @Override
        public final void showDeleteLayout() {
            mDeleteLayout.setVisibility(View.VISIBLE);
            mDeleImage.setImageResource(R.drawable.dele_ico);
        }

        @Override
        public final void hideDeleteLayout() {
            mDeleteLayout.setVisibility(View.GONE);
        }

        /**
         * Dropping a screen on the delete area restarts its control and removes its mapping,
         * leaving the screen empty; opControl is cleared only if that screen was selected.
         */
        @Override
        public final void onDeleteDrop(PlayBackScreenFrameLayout layout) {
            mDeleteLayout.setVisibility(View.GONE);
            aPlayBackControl control = controlMap.get(layout);
            if(control != null) {
                control.restartPlay();
            }
            controlMap.remove(layout);
            if (mFrameLayout.getScreenIndex() == layout.getScreenIndex()) {
                opControl.setPlayBackControl(null);
            }
        }

        @Override
        public final void onDeleteHoverEnter() {
            mDeleImage.setImageResource(R.drawable.dele_in_ico);
        }

        @Override
        public final void onDeleteHoverExit() {
            mDeleImage.setImageResource(R.drawable.dele_ico);
        }

        @Override
        public final void onScreenSelected(PlayBackScreenFrameLayout layout) {
            LogUtil.debugLog(TAG, ""+ (layout.getScreenIndex()));
            mDeleteLayout.setVisibility(View.GONE);
            // When hideControlsInLandscape returns true, the tap is used up hiding the controls
            // and the selection does not change.
            if (!opControl.hideControlsInLandscape()) {
                mFrameLayout.setSelectView(layout.getScreenIndex());
                final aPlayBackControl playBackControl = controlMap.get(layout);
                opControl.setPlayBackControl(playBackControl);
            }
        }

        @Override
        public final void onScreenDoubleClicked(PlayBackScreenFrameLayout layout) {//有数据则切换回放显示比例
            // Double taps on empty screens are ignored; a bound screen is selected and retargeted
            // before toggleEnlarge, so the enlargement applies to it.
            aPlayBackControl control = controlMap.get(layout);
            if (control != null) {
                mFrameLayout.setSelectView(layout.getScreenIndex());
                opControl.setPlayBackControl(control);
                opControl.toggleEnlarge();
            }
        }
    }
}
