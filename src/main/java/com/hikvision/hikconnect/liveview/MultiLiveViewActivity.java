/*
 * Runs a multi-window live view screen built from 32 window cells, laid out in pages whose grid
 * comes from the current window mode. Channel sources come from the launching intent or from
 * stored memory channels. Each source that still resolves gets a player (RealPlayController for
 * device type 35, LiveViewPlayer otherwise), kept in playerMap keyed by its cell. Each cell's
 * window serial is kept equal to its index in containers. Dragging, mode changes and paging
 * reorder cells, then start the players whose cell lies on screen and stop the rest. The opControl
 * presenter is told which player is current, and leaving the screen can persist window order,
 * channels and window mode.
 */
package com.hikvision.hikconnect.liveview;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.ChannelListFragment;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.manager.aLiveViewOpControl;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.WINDOW_MODE;
import com.videogo.widget.CustomRect;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasePlayController;
import unnamed.CameraChannel;
import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;
import unnamed.LiveViewConfig;
import unnamed.LiveViewInfo;
import unnamed.LiveViewPlayer;
import unnamed.LiveViewPresenter;
import unnamed.LocalDeviceManager2;
import unnamed.LogEvent;
import unnamed.MediaPlaySource;
import unnamed.MemoryChannelManager;
import unnamed.PlayMemoryStore;
import unnamed.PtzController;
import unnamed.RealPlayController;
import unnamed.WeakHandler;
import unnamed.ElectronZoomListener;

/**
 * 多窗口播放界面
 *
 */
public class MultiLiveViewActivity extends RootActivity implements View.OnClickListener, MediaPlaySource, aLiveViewOpControl.ControlListener {
    @Bind
    LiveViewFrameLayout mLiveViewFrameLayout;
    @Bind
    RelativeLayout mLiveViewParentLayout;
    @Bind
    LinearLayout deleteLayout;

    /**
     * All 32 cells, created in onCreate. A cell's list index equals its window serial, and
     * swapContainers preserves that match whenever it reorders the list.
     */
    List<ScreenItemContainer> containers = new ArrayList<ScreenItemContainer>();

    /**
     * Set by onContainerSwap during a long-press drag and read by onDragEnd, which either drops
     * the source cell's player or swaps the two cells. Both stay null until the first drag.
     */
    ScreenItemContainer dragSource = null;
    ScreenItemContainer dragTarget = null;

    /**
     * Holds only cells that have a player. bindChannel adds a cell together with its BaseDmInfo
     * tag, and each release path removes the entry, so a cell absent from the map is treated as an
     * empty window.
     */
    HashMap<ScreenItemContainer, BasePlayController> playerMap = new HashMap<ScreenItemContainer, BasePlayController>();

    @Bind
    TextView playAllBtn;
    @Bind
    TextView fullPlayAllBtn;

    /**
     * Presenter created in onCreate. It is told the current player through setLiveView, the page
     * and player count through updateSize, and every window mode or orientation change.
     */
    aLiveViewOpControl opControl;

    private PlayMemoryStore channelDataManager;//用来保存播放记录
    /**
     * Number of sources built in onCreate, used to pick the first window mode and the initial
     * updateSize count. It can exceed the number of players actually bound, because sources that
     * do not resolve get no player.
     */
    private int channelCount = 0;


    @Bind
    View mContainerLayout;
    @Bind
    View mContainerSpace;
    @Bind
    TitleBar mChannelSelectTitleBar;
    /**
     * Non-null only while the channel list fragment is shown. onBackPressed and hideChannelList
     * use it to tell whether the list is open.
     */
    private ChannelListFragment channelListFragment = null;

    /**
     * Runs the delayed on-screen checks that follow paging and window mode changes.
     */
    Handler handler = new WeakHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the cells, turns intent extras or stored channels into sources, and binds players
        // to the first cells. It then picks a window mode, lays the cells out, and registers the
        // frame's touch, zoom, paging and drag callbacks. opControl is created first because
        // selectWindow hands players to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_view);
        ButterKnife.bind(this);
        opControl = new LiveViewPresenter(this, containers, this);
        // Each cell's serial starts equal to its list index. The status view starts as
        // LIVEVIEW_INIT, so a tap on an empty cell reaches ContainerClickListener's INIT branch,
        // which opens the channel list.
        for (int i = 0; i < 32; i++) {
            ScreenItemContainer container = new ScreenItemContainer(this);
            container.setWindowSerial(i);
            TextView statusView = ((TextView) container.findViewById(R.id.control_status_tv));
            statusView.setTag(LiveViewEnum.LIVEVIEW_INIT);
            statusView.setOnClickListener(new ContainerClickListener(container));
            containers.add(container);
        }

        channelDataManager = new PlayMemoryStore(this);
        ArrayList<MemoryChannel> channelList = getIntent().getParcelableArrayListExtra("local_channel_list");
        String strDeviceId = getIntent().getStringExtra("device_id");
        int channelNo = getIntent().getIntExtra("channel_no", -1);
        List<BaseDmInfo> channelInfoList;
        // Intent input wins when it carries a non-empty channel list or any device id. A device id
        // with channel_no below 0 and no list leaves channelInfoList empty.
        if (channelList != null && channelList.size() > 0 || !TextUtils.isEmpty(strDeviceId)) {//来自通道列表
            channelInfoList = new ArrayList<BaseDmInfo>();
            // The device id entry is added before the listed channels, so it binds to cell 0.
            if (!TextUtils.isEmpty(strDeviceId) && channelNo >= 0) { //来自新添加的设备
                BaseDmInfo vesSourceInfo = new BaseDmInfo();
                vesSourceInfo.mDeviceType = 35;
                vesSourceInfo.mChannelNo = channelNo;
                vesSourceInfo.mChannelType = 0;
                vesSourceInfo.mDeviceId = strDeviceId;
                vesSourceInfo.mDeviceDbId = -1;
                channelInfoList.add(vesSourceInfo);
            }
            if (channelList != null) {
                // Each listed channel becomes a type 36 source, identified by device database id,
                // device id, channel type and channel number.
                for (int i = 0; i < channelList.size(); i++) {
                    BaseDmInfo localSourceInfo = new BaseDmInfo();
                    localSourceInfo.mDeviceType = 36;
                    localSourceInfo.mChannelType = channelList.get(i).channelType;
                    localSourceInfo.mChannelNo = channelList.get(i).channelNo;
                    localSourceInfo.mDeviceDbId = channelList.get(i).deviceDbId;
                    localSourceInfo.mDeviceId = channelList.get(i).deviceId;
                    localSourceInfo.iStorage = false;
                    channelInfoList.add(localSourceInfo);
                }
            }
            isLocalSource = false;
        } else { //来自通道管理
            isLocalSource = true;
            // Without intent input, the sources are stored play memory merged with the current
            // memory channels. isLocalSource marks them to be saved again when leaving.
            channelInfoList = channelDataManager.getMergedChannels(MemoryChannelManager.getInstance().getChannels());
        }

        channelCount = channelInfoList.size();
        WINDOW_MODE windowMode = LiveViewConfig.windowModeStore.get();
        // A mode is chosen from the source count only when none is stored. For example, 7 channels
        // give MODE_NINE and 13 or more give MODE_SIXTEEN; a count of 0 falls through to
        // MODE_FOUR.
        if (windowMode == WINDOW_MODE.MODE_NONE) { //第一次进入
            if (channelCount == 1) {
                windowMode = WINDOW_MODE.MODE_ONE;
            } else if (channelCount <= 4) {
                windowMode = WINDOW_MODE.MODE_FOUR;
            } else if (channelCount <= 9) {
                windowMode = WINDOW_MODE.MODE_NINE;
            } else if (channelCount <= 12) {
                windowMode = WINDOW_MODE.MODE_TWELVE;
            } else {
                windowMode = WINDOW_MODE.MODE_SIXTEEN;
            }
        }
        mLiveViewFrameLayout.setWindowMode(windowMode);


        // Sources beyond the 32 cells are skipped. A source that no longer resolves leaves its
        // cell empty, so players can sit at non-contiguous serials until onWindowModeChanged
        // compacts them.
        for (int i = 0; i < channelCount; i++) {
            if (i < containers.size()) {
                bindChannel(channelInfoList.get(i), containers.get(i));
            }
        }
        // selectWindow(0) makes cell 0 current and passes its player to opControl. layoutWindows
        // then places every cell in the grid of the chosen mode.
        opControl.updateSize(0, channelCount);
        selectWindow(0);
        layoutWindows();

        //设置翻页、选中回调
        mLiveViewFrameLayout.setOnCurrentSelectedWindowListener(new LiveViewFrameLayout.WindowSelectListener() {
            @Override
            public void onTouchDown() {
                // Points opControl at the touched cell's player, which is null for an empty cell.
                opControl.setLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
            }

            @Override
            public void onDelayedClick() {
                opControl.setLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
                // Same as onTouchDown, but also clears opControl's display.
                opControl.clearDisplay();
            }
        });

        mLiveViewFrameLayout.setOnElectronZoomListener(new ElectronZoomListener() {

            @Override
            public float getScale() {
                // With no player in the current cell the reported scale stays 1.0.
                float scale = 1.0f;
                LiveViewInfo liveViewInfo = playerMap.get(mLiveViewFrameLayout.getCurrentContainer());
                if (liveViewInfo != null) {
                    scale = liveViewInfo.getZoomRatio();
                }
                return scale;
            }

            @Override
            public void zoomRegion(float scale, CustomRect rect1, CustomRect rect2) {
                // Digital zoom is applied only while the frame's openPtz flag is false.
                if (!mLiveViewFrameLayout.openPtz) {//电子放大
                    LiveViewInfo liveViewInfo = playerMap.get(mLiveViewFrameLayout.getCurrentContainer());
                    if (liveViewInfo != null) {
                        liveViewInfo.zoomRegion(scale, rect1, rect2);
                    }
                }
            }

            @Override
            public void onDoubleClick() {
                Log.d("onZoomChange", "onDoubleClick");
                opControl.setLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
                // Toggles between one window and the frame's last window mode. Unlike the
                // long-click mode change below, it does not update the stored last mode.
                WINDOW_MODE windowMode = WINDOW_MODE.MODE_ONE;
                if (mLiveViewFrameLayout.getWindowMode().mode == WINDOW_MODE.MODE_ONE.mode) {
                    windowMode = mLiveViewFrameLayout.getLastWindowMode();
                    mLiveViewFrameLayout.setWindowMode(windowMode);
                } else {
                    mLiveViewFrameLayout.setWindowMode(windowMode);
                }
                onWindowModeChanged(windowMode);
                opControl.onWindowModeChanged(windowMode);
            }

            @Override
            public void controlPtz(int command, boolean start, boolean fast) {
                Log.d("onArrawAction", String.valueOf(command));
                LiveViewInfo liveViewInfo = playerMap.get(mLiveViewFrameLayout.getCurrentContainer());
                if (liveViewInfo != null) {
                    // The gesture command is translated by PtzController, and the negation of
                    // start is passed as the second argument.
                    liveViewInfo.controlPtz(PtzController.convertPtzCommand(command), !start, fast);
                }
            }

            @Override
            public void onSingleClick() {
                Log.d("onZoomChange", "onSingleClick");
                opControl.clearDisplay();
            }

        });

        mLiveViewFrameLayout.setOnPageChangeListener(new LiveViewFrameLayout.PageChangeListener() {
            @Override
            public void onPageChanged(int screenIndex, boolean right) {
                WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();
                // The first serial on the new page is the page index times the cells per page; for
                // example, page 2 in a 3x3 grid selects serial 18.
                int serial = screenIndex * windowMode.mRowCount * windowMode.mColumnCount;
                selectWindow(serial);
                // Only the current page and its neighbours are kept visible. Moving right hides
                // the page two to the left and reveals the cells of the next page.
                if (right) {
                    if (screenIndex - 2 >= 0) { //隐藏再左边的Screen
                        mLiveViewFrameLayout.hideScreen(screenIndex - 2);
                    }
                    if (screenIndex + 1 < mLiveViewFrameLayout.getScreenCount()) { // 显示右边的Screen
                        for (int i = 0; i < containers.size(); i++) {
                            ScreenItemContainer container = containers.get(i);
                            if (container.getScreenIndex() == screenIndex + 1) {
                                container.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Moving left mirrors the right case: it hides the page two to the right and
                    // reveals the previous page.
                    if (screenIndex + 2 < mLiveViewFrameLayout.getScreenCount()) { //隐藏再右边的Screen
                        mLiveViewFrameLayout.hideScreen(screenIndex + 2);
                    }
                    if (screenIndex - 1 >= 0) { // 显示左边的Screen
                        for (int i = 0; i < containers.size(); i++) {
                            ScreenItemContainer container = containers.get(i);
                            if (container.getScreenIndex() == screenIndex - 1) {
                                container.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //判断是否要缩小InnerScreen
                    int screenCount = mLiveViewFrameLayout.getScreenCount();
                    int windowCountPerScreen = mLiveViewFrameLayout.getWindowMode().mRowCount * mLiveViewFrameLayout.getWindowMode().mColumnCount; //每一屏有多少Container
                    boolean shrink = true;  //是否要缩小,判断最后一屏是不是都没有播放Player
                    int startWindowSerial = (screenCount - 1) * windowCountPerScreen; //最后一屏开始的Container
                    int endWindowSerial = screenCount * windowCountPerScreen;  //最后一屏的最后一个Container + 1
                    // For example, with 4 cells per page and 3 pages, serials 8 to 11 are checked.
                    // If none of them has a player, the page count drops to 2 and opControl
                    // receives the new window count.
                    for (int i = startWindowSerial; i < endWindowSerial; i++) {
                        ScreenItemContainer containerTmp = containers.get(i);
                        if (playerMap.containsKey(containerTmp)) {
                            shrink = false;
                            break;
                        }
                    }
                    if (shrink) { //确定要缩小
                        mLiveViewFrameLayout.setScreenCount(screenCount - 1);
                        opControl.updateSize(mLiveViewFrameLayout.getCurrentPage(), (screenCount - 1) * mLiveViewFrameLayout.getWindowMode().getWindowCount());
                    }
                }
                mLiveViewFrameLayout.requestLayout();
                opControl.setSixteenNineRatio();
                // Posted with a delay so cell positions are read after the requested layout. A
                // player starts only if its cell's left edge x lies in [0, screen width);
                // otherwise it stops. The play-all buttons are refreshed afterwards.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //判断view的左边是否在屏幕内，在屏幕内才开播放，否则停止播放
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        int width = metrics.widthPixels;
                        for (ScreenItemContainer container : playerMap.keySet()) {
                            BasePlayController playController = playerMap.get(container);
                            if (playController != null) {
                                int[] locationInWindow = new int[2];
                                container.getLocationInWindow(locationInWindow);
                                if (locationInWindow[0] >= 0 && locationInWindow[0] < width) {
                                    playController.startPlay(null);
                                } else {
                                    playController.stopPlay();
                                }
                            }
                        }
                        updatePlayAllButtons();
                    }
                }, 210);
            }
        });


        mLiveViewFrameLayout.setOnWindowLongClickListener(new LiveViewFrameLayout.WindowLongClickListener() {
            @Override
            public void onContainerSwap(ScreenItemContainer source, ScreenItemContainer target) {
                // Called while dragging. It records the pair and arms deletion, through the
                // frame's Boolean tag, when the source cell's top is above the frame's top.
                dragSource = source;
                dragTarget = target;

                int[] dragSourcePos = new int[2];
                dragSource.getLocationInWindow(dragSourcePos);
                Log.d("onLongPressedMoveY", dragSourcePos[0] + "  " + dragSourcePos[1]);
                int[] locationFrame = new int[2];
                mLiveViewFrameLayout.getLocationInWindow(locationFrame);
                if (dragSourcePos[1] < locationFrame[1]) {//拖出方块,释放关闭该窗口的预览
                    mLiveViewFrameLayout.setTag(true);
                    ((ImageView) deleteLayout.getChildAt(0)).setImageResource(R.drawable.dele_in_ico);
                } else {
                    mLiveViewFrameLayout.setTag(false);
                    ((ImageView) deleteLayout.getChildAt(0)).setImageResource(R.drawable.dele_ico);
                }
            }

            @Override
            public void onDragStart() {
                // Every drag starts disarmed: the delete area shows the normal icon and the
                // frame's tag is set to false.
                deleteLayout.setVisibility(View.VISIBLE);
                ((ImageView) deleteLayout.getChildAt(0)).setImageResource(R.drawable.dele_ico);
                mLiveViewFrameLayout.setTag(false);

            }

            @Override
            public void onDragEnd() {
                deleteLayout.setVisibility(View.GONE);
                // A true tag means the cell was released above the frame. Its player is released
                // and unmapped, the cell's source tag is cleared, and opControl is left without a
                // player. No swap follows.
                if (mLiveViewFrameLayout.getTag() instanceof Boolean && (Boolean) mLiveViewFrameLayout.getTag()) {
                    BasePlayController player = playerMap.get(dragSource);
                    if (player != null) {
                        player.release();
                        playerMap.remove(dragSource);
                    }
                    dragSource.setTag(null);

                    opControl.setLiveView(null);
                    return;
                }
                // Otherwise the two cells trade grid positions, serials and list slots. The frame
                // is then laid out again to show the change.
                if (null != dragSource && null != dragTarget) {
                    swapContainers(dragSource, dragTarget);
                    mLiveViewFrameLayout.requestLayout();
                }
            }

            @Override
            public void onWindowModeChanged(WINDOW_MODE fromMode) {
                //设置当前播放器
                opControl.setLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
                // Switches between one window and the remembered mode, storing the mode being left
                // so the next toggle returns to it. For example, from MODE_FOUR it goes to
                // MODE_ONE and stores MODE_FOUR; from MODE_ONE it returns to the stored mode and
                // stores MODE_ONE.
                WINDOW_MODE toMode = WINDOW_MODE.MODE_ONE;
                if (fromMode.mode == WINDOW_MODE.MODE_ONE.mode) {
                    toMode = mLiveViewFrameLayout.getLastWindowMode();
                    mLiveViewFrameLayout.setLastWindowMode(WINDOW_MODE.MODE_ONE);
                    mLiveViewFrameLayout.setWindowMode(toMode);
                } else {
                    mLiveViewFrameLayout.setLastWindowMode(fromMode);
                    mLiveViewFrameLayout.setWindowMode(toMode);
                }
                //改变布局
                MultiLiveViewActivity.this.onWindowModeChanged(toMode);
                opControl.onWindowModeChanged(toMode);
            }
        });
        // Reports the initial mode so opControl starts in step with the frame.
        opControl.onWindowModeChanged(mLiveViewFrameLayout.getWindowMode());
        updatePlayAllButtons();

        // The title bar's back arrow closes the channel list instead of leaving the screen.
        mChannelSelectTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hideChannelList();
            }
        });
    }

    @Override
    protected void onStart() {
        // Re-checks each bound source against the camera, device and local device managers.
        // Players whose camera, device or channel can no longer be found are released. bindChannel
        // sets the BaseDmInfo tag of every key, so the cast finds a source.
        super.onStart();
        //遍历playerMap，逐一判断Channel是否存在，不存在的释放
        List<ScreenItemContainer> needRemoveList = new ArrayList<ScreenItemContainer>();
        for (ScreenItemContainer container : playerMap.keySet()) {
            playerMap.get(container);
            BaseDmInfo baseDmInfo = (BaseDmInfo) container.getTag();
            // Uses the same lookups as bindChannel: type 35 needs both the camera and its device,
            // and any other type needs both the local device and its channel.
            if (baseDmInfo.mDeviceType == 35) {
                CameraInfoEx cameraInfo = CameraInfoManager.getInstance().getCameraInfo(baseDmInfo.mDeviceId, baseDmInfo.mChannelNo);
                DeviceInfoEx deviceInfo = null;
                if (cameraInfo != null) {
                    deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(cameraInfo.getDeviceSerial());
                }
                if (cameraInfo == null || deviceInfo == null) {
                    needRemoveList.add(container);
                }
            } else {
                LocalDevice localDevice = LocalDeviceManager2.getInstance().getDeviceByDbId(baseDmInfo.mDeviceDbId);
                LocalChannel localChannel = null;
                if (localDevice != null) {
                    localChannel = localDevice.getChannel(baseDmInfo.mChannelType, baseDmInfo.mChannelNo);
                }
                if (localChannel == null || localDevice == null) {
                    needRemoveList.add(container);
                }
            }
        }

        for (int i = 0; i < needRemoveList.size(); i++) {
            LiveViewInfo player = playerMap.get(needRemoveList.get(i));
            if (player != null) {
                player.release();
                playerMap.remove(needRemoveList.get(i));
            }
            needRemoveList.get(i).setTag(null);
        }
        // Re-points opControl at the current cell's player, which is null if that player was just
        // released.
        opControl.setLiveView(playerMap.get(mLiveViewFrameLayout.getCurrentContainer()));
    }

    @Override
    protected void onResume() {
        // Restarts every mapped cell whose view is VISIBLE. Unlike the delayed checks, this does
        // not look at on-screen position.
        super.onResume();
        //可见的窗口开播
        for (ScreenItemContainer container : playerMap.keySet()) {
            if (container.getVisibility() == View.VISIBLE) {
                playerMap.get(container).startPlay(null);
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops voice talk, recording and playback of each player but keeps the players mapped, so
        // onResume can start them again.
        super.onStop();
        for (ScreenItemContainer container : playerMap.keySet()) {
            BasePlayController player = playerMap.get(container);
            if (player != null) {
                LogUtil.debugLog("onStop", "一个个退出预览");
                player.stopVoiceTalk();
                player.stopRecord();
                player.resumePlay();
                player.stopPlay();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizes the frame and cells for the new orientation. Portrait height is screen width
        // times the mode's ratio. Landscape height is screen height minus the status bar height,
        // read from the top of the visible display frame.
        super.onConfigurationChanged(newConfig);
        WINDOW_MODE windowMode = mLiveViewFrameLayout.getWindowMode();

        int height;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = (int) (width * windowMode.ratio);
        } else {
            //获得状态栏的高度            
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            height = metrics.heightPixels - statusBarHeight;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveViewFrameLayout.getLayoutParams();
        layoutParams.height = height;
        mLiveViewFrameLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mLiveViewParentLayout.getLayoutParams();
        layoutParams2.height = height;

        // Each cell gets an equal share of the area; for example, a width of 1080 px in a 3-column
        // mode gives 360 px cells.
        int singleWidth = width / windowMode.mColumnCount;
        int singleHeight = height / windowMode.mRowCount;
        mLiveViewFrameLayout.setSize(singleWidth, singleHeight);
        for (int i = 0; i < this.containers.size(); i++) {
            ScreenItemContainer container = containers.get(i);
            container.resizeViews(singleWidth, singleHeight);
        }

        mLiveViewFrameLayout.requestLayout();
        opControl.onOrientationChanged(newConfig.orientation);

        // Re-applies the title bar and side-space visibility, which depends on the new
        // orientation.
        updateLayoutForOrientation();
    }

    private void updateLayoutForOrientation() {
        // Portrait shows the channel list title bar and hides the tap-to-close space; landscape
        // does the reverse. The space is changed only while the list container is shown.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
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

    @Override
    protected void onDestroy() {
        // Unlike onStop, each player is also released here after playback, voice talk and
        // recording stop.
        super.onDestroy();
        for (ScreenItemContainer container : playerMap.keySet()) {
            BasePlayController player = playerMap.get(container);
            if (player != null) {
                player.stopVoiceTalk();
                player.stopRecord();
                player.stopPlay();
                player.release();
            }
        }
        // Both collections are emptied after the players are stopped and released.
        playerMap.clear();
        containers.clear();
    }


    private void layoutWindows() {
        // Maps each cell's serial to page, row and column in the current mode, then stores the
        // frame's rect for that cell. For example, serial 6 in a 2x2 mode gives page 6/4 = 1, row
        // (6%4)/2 = 1 and column 0. The cell label shows its serial.
        WINDOW_MODE mode = mLiveViewFrameLayout.getWindowMode();
        for (int i = 0; i < this.containers.size(); i++) {
            ScreenItemContainer container = containers.get(i);

            container.setPlayInfo(container.getWindowSerial() + "");

            int screenIndex;
            int rowIndex;
            int columnIndex;
            int serial = container.getWindowSerial();
            screenIndex = serial / (mode.mRowCount * mode.mColumnCount);
            rowIndex = (serial % (mode.mRowCount * mode.mColumnCount)) / mode.mColumnCount;
            columnIndex = (serial % (mode.mRowCount * mode.mColumnCount)) % mode.mColumnCount;
            Log.d("measureWindows", screenIndex + "  " + rowIndex + "  " + columnIndex);

            container.setScreenIndex(screenIndex);
            container.setRowIndex(rowIndex);
            container.setColumnIndex(columnIndex);
            container.setCGRect(mLiveViewFrameLayout.getCellRect(screenIndex, columnIndex, rowIndex));
        }
        mLiveViewFrameLayout.requestLayout();
    }

    /**
     * 给窗口创建播放器
     */
    private void bindChannel(BaseDmInfo source, ScreenItemContainer container) {
        // Creates a player only when the source resolves. Type 35 needs both the camera and its
        // device and gets a RealPlayController; any other type needs the local device and its
        // channel and gets a LiveViewPlayer. On success, playback starts, the source becomes the
        // cell's tag and the pair enters playerMap; otherwise the cell is left untouched.
        BasePlayController player = null;
        if (source.mDeviceType == 35) {
            CameraInfoEx cameraInfo = CameraInfoManager.getInstance().getCameraInfo(source.mDeviceId, source.mChannelNo);
            DeviceInfoEx deviceInfo = null;
            if (cameraInfo != null) {
                deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(cameraInfo.getDeviceSerial());
            }
            if (cameraInfo != null && deviceInfo != null) {
                player = new RealPlayController(this, mLiveViewFrameLayout, container, deviceInfo, cameraInfo);
            }
        } else {
            LocalDevice localDevice = LocalDeviceManager2.getInstance().getDeviceByDbId(source.mDeviceDbId);
            LocalChannel localChannel = null;
            if (localDevice != null) {
                localChannel = localDevice.getChannel(source.mChannelType, source.mChannelNo);
            }
            if (localDevice != null && localChannel != null) {
                player = new LiveViewPlayer(this, mLiveViewFrameLayout, container, localDevice, localChannel);
            }
        }
        if (player != null) {
            player.startPlay(null);
            container.setTag(source);
            playerMap.put(container, player);
        }
    }

    /**
     * 选择窗口
     */
    private void selectWindow(int serial) {
        // Marks the one cell whose serial matches as selected, makes it the frame's current cell,
        // and hands its player (possibly null) to opControl. Every other cell is deselected. A
        // serial with no matching cell deselects all and leaves the current cell unchanged.
        for (int i = 0; i < containers.size(); i++) {
            ScreenItemContainer container = containers.get(i);
            if (container.getWindowSerial() == serial) {
                container.setViewSelected(true);
                mLiveViewFrameLayout.setCurrentContainer(container);
                opControl.setLiveView(playerMap.get(container));
            } else {
                container.setViewSelected(false);
            }
        }
    }

    /**
     * Swaps two cells' page, column and row and recomputes their rects. It then swaps their
     * serials and list slots, so each cell's serial again equals its index.
     */
    private void swapContainers(ScreenItemContainer dragSource, ScreenItemContainer dragTarget) {
        int[] tempIndexArray = {dragSource.getScreenIndex(), dragSource.getColumnIndex(), dragSource.getRowIndex()};
        int[] tempIndexTarget = {dragTarget.getScreenIndex(), dragTarget.getColumnIndex(), dragTarget.getRowIndex()};

        dragSource.setScreenIndex(tempIndexTarget[0]);
        dragSource.setColumnIndex(tempIndexTarget[1]);
        dragSource.setRowIndex(tempIndexTarget[2]);
        dragSource.setCGRect(mLiveViewFrameLayout.getCellRect(dragSource.getScreenIndex(), dragSource.getColumnIndex(), dragSource.getRowIndex()));

        dragTarget.setScreenIndex(tempIndexArray[0]);
        dragTarget.setColumnIndex(tempIndexArray[1]);
        dragTarget.setRowIndex(tempIndexArray[2]);
        dragTarget.setCGRect(mLiveViewFrameLayout.getCellRect(dragTarget.getScreenIndex(), dragTarget.getColumnIndex(), dragTarget.getRowIndex()));

        // Stays 0 if a cell is not found in the list.
        int sourcePos = 0;
        int targetPos = 0;
        for (int i = 0; i < containers.size(); i++) {
            ScreenItemContainer container = containers.get(i);
            if (container == dragSource) {
                sourcePos = i;
            }
            if (container == dragTarget) {
                targetPos = i;
            }
        }
        ScreenItemContainer sourceContainer = containers.get(sourcePos);
        sourceContainer.setWindowSerial(targetPos);
        ScreenItemContainer targetContainer = containers.get(targetPos);
        targetContainer.setWindowSerial(sourcePos);
        containers.remove(sourceContainer);
        containers.remove(targetContainer);
        // For example, with cells at indexes 1 and 4, both are removed; the former index-4 cell is
        // inserted at 1, then the other at 4. Inserting at the lower index first keeps the higher
        // index pointing at the right slot.
        if (sourcePos < targetPos) {
            containers.add(sourcePos, targetContainer);
            containers.add(targetPos, sourceContainer);
        } else {
            containers.add(targetPos, sourceContainer);
            containers.add(sourcePos, targetContainer);
        }

    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Both play-all buttons record a log event carrying the current window count and then
        // toggle playback. The space beside the channel list closes the list.
        switch (v.getId()) {
            case R.id.realplayall_btn:
            case R.id.play_all_btn:
                OblatixLog.log(new LogEvent(110018, "" + mLiveViewFrameLayout.getWindowMode().getWindowCount()));
                togglePlayAll();
                break;
            case R.id.container_space:
                hideChannelList();
                break;
            default:
                break;
        }
    }

    private void togglePlayAll() {
        // Acts only on players whose cell is attached and whose left edge lies within the screen
        // width. Each one's manual-stop flag is cleared; then, if isAllPlaying is set, they are
        // stopped, otherwise started.
        List<BasePlayController> shouldPlayList = new ArrayList<BasePlayController>();
        //找出可见的所有容器，执行动作
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        for (ScreenItemContainer containerTmp : playerMap.keySet()) {
            if (containerTmp.getParent() != null) { //在屏幕内
                int[] locationInWindow = new int[2];
                containerTmp.getLocationInWindow(locationInWindow);
                if (locationInWindow[0] >= 0 && locationInWindow[0] < screenWidth) { //如果左边界在屏幕内
                    BasePlayController player = playerMap.get(containerTmp);
                    if (player != null) {
                        shouldPlayList.add(player);
                    }
                }
            }
        }
        for (BasePlayController player : shouldPlayList) {
            player.setManualStop(false);
            if (isAllPlaying) {
                player.stopPlay();
            } else {
                player.startPlay(null);
            }
        }
        // The flag then flips, and both buttons show pause while playing and play otherwise.
        isAllPlaying = !isAllPlaying;
        if (isAllPlaying) {
            playAllBtn.setBackgroundResource(R.drawable.all_pause_selector);
            fullPlayAllBtn.setBackgroundResource(R.drawable.all_pause_selector);
        } else {
            isAllPlaying = false;
            playAllBtn.setBackgroundResource(R.drawable.all_play_selector);
            fullPlayAllBtn.setBackgroundResource(R.drawable.all_play_selector);
        }
    }


    private boolean isLocalSource = true; //是通道管理动态传入还是本地files文件加载
    /**
     * When true, the play-all buttons show pause and the next toggle stops players.
     * updatePlayAllButtons recomputes it from the visible players.
     */
    private boolean isAllPlaying = true;

    @Override
    public final void reloadChannels() {
        // Switches to stored channels. It closes the list, merges the current memory channels with
        // play memory, releases players whose bound source equals a merged entry, then binds the
        // sources returned by getRemovedChannels.
        int containerIndex = 0;
        isLocalSource = true;
        hideChannelList();
        ArrayList<MemoryChannel> newChannelList = MemoryChannelManager.getInstance().getChannels();
        List<BaseDmInfo> infoList = channelDataManager.getMergedChannels(newChannelList);

        //无论新内容是什么，现有已撤销注册的都要清除
        for (int i = 0; i < containers.size(); i++) {
            ScreenItemContainer container = containers.get(i);
            if (container.getTag() != null) {
                BaseDmInfo player = (BaseDmInfo) container.getTag();
                for (int j = 0; j < infoList.size(); j++) {
                    // BaseDmInfo.equals decides the match, and the inner loop stops after the
                    // first match, so each cell is released at most once.
                    if (player.equals(infoList.get(j))) { //相等就释放
                        ((LiveViewInfo) playerMap.get(container)).release();
                        playerMap.remove(container);
                        container.setTag(null);
                        break;
                    }
                }
            }
        }

        List<BaseDmInfo> removedChannels = channelDataManager.getRemovedChannels(newChannelList); //更新一下channel
        if (removedChannels.size() > 0) {
            ScreenItemContainer targetContainer = mLiveViewFrameLayout.getCurrentContainer();
            // The first returned source goes into the current cell. The rest fill cells without a
            // player from index 0 upward, skipping occupied ones.
            bindChannel(removedChannels.get(0), targetContainer);
            int count = removedChannels.size();
            int i = 1;
            while (i < count) {
                ScreenItemContainer containerTmp = containers.get(containerIndex);
                if (!playerMap.containsKey(containerTmp)) { //这是剩下的空的窗口
                    bindChannel(removedChannels.get(i), containerTmp);
                    i++;
                }
                containerIndex++;
            }

            // opControl then receives the current page, the new player count and the current
            // cell's player.
            opControl.updateSize(mLiveViewFrameLayout.getCurrentPage(), playerMap.size());
            opControl.setLiveView(playerMap.get(targetContainer));
        }

    }


    @Override
    public void onBackPressed() {
        // While the channel list is open, the press only closes it.
        if (channelListFragment != null) {
            hideChannelList();
            return;
        }
        if (isLocalSource) { //对于从通道管理传入的数据，跳出是要保存，如果是从本地文件里读取的就不需要保存
            saveWindowOrder();
            saveChannelList();
            EventBus.getDefault().post(new RefreshChannelListViewEvent((byte) 0));
        }
        LiveViewConfig.windowModeStore.set(mLiveViewFrameLayout.getWindowMode()); //无论何时都保存窗口
        onStop();  //主动停止所有播放
        super.onBackPressed();
    }

    //保存通道的播放顺序
    private void saveWindowOrder() {

        // The entries are copied and sorted by window serial, since HashMap iteration order is
        // unrelated to window order, before being handed to play memory. Serials are small and
        // non-negative, so the subtracting comparator cannot overflow.
        ArrayList<Map.Entry<ScreenItemContainer, BasePlayController>> entryList = new ArrayList<Map.Entry<ScreenItemContainer, BasePlayController>>(playerMap.entrySet());
        Collections.sort(entryList, new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                Map.Entry<ScreenItemContainer, BasePlayController> entry1 = (Map.Entry<ScreenItemContainer, BasePlayController>) o1;
                Map.Entry<ScreenItemContainer, BasePlayController> entry2 = (Map.Entry<ScreenItemContainer, BasePlayController>) o2;
                return entry1.getKey().getWindowSerial() - entry2.getKey().getWindowSerial();
            }
        });

        channelDataManager.savePlayMemory((List) entryList);
    }

    //保存通道信息
    private void saveChannelList() {
        // Builds one MemoryChannel per player, in HashMap iteration order. RealPlayController
        // entries keep the device serial with database id -1. Other players parse getDeviceId() as
        // the integer database id, with an empty serial, so that id must be numeric.
        ArrayList<MemoryChannel> channelList = new ArrayList<MemoryChannel>();
        for (ScreenItemContainer container : playerMap.keySet()) {
            LiveViewInfo player = playerMap.get(container);
            CameraChannel channel = (CameraChannel) player.getChannel();

            MemoryChannel channelSer = player instanceof RealPlayController ?
                    new MemoryChannel(channel.getDeviceType(), -1L, channel.getDeviceSerial(), channel.getChannelNo(), channel.getChannelName(), -1) :
                    new MemoryChannel(channel.getDeviceType(), Integer.parseInt(channel.getDeviceId()), "", channel.getChannelNo(), channel.getChannelName(), -1);

            channelList.add(channelSer);
        }
        // Clearing first replaces the whole stored list with the channels that currently have
        // players.
        MemoryChannelManager.getInstance().clear();
        MemoryChannelManager.getInstance().saveChannels(channelList); //保存
    }

    // 隐藏频道列表
    private void hideChannelList() {
        // Hides the container even if no fragment is shown. commitAllowingStateLoss lets the
        // removal run after state has been saved, and nulling the field marks the list closed.
        mContainerLayout.setVisibility(View.GONE);
        if (channelListFragment != null) {
            FragmentTransaction mFragmentTransaction = this.getFragmentManager()
                    .beginTransaction();
            mFragmentTransaction.remove(channelListFragment);
            mFragmentTransaction.commitAllowingStateLoss();
            channelListFragment = null;
        }
    }

    @Override
    public final void onWindowModeChanged(WINDOW_MODE toMode) {
        //九宫格及以上
        if (toMode == WINDOW_MODE.MODE_NINE || toMode == WINDOW_MODE.MODE_TWELVE || toMode == WINDOW_MODE.MODE_SIXTEEN) {
            for (ScreenItemContainer container : playerMap.keySet()) {
                LiveViewInfo player = playerMap.get(container);
                //设置清晰度
                player.setVideoQuality(0, true, null, true);
            }
            opControl.refreshView();
        }
        //设置加号图标框
        boolean singleWindow = (toMode.mode == WINDOW_MODE.MODE_ONE.mode);
        for (int i = 0; i < containers.size(); i++) {
            ScreenItemContainer container = containers.get(i);
            if (!playerMap.containsKey(container)) {
                TextView statusView = (TextView) container.findViewById(R.id.control_status_tv);
                statusView.setBackgroundResource(singleWindow ? R.drawable.add_ico_b : R.drawable.add_ico);
            }
        }

        //playerMap排序，把windowSerial从小到大排好，不一定是0，1，2，3……	
        List<Map.Entry<ScreenItemContainer, BasePlayController>> entryList = new ArrayList<Map.Entry<ScreenItemContainer, BasePlayController>>(playerMap.entrySet());
        Collections.sort(entryList, new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                Map.Entry<ScreenItemContainer, BasePlayController> entry1 = (Map.Entry<ScreenItemContainer, BasePlayController>) o1;
                Map.Entry<ScreenItemContainer, BasePlayController> entry2 = (Map.Entry<ScreenItemContainer, BasePlayController>) o2;
                return entry1.getKey().getWindowSerial() - entry2.getKey().getWindowSerial();
            }
        });
        int rightSerial = 0;
        // For example, with players at serials 2 and 5, the first is swapped with the cell at 0
        // and the second with the cell at 1. The cell at rightSerial is an empty one, since
        // earlier players already fill the lower serials and later ones sit higher.
        for (Map.Entry<ScreenItemContainer, BasePlayController> entryTmp : entryList) {  //把不在顺序上的错位player调整顺序进行交换	
            LogUtil.infoLog("索引前", entryTmp.getKey().getWindowSerial() + "");
            if (entryTmp.getKey().getWindowSerial() != rightSerial) { //不在顺序上
                //按顺序交换
                ScreenItemContainer anotherContainer = containers.get(rightSerial);
                swapContainers(entryTmp.getKey(), anotherContainer);
            }
            LogUtil.infoLog("索引后", entryTmp.getKey().getWindowSerial() + "");
            rightSerial++;
        }

        // If the current cell is empty after compaction, serial 0 becomes current.
        if (!playerMap.containsKey(mLiveViewFrameLayout.getCurrentContainer())) {
            selectWindow(0);
        }

        //判断view的左边是否在屏幕内，在屏幕内才开播放，否则停止播放
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                for (ScreenItemContainer container : playerMap.keySet()) {
                    BasePlayController playController = playerMap.get(container);
                    if (playController != null) {
                        int[] locationInWindow = new int[2];
                        container.getLocationInWindow(locationInWindow);
                        if (locationInWindow[0] >= 0 && locationInWindow[0] < width) {
                            playController.startPlay(null);
                        } else {
                            playController.stopPlay();
                        }
                    }
                }
                updatePlayAllButtons();
            }
        }, 100);
        // opControl receives the current page and player count, and every player learns whether
        // the mode is single window.
        opControl.updateSize(mLiveViewFrameLayout.getCurrentPage(), playerMap.size());
        updateZoomEnabled();
    }

    final void updatePlayAllButtons() {
        // One-window mode disables both buttons. Otherwise the buttons are enabled only if a
        // visible player is a LiveViewPlayer, or an online RealPlayController not in
        // LIVEVIEW_ENCTYPT state. They show play if any visible player is stopped and pause if
        // none is, and isAllPlaying follows the icon. With no visible players they are disabled
        // and show pause.
        if (mLiveViewFrameLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
            playAllBtn.setEnabled(false);
            fullPlayAllBtn.setEnabled(false);
        } else {
            // This enable is provisional; canPlay below makes the final decision.
            playAllBtn.setEnabled(true);
            fullPlayAllBtn.setEnabled(true);
            List<BasePlayController> shouldPlayList = new ArrayList<BasePlayController>();
            //找出可见的所有容器，执行动作						
            boolean isShowPause = true;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            for (ScreenItemContainer containerTmp : playerMap.keySet()) {
                if (containerTmp.getParent() != null) { //在屏幕内
                    int[] locationInWindow = new int[2];
                    containerTmp.getLocationInWindow(locationInWindow);
                    if (locationInWindow[0] >= 0 && locationInWindow[0] < screenWidth) { //如果左边界在屏幕内
                        BasePlayController player = playerMap.get(containerTmp);
                        if (player != null) { //有停止的窗口，就显示全播放图标
                            if (player.getPlayState() == LiveViewEnum.LIVEVIEW_STOP) {
                                isShowPause = false;
                            }
                        }
                        if (player != null) {
                            shouldPlayList.add(player);
                        }
                    }
                }
            }

            boolean canPlay = false;
            for (BasePlayController player : shouldPlayList) {
                if (player != null) {
                    if (player instanceof LiveViewPlayer) { //本地设备都可以
                        canPlay = true;
                    } else if (player instanceof RealPlayController) {
                        //如果是在线的，必须是没加密或加密解密成功的IPC
                        CameraInfoEx cameraInfo = ((RealPlayController) player).getCameraInfo();
                        if (cameraInfo.isOnline() && player.getPlayState() != LiveViewEnum.LIVEVIEW_ENCTYPT) {
                            canPlay = true;
                        }
                    }
                }
            }

            if (canPlay) {// 有满足条件的就能播放
                playAllBtn.setEnabled(true);
                fullPlayAllBtn.setEnabled(true);
            } else {
                playAllBtn.setEnabled(false);
                fullPlayAllBtn.setEnabled(false);
            }
            if (isShowPause) {
                isAllPlaying = true;
                playAllBtn.setBackgroundResource(R.drawable.all_pause_selector);
                fullPlayAllBtn.setBackgroundResource(R.drawable.all_pause_selector);
            } else {
                isAllPlaying = false;
                playAllBtn.setBackgroundResource(R.drawable.all_play_selector);
                fullPlayAllBtn.setBackgroundResource(R.drawable.all_play_selector);
            }
        }
    }

    private void updateZoomEnabled() {
        // Each player learns whether the frame is in one-window mode.
        boolean singleWindow = (mLiveViewFrameLayout.getWindowMode().mode == WINDOW_MODE.MODE_ONE.mode);
        for (ScreenItemContainer container : playerMap.keySet()) {
            LiveViewInfo player = playerMap.get(container);
            if (player != null) {
                player.setSingleWindow(singleWindow);
            }
        }
    }

    /**
     * Handles taps on a cell's status view. The tapped view's tag holds that cell's LiveViewEnum
     * state.
     */
    final class ContainerClickListener implements View.OnClickListener {

        private ScreenItemContainer container;

        public ContainerClickListener(ScreenItemContainer container) {
            this.container = container;
        }

        @Override
        public final void onClick(View v) {
            // The cell is selected and its player, which may be null, is made current before its
            // state decides the action.
            LiveViewInfo player = playerMap.get(container);
            selectWindow(container.getWindowSerial());
            opControl.setLiveView(player);
            // An empty cell in INIT state opens the channel list. A failed, stopped or encrypted
            // cell retries playback after clearing the manual-stop flag. Any other state only
            // selects the cell.
            switch ((LiveViewEnum) v.getTag()) {
                case LIVEVIEW_INIT:
                    onBackPressed();
                    break;
                case LIVEVIEW_FAILURE:
                case LIVEVIEW_STOP: {
                    if (player != null) {
                        player.setManualStop(false);
                        player.startPlay(null);
                    }
                    break;
                }
                case LIVEVIEW_ENCTYPT:
                    if (player != null) {
                        player.setManualStop(false);
                        player.startPlay(null);
                    }
                    break;
                default:
                    break;
            }
        }

        private void onBackPressed() {
            // Saves the current window order and channels and posts a refresh event. It then shows
            // the list container, with the layout adjusted for orientation, and puts a
            // ChannelListFragment into R.id.container with this activity as its source.
            saveWindowOrder();
            saveChannelList();
            EventBus.getDefault().post(new RefreshChannelListViewEvent());
            mContainerLayout.setVisibility(View.VISIBLE);

            updateLayoutForOrientation();

            channelListFragment = new ChannelListFragment();
            channelListFragment.mSourceType = MultiLiveViewActivity.this;

            FragmentTransaction mFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            mFragmentTransaction.replace(R.id.container,
                    channelListFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

}
