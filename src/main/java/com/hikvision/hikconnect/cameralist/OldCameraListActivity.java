/*
 * Shows the signed-in user's devices and camera channels in a pull-to-refresh list, with a
 * notice/network banner, an add-device menu and a push-registration banner above it. Data comes
 * from the shared device and camera managers: loadCachedLists copies their lists into the two list
 * fields, and refreshListView pushes those fields into the adapter, so every update path calls
 * them in that order. Network work runs in HikAsyncTask subclasses, and EventBus main-thread
 * handlers reload the list as results arrive. While the activity is resumed, captureHandler
 * re-posts itself every 30 seconds to request cover captures for the visible rows.
 */
package com.hikvision.hikconnect.cameralist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gcm.GCMRegistrar;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.NonVideoDeviceInfoActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.ManageDeviceListActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.pyronix.PyronixMainActivity;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.hikvision.hikconnect.pyronix.VerifyUserOneActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.share.ShareReceiveActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.ui.control.devices.ScanMethod;
import com.videogo.accountmgt.UserInfo;
import com.videogo.alarm.NoticeInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.androidpn.ServerRegisterUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraAdapterItemInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.eventbus.UpdateLocalDeviceListEvent;
import com.videogo.main.RootActivity;
import com.videogo.pyronix.PyroClientHelper;
import com.videogo.pyronix.bean.PyroSaveInfo;
import com.videogo.restful.bean.req.GetNoticeInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.GetNoticeInfoReq;
import com.videogo.restful.model.accountmgr.GetNoticeInfoResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.PyronixUtils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import unnamed.CameraInfoManager;
import unnamed.CameraListAdapter;
import unnamed.CameraManager;
import unnamed.CaptureCallback;
import unnamed.CaptureManager;
import unnamed.CaptureManager$1;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRegisterMode;
import unnamed.LiveViewConfig;
import unnamed.LoadingLayout;
import unnamed.LocalInfoManager;
import unnamed.LoginController;
import unnamed.MessageCountManager;
import unnamed.NetworkSettings;
import unnamed.NoticeManager;
import unnamed.PyroStatusEvent;
import unnamed.RegisterResultEvent;
import unnamed.ScanMethodAdapter;
import unnamed.SessionManager;

/**
 * 主页-设备列表</br>
 * @deprecated
 */
@Deprecated
public class OldCameraListActivity extends RootActivity implements View.OnClickListener, CameraListAdapter.ItemActionListener {

    /**
     * Pull-to-refresh wrapper around the device list; its refreshable ListView gives the visible
     * positions that captureHandler uses to pick rows for capture.
     */
    private PullToRefreshListView pullRefreshListView;

    /**
     * Banner container that updateAdvertisement shows or hides together with the notice layout.
     */
    @Bind(R.id.extraHead)
    LinearLayout mExtraHead;

    /**
     * Push-registration banner; tapping it retries registration, and the RegisterResultEvent
     * handler hides it on success or shows it again on failure.
     */
    @Bind(R.id.extraHead2)
    RelativeLayout mExtraHead2;

    private View retryView;

    private View addCameraView;

    /**
     * Assigned to the shared CaptureManager's handler field in onCreate, and that field is set
     * back to null in onDestroy.
     */
    private Handler callbackHandler = null;

    // 摄像头列表，包含的设备列表
    private List<DeviceInfoEx> deviceInfoList;

    // 摄像头列表，包含的通道列表
    private List<CameraInfoEx> cameraInfoList;

    // 摄像头列表adapter
    private CameraListAdapter cameraAdapter = null;

    /**
     * Shown when a fetch fails while no devices are cached; tapping retryView hides it and
     * restarts the refresh.
     */
    private View loadFailedView;

    /**
     * Container for the empty-list tips; updateEmptyState picks which of its children is visible.
     */
    private View noDataTipView;
    // 已登录账号（但是没有摄像头）的提示view
    private View noCameraTipView;
    // 未登录账号时显示的提示view
    private View noVideoLayout;

    /**
     * Notice banner; tapping it opens the notice while online or the network error page while
     * offline.
     */
    ViewGroup advertiseLayout;

    private TextView systemMsgContent;

    private View systemMsgCloseView;
    // 广告布局中点击直接跳转到分享界面的按钮
    private View shareButton;

    /**
     * Arrow shown in the banner only in the offline state.
     */
    private View netErrorView;

    // 用户信息
    private UserInfo userInfo;

    /**
     * Receiver for the cameralist broadcast action; registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver networkReceiver = null;

    /**
     * Starts as true and is overwritten by every updateAdvertisement call; the banner click
     * listener reads it to pick its target page.
     */
    boolean networkConnected = true;

    /**
     * Periodic cover-capture loop bound to the main thread's looper, since the activity is created
     * there. Each pass walks the visible rows and submits one capture task per online camera that
     * needs a picture, then schedules the next pass; onResume starts it and onPause removes
     * pending passes.
     */
    Handler captureHandler = new Handler() {

        @SuppressLint("NewApi")
        @Override
        public final void handleMessage(Message msg) {

            // 有设备才去抓图
            DeviceInfoManager.getInstance().getDeviceList();
            // With no devices there is nothing to capture, so the pass only schedules the next try
            // after 30 * 1000 = 30000 ms.
            if (DeviceInfoManager.getInstance().getDeviceList().size() == 0) {
                sendEmptyMessageDelayed(0, 30 * 1000);
                return;
            }

            // 取得显示的列表
            int start = pullRefreshListView.getRefreshableView().getFirstVisiblePosition();
            // 从可见区域的上一条开始
            if (start > 0) {
                // Example: first visible position 3 and last visible 7 give i = 2 through 6,
                // because end is exclusive.
                start--;
            }
            // The upper bound comes from the ListView, so rows can outnumber adapter items; the
            // count check below skips positions with no item.
            int end = pullRefreshListView.getRefreshableView().getLastVisiblePosition();
            for (int i = start; i < end; i++) {
                if (cameraAdapter == null) {
                    // The adapter is set to null in onDestroy, so a pass that runs after that
                    // stops without rescheduling.
                    return;
                }
                if (cameraAdapter.getCount() <= i) {
                    continue;
                }
                // Each adapter item pairs one device with its channel list; items without a device
                // or with no channels are skipped.
                final CameraAdapterItemInfo itemInfo = (CameraAdapterItemInfo)cameraAdapter.getItem(i);
                List<CameraInfoEx> cameraInfoExList = itemInfo.getCameraInfoExList();
                final DeviceInfoEx deviceInfoEx = itemInfo.getDeviceInfoEx();
                if (deviceInfoEx == null || cameraInfoExList == null || cameraInfoExList.size() <= 0){
                    continue;
                }

                // support_capture设备是否支持网络抓图
                if (deviceInfoEx.getSupportValue("support_capture") == 1 && deviceInfoEx.isOnline()) {

                    // Online state is checked again per channel, and needCapture decides which
                    // channels want a new picture.
                    for (final CameraInfoEx cameraInfo : cameraInfoExList) {
                        if (deviceInfoEx.isOnline() && cameraInfo.needCapture()) {
                            LogUtil.debugLog("OldCameraListActivity", "设备" + deviceInfoEx.getDeviceSerial() + ":" + cameraInfo.getChannelNo() + "开始抓图");
                            CaptureManager captureManager = CaptureManager.getInstance();
                            // Runs when the capture ends; it clears the camera's capturing flag
                            // and, on success, redraws the list on the handler's thread while the
                            // activity is not finishing.
                            CaptureCallback callback = new CaptureCallback() {
                                @Override
                                public void onCaptureResult(boolean isSuccess) {
                                    // Reset before the success check, so the flag is cleared for
                                    // failed captures too.
                                    cameraInfo.isCapturing = false;
                                    if (isSuccess && !isFinishing()) {
                                        if (cameraAdapter != null) {
                                            // post belongs to the enclosing Handler, so the redraw
                                            // runs on the main thread even if the callback comes
                                            // from another thread.
                                            post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cameraAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                }
                            };

                            // No task is queued when the network is restricted for the capture
                            // manager's context.
                            if (cameraInfo != null && deviceInfoEx != null
                                    && !ConnectionDetector.isNetworkRestricted(captureManager.config.appContext)) {
                                HikStat.recordStat(6004, 0, System.currentTimeMillis(), 0);
                                // Pending tasks are keyed by camera id, so a camera whose earlier
                                // task is still in futures is not queued again on this pass.
                                if (captureManager.futures.get(cameraInfo.getCameraId()) == null) {
                                    LogUtil.debugLog("CaptureManager", "添加抓图任务:" + cameraInfo.getCameraName());
                                    CaptureManager$1 captureTask = new CaptureManager$1(captureManager, cameraInfo,
                                            deviceInfoEx, callback);
                                    // The task is registered under the camera id, which is the key
                                    // the lookup above checks.
                                    captureManager.submitTask(captureTask, cameraInfo.getCameraId());
                                }
                            }
                        }
                    }
                }
            }
            // Reached after every full pass; the early returns on an empty device list or a null
            // adapter take other paths.
            sendEmptyMessageDelayed(0, 30 * 1000);
        }
    };

    /**
     * 加载缓存的摄像头列表
     */
    private void loadCachedLists() {
        // Replaces both list fields with the managers' current lists; the adapter only sees them
        // after refreshListView calls setData.
        cameraInfoList = CameraInfoManager.getInstance().getCameraList();
        deviceInfoList = DeviceInfoManager.getInstance().getDeviceList();
    }

    /**
     * 加载设备列表并刷新树型底层列表
     */
    private void refreshListView() {
        // Before onCreate builds the adapter, and after onDestroy clears it, a refresh does
        // nothing.
        if (cameraAdapter != null) {
            cameraAdapter.setData(deviceInfoList, cameraInfoList);
            cameraAdapter.notifyDataSetChanged();
            // 滚动到指定位置
            String deviceSerial = LocalInfoManager.getInstance().scrollToDeviceId;
            // A device serial left in LocalInfoManager asks the list to jump to that device once.
            if (deviceSerial != null) {
                ListView listView = pullRefreshListView.getRefreshableView();
                int select = 0;
                // Linear search over the adapter items for the first row whose device serial
                // matches. Example: items [A, B, C] with the target serial on B gives select = 1;
                // with no match select stays 0 and the list jumps to the top.
                if (cameraAdapter.itemList != null) {
                    for (int i = 0; i < cameraAdapter.itemList.size(); i++) {
                        DeviceInfoEx itemDevice = cameraAdapter.itemList.get(i).getDeviceInfoEx();
                        if (itemDevice != null && itemDevice.getDeviceSerial().equals(deviceSerial)) {
                            select = i;
                            break;
                        }
                    }
                }
                listView.setSelection(select);
                // The id is consumed once, so later refreshes keep the user's scroll position
                // instead of jumping back to this device.
                LocalInfoManager.getInstance().scrollToDeviceId = null;
            }
        }
    }

    /**
     * 更新数据为空时的布局
     */
    private void updateEmptyState() {
        // Ends any running pull-to-refresh animation before the visibility of the list and tips is
        // decided.
        pullRefreshListView.onRefreshComplete();
        // A non-empty device list shows the list and hides both the empty tip and the failure
        // view.
        if (deviceInfoList != null && deviceInfoList.size() != 0) {
            pullRefreshListView.setVisibility(View.VISIBLE);
            noDataTipView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.GONE);
        } else {
            // If the failure view is already on screen, the empty tip stays hidden so the two do
            // not show together.
            if (loadFailedView.getVisibility() != View.VISIBLE) {
                noDataTipView.setVisibility(View.VISIBLE);
            }

            pullRefreshListView.setVisibility(View.GONE);

            // Without a logged-in user the no-video layout is shown. With a user, the no-camera
            // tip is shown instead.
            if (userInfo == null) {
                noDataTipView.setBackgroundDrawable(null);
                noCameraTipView.setVisibility(View.GONE);
                noVideoLayout.setVisibility(View.VISIBLE);
            } else {
                noCameraTipView.setVisibility(View.VISIBLE);
                noDataTipView.setBackgroundDrawable(null);
                noVideoLayout.setVisibility(View.GONE);
            }
        }
        // tabhost tab更新
        Activity activity = getParent();
        // getParent is non-null only when this activity is embedded in a parent activity; the
        // unread badge lives in that parent's layout.
        if (activity != null) {
            TextView noTV = (TextView) activity.findViewById(R.id.message_no_tv);
            int count = MessageCountManager.getInstance().getUnreadCount();
            if (count > 0) {
                noTV.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the text. Example: 150 shows "99+", 42 shows "42",
                // and 0 hides the badge but keeps its space (INVISIBLE).
                if (count > 99) {
                    noTV.setText("99+");
                } else {
                    noTV.setText(String.valueOf(count));
                }
            } else {
                noTV.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralist_page);
        // Must run after setContentView, so the @Bind fields find their views in the inflated
        // layout.
        ButterKnife.bind(this);
        LogUtil.debugLog("OldCameraListActivity", "logTest....OldCameraListActivity onCreate() ");
        // 注册EventBus
        EventBus.getDefault().register(this);

        addCameraView = findViewById(R.id.myAddCamera);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.myPullRefreshListView);
        noDataTipView = findViewById(R.id.cameralistNodataTip);
        loadFailedView = findViewById(R.id.myGetCameraListFailed);
        noCameraTipView = findViewById(R.id.sub_count_no_camera_tip);
        retryView = findViewById(R.id.myRetry);
        noVideoLayout = findViewById(R.id.rllNoVideo);
        advertiseLayout = (ViewGroup) findViewById(R.id.cameralist_advertise_rl);
        systemMsgContent = (TextView) findViewById(R.id.systemMsgContent);
        systemMsgCloseView = findViewById(R.id.systemMsgClose);
        shareButton = findViewById(R.id.btnGoSharePage);
        netErrorView = findViewById(R.id.imgNetErrorGo);
        userInfo = NetworkSettings.getInstance().getUserInfo();
        LogUtil.debugLog("OldCameraListActivity", "logTest..OldCameraListActivity onCreate() "
                + (userInfo == null ? "mUserInfo == null " : "mUserInfo.getUserType() = " + userInfo.getUserType()));

        // The list fields must be filled before the adapter is built below, because the
        // constructor receives them.
        loadCachedLists();

        // Signed-out users cannot add devices, so the add button is hidden; the click listener is
        // still attached.
        if (userInfo == null) {
            addCameraView.setVisibility(View.GONE);
        }
        addCameraView.setOnClickListener(this);
        retryView.setOnClickListener(this);

        noDataTipView.setVisibility(View.GONE);

        // pulltorefresh布局
        pullRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter) {

                // true builds the header layout and false the footer layout.
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
                }
            }
        });

        // BOTH allows a pull at the top (full reload) and a pull at the bottom (load more).
        pullRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        pullRefreshListView.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(boolean headerOrFooter) {
                HikStat.onEvent(OldCameraListActivity.this,HikAction.CL_refresh);
                // true runs CameraListTask with reloadAll set, and false makes it fetch the next
                // page using the current device count as the offset.
                if (headerOrFooter) {
                    // 刷新整个列表
                    new CameraListTask().execute(new Boolean[] { true });
                } else {
                    // Footer pull: loads more devices after those already shown.
                    new CameraListTask().execute(new Boolean[] { false });
                }
                LogUtil.debugLog("OldCameraListActivity", "onRefresh ..headerOrFooter :　" + headerOrFooter);
            }
        });

        // Adapter built from the cached lists; later changes reach it through refreshListView.
        cameraAdapter = new CameraListAdapter(this, deviceInfoList, cameraInfoList);
        pullRefreshListView.setAdapter(cameraAdapter);
        // Row actions (play, settings, delete and others) come back through the ItemActionListener
        // methods in this class.
        cameraAdapter.actionListener = this;

        advertiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HikStat.onEvent(OldCameraListActivity.this, HikAction.SP7_notice);
                LogUtil.debugLog("OldCameraListActivity", "go to goToAdvertiseBtn ");
                // Uses the state saved by the last updateAdvertisement call, not a fresh network
                // check.
                if (networkConnected) {
                    Intent intent = SytemMessageUtil.buildNoticeIntent(OldCameraListActivity.this);
                    // buildNoticeIntent can return null, and then the tap does nothing.
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(OldCameraListActivity.this, NetWorkErrorActivity.class));
                }
            }
        });

        systemMsgCloseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the current notice makes later updateAdvertisement calls hide the
                // banner while online.
                NoticeManager.instance.setCurrentNotice(null);
                advertiseLayout.setVisibility(View.GONE);
            }
        });

        mExtraHead2.setOnClickListener(this);

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openShareReceivePage();
            }
        });

        noDataTipView.setOnClickListener(this);

        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debugLog("OldCameraListActivity", "onReceive:" + intent.getAction());
                // The filter holds only this action, and the receiver checks it again before
                // refreshing the banner.
                if (intent.getAction().equals("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION")) {
                    updateAdvertisement();
                }
            }
        };

        registerReceiver(networkReceiver, new IntentFilter("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION"));

        // The capture manager is a shared singleton, and onDestroy resets the same handler field.
        CaptureManager captureManager = CaptureManager.getInstance();
        captureManager.handler = callbackHandler;

        // Notices are fetched once per creation; NoticeTask refreshes the banner when it finishes.
        new NoticeTask().execute(new Void[0]);

        // Overlay that holds the add menu; tapping outside its list closes it.
        addMenuLayout = (ViewGroup) findViewById(R.id.add_menu_lly);
        addMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMenuLayout.setVisibility(View.GONE);
            }
        });

        ListView scanlistLv = (ListView) findViewById(R.id.lv_scanlist);
        // The scan method list must be filled before the adapter receives it.
        loadScanMethods();
        scanMethodAdapter = new ScanMethodAdapter(this, scanMethods);
        scanlistLv.setAdapter(scanMethodAdapter);
        scanlistLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addMenuLayout.setVisibility(View.GONE);
                // getScanMethod can return null, and then the tap only closes the menu.
                ScanMethod scanMethod = scanMethodAdapter.getScanMethod(position);
                if (scanMethod != null) {
                    // Entries are matched by their display string against the resources, so the
                    // array and these strings must stay the same.
                    if (scanMethod.name.equals(getResources().getString(R.string.kManuallyAdd))) {
                        LocalDevice localDevice = new LocalDevice();
                        // 配置添加设备的方式
                        DeviceConstant.REG_MODE_TYPE_ENUM typeEnum =
                                DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DeviceRegisterMode.getInstance().getRegMode());
                        localDevice.regMode = typeEnum;
                        AddDeiceHomeActivity.setCurrentDevice(localDevice);

                        Intent intent = new Intent();
                        intent.putExtra("device_action_key", 0);
                        intent.setClass(OldCameraListActivity.this, AddDeiceHomeActivity.class);
                        startActivity(intent);
                    } else if (scanMethod.name.equals(getResources().getString(R.string.kSweep))) {// 扫一扫
                        Intent intent = new Intent(OldCameraListActivity.this, QrCodeCaptureActivity.class);
                        intent.putExtra("scan_device_qrcode_type", "scan_device_info");
                        startActivity(intent);
                    } else { // 管理设备
                        Intent intent = new Intent(OldCameraListActivity.this, ManageDeviceListActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debugLog("OldCameraListActivity", "logTest....OldCameraListActivity onResume() ");
        // Cover capture: a pass now, then every 30 seconds until onPause.
        captureHandler.sendEmptyMessage(0);
        // 如果pullToRefreshView已经在刷新过程中，则不需要再加载缓存列表
        if (pullRefreshListView.isRefreshing()) {
            // A refresh already running will reload the list, so the rest of the resume work,
            // including the banner update, is skipped.
            return;
        }
        // In account mode 2 the cache is never used and a refresh always starts.
        if (LiveViewConfig.accountMode.get().intValue() == 2) {
            pullRefreshListView.setVisibility(View.VISIBLE);
            noDataTipView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.GONE);

            // The 400 ms delay lets the list become visible before the refresh starts.
            pullRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefreshListView.setRefreshing(true);
                }
            }, 400);
        } else {
            // Cached devices are redrawn without a network call, unless isNetworkAutoSwitch asks
            // for a full refresh.
            if (deviceInfoList != null && deviceInfoList.size() > 0 && !LocalInfoManager.getInstance().isNetworkAutoSwitch) {
                // 如果显示的是本地缓存，立刻回去设备列表数据并且刷新信息
                loadCachedLists();
                refreshListView();
                updateEmptyState();
            } else {
                pullRefreshListView.setVisibility(View.VISIBLE);
                noDataTipView.setVisibility(View.GONE);
                loadFailedView.setVisibility(View.GONE);

                // An empty cache, or a pending network switch, also forces a refresh.
                pullRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshListView.setRefreshing(true);
                    }
                }, 400);
            }
        }
        // The switch flag is used once and cleared here whichever branch ran.
        LocalInfoManager.getInstance().isNetworkAutoSwitch = false;
        updateAdvertisement();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myRetry:// 刷新
                HikStat.onEvent(this,HikAction.CL_failRetry);
                loadFailedView.setVisibility(View.GONE);
                pullRefreshListView.setVisibility(View.VISIBLE);
                // Starting the refresh this way triggers onRefresh, which runs CameraListTask.
                pullRefreshListView.setRefreshing(true);

                break;
            case R.id.myAddCamera:
                HikStat.onEvent(this, HikAction.ACTION_MYCAMERALIST_add);
                HikStat.recordStat(6003, 0, System.currentTimeMillis(), 0);
                // Opens the add-device menu overlay; the scan list's item click closes it again.
                addMenuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.extraHead2:
                // The banner tap does nothing unless message push is enabled.
                if (LocalInfoManager.getInstance().isMessagePush) {
                    // The wait dialog is dismissed in the RegisterResultEvent handler.
                    showWaitDialog();
                    final String regId = GCMRegistrar.getRegistrationId(this);
                    // An empty regId means no registration id is stored, so the AndroidPN
                    // registration is redone (unregister, then register).
                    if (TextUtils.isEmpty(regId)) {
                        AndroidpnUtils.unregister(this);
                        AndroidpnUtils.register(this);
                    } else {
                        // With a regId, the server registration runs on a new thread so the
                        // network call stays off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerRegisterUtil.registerToServer(regId, false, false);
                            }
                        }).start();
                    }

                }
                break;
            case R.id.cameralistNodataTip:
                pullRefreshListView.setVisibility(View.VISIBLE);
                noDataTipView.setVisibility(View.GONE);
                loadFailedView.setVisibility(View.GONE);

                // Posted so the refresh starts after the visibility changes are applied.
                pullRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshListView.setRefreshing(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored; only resultCode 1 with follow_success set to true triggers
        // a refresh, again after 400 ms.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    boolean followSuccess = data.getBooleanExtra("follow_success", false);
                    if (followSuccess) {
                        // 关注成功,刷新设备列表
                        pullRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 触发刷新
                                pullRefreshListView.setRefreshing(true);
                            }
                        }, 400);
                    }
                    break;
                default:
                    break;
            }
        }
        // Called for every result, including null data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onMoreInfoClick(DeviceInfoEx deviceInfo) {
        // Unlike onSettingClick, a null device is ignored here.
        if (deviceInfo != null) {
            HikStat.onEvent(this, HikAction.ACTION_MYCAMERALIST_moreinfo);
            Intent intent = new Intent(OldCameraListActivity.this, NonVideoDeviceInfoActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        }
    }

    @Override
    public final void onSettingClick(DeviceInfoEx deviceInfo) {

        HikStat.onEvent(this, HikAction.ACTION_MYCAMERALIST_setting);
        if ("pyronix".equals(deviceInfo.deviceType)) {
            Bundle bundle = new Bundle();
            bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            goToActivity(PyronixSetting.class, bundle, false);
        } else if (deviceInfo.getDeviceId().equals("invite_infos")) {
            openShareReceivePage();
        } else if ("VIS".equals(deviceInfo.deviceType)
                || deviceInfo.getDeviceModel().isCamera()) {
            // 设置/camera设备
            Intent intent = new Intent(OldCameraListActivity.this, DeviceSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        } else {
            // The fallback branch also records the more-info event on top of the settings event.
            HikStat.onEvent(this, HikAction.ACTION_MYCAMERALIST_moreinfo);
            Intent intent = new Intent(OldCameraListActivity.this, NonVideoDeviceInfoActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        }
    }

    @Override
    public final void onPlayClick(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        // A missing camera or device shows a toast instead of opening playback.
        if (cameraInfo == null || deviceInfo == null) {
            showToast(getResources().getString(R.string.scan_device_add_by_others));
        } else {
            HikStat.onEvent(this, HikAction.ACTION_MYCAMERALIST_play);

            // Playback needs a network; without one a toast is shown and nothing opens.
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showToast(R.string.local_network_exception);
                return;
            }
            // oauth授权登录方式
            OpenService.OAuthType.getOAuthType(LocalInfoManager.getInstance().oauthToken);

            // The live view gets the device serial and channel number from the camera, not from
            // the device.
            Intent intent = new Intent(OldCameraListActivity.this, MultiLiveViewActivity.class);
            intent.putExtra("device_id", cameraInfo.getDeviceSerial());
            intent.putExtra("channel_no", cameraInfo.getChannelNo());

            startActivity(intent);
        }
    }

    @Override
    public final void onDeviceClick(DeviceInfoEx deviceInfo) {
        // deviceInfo must be non-null. Example: a non-camera device in account mode 2 matches none
        // of the first four branches and opens GuestSettingActivity; in mode 1 it opens the info
        // page.
        if (deviceInfo.getDeviceId().equals("invite_infos")) {
            Intent intent = new Intent(this, ShareReceiveActivity.class);
            startActivity(intent);
        } else if (deviceInfo.getDeviceModel().isCamera()
                && LiveViewConfig.accountMode.get().intValue() != 2) {
            Intent intent = new Intent(OldCameraListActivity.this, DeviceSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        } else if (deviceInfo.getDeviceModel().isCamera()
                && LiveViewConfig.accountMode.get().intValue() == 2) {
            Intent intent = new Intent(OldCameraListActivity.this, GuestSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        } else if (LiveViewConfig.accountMode.get().intValue() == 1){
            // 非摄像机设备
            HikStat.onEvent(this, HikAction.ACTION_MYCAMERALIST_moreinfo);
            Intent intent = new Intent(OldCameraListActivity.this, NonVideoDeviceInfoActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        } else {
            Intent intent = new Intent(OldCameraListActivity.this, GuestSettingActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivity(intent);
        }
    }

    @Override
    public final void onPyronixClick(DeviceInfoEx deviceInfo) {
        String deviceSerial = deviceInfo.getDeviceSerial();

        // Devices with no saved info first go through the user verification screen; otherwise the
        // main page opens directly.
        PyroSaveInfo pyroSaveInfo = PyronixUtils.getSaveInfo(deviceSerial);
        if (pyroSaveInfo == null) {
            Intent intent = new Intent(OldCameraListActivity.this, VerifyUserOneActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
            startActivity(intent);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
            goToActivity(PyronixMainActivity.class, bundle, false);
        }
    }

    @Override
    public final void onDeleteClick(DeviceInfoEx deviceInfo) {
        // Each delete uses a new task, because an AsyncTask-style task can run only once.
        DeleteDeviceTask deleteDeviceTask = new DeleteDeviceTask(deviceInfo);
        deleteDeviceTask.execute(new Void[0]);
    }

    /**
     * 请求广告的异步任务
     */
    final class NoticeTask extends HikAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // 获取系统公告
            Boolean result = fetchNotice();
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // fetchNotice returns a Boolean true or false, so the check passes for both and the
            // banner is refreshed after each fetch.
            if (((Boolean) result) != null) {
                updateAdvertisement();
            }
        }

        /**
         * 获取系统公告
         */
        private Boolean fetchNotice() {
            try {
                SessionManager apiClient = LoginController.getInstance().apiClient;
                // The request key has the form mediaType + ":" + mediaFormat from
                // LocalInfoManager.
                String noticeRequirement = LocalInfoManager.getInstance().mediaType
                        + ":" + LocalInfoManager.getInstance().mediaFormat;
                List<NoticeInfo> noticeInfos = apiClient.client.request(
                        new GetNoticeInfoReq().buidParams(new GetNoticeInfo(noticeRequirement)),
                        "/api/user/notices/get",
                        new GetNoticeInfoResp()).noticeList;
                // The full list is stored even when empty; only a non-empty list changes the
                // current notice, which is its first entry.
                NoticeManager.instance.setNoticeList(noticeInfos);

                if (noticeInfos != null && noticeInfos.size() > 0) {
                    NoticeInfo noticeInfo = noticeInfos.get(0);
                    NoticeManager.instance.setCurrentNotice(noticeInfo);
                    return true;
                }
            } catch (VideoGoNetSDKException e) {
                // A network SDK failure leaves the stored notices as they were and returns false;
                // other exceptions are not caught here.
                e.printStackTrace();
            }
            return false;

        }
    }

    /**
     * 更新布局显示，如果有通知公告就显示广告的布局
     */
    final void updateAdvertisement() {

        // 更新一下当前的网络情况
        networkConnected = ConnectionDetector.isNetworkAvailable(this);
        // Online with a current notice: banner and head shown with the notice text. Online with no
        // notice: both hidden. Offline: banner shows the network error text, the arrow replaces
        // the close button, and the push banner is hidden.
        if (networkConnected) {
            NoticeInfo noticeInfo = NoticeManager.instance.currentNotice;
            if (noticeInfo != null) {
                advertiseLayout.setVisibility(View.VISIBLE);
                mExtraHead.setVisibility(View.VISIBLE);
                systemMsgContent.setText(noticeInfo.content);
                netErrorView.setVisibility(View.GONE);
                systemMsgCloseView.setVisibility(View.VISIBLE);
            } else {
                mExtraHead.setVisibility(View.GONE);
                advertiseLayout.setVisibility(View.GONE);
            }
        } else {
            advertiseLayout.setVisibility(View.VISIBLE);
            systemMsgContent.setText(R.string.cameralist_network_error_tv2);
            netErrorView.setVisibility(View.VISIBLE);
            systemMsgCloseView.setVisibility(View.GONE);
            mExtraHead.setVisibility(View.VISIBLE);
            mExtraHead2.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes one device off the main thread; deleteStatus on the device marks progress (2 while
     * running, 0 after a failure), and the list is redrawn before and after.
     */
    final class DeleteDeviceTask extends HikAsyncTask {
        private DeviceInfoEx deviceInfo;

        public DeleteDeviceTask(DeviceInfoEx deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Marked before the background call and redrawn at once, so the row can show the
            // pending delete.
            deviceInfo.deleteStatus = 2;
            loadCachedLists();
            refreshListView();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Always returns null; success or failure is carried by deviceInfo.deleteStatus.
            return deleteDevice();
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is always null, so the Void cast does not fail.
            super.onPostExecute((Void)result);

            // The list is reloaded from the managers whether or not the delete succeeded. A
            // failed delete has cleared the mark and shows a message.
            if (deviceInfo.deleteStatus == 0) {
                showToast(R.string.alarm_message_del_fail_txt);
            }
            loadCachedLists();
            refreshListView();
        }

        private Void deleteDevice() {
            try {
                CameraManager.deleteDevice(deviceInfo);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                // Setting 0 on failure is what makes onPostExecute show the failure toast.
                deviceInfo.deleteStatus = 0;
            }
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /**
         * 反注册eventbus
         */
        EventBus.getDefault().unregister(this);

        LogUtil.debugLog("OldCameraListActivity", "logTest....OldCameraListActivity onDestroy() ");
        // 取消抓图
        CaptureManager captureManager = CaptureManager.getInstance();
        // Clears the handler field that onCreate set.
        captureManager.handler = null;
        LogUtil.debugLog("OldCameraListActivity", "cameralist onDestroy()");
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (cameraAdapter != null) {
            // The adapter's own capture manager is released and its image memory cache cleared;
            // nulling the adapter also makes a late capture pass exit early.
            captureManager = cameraAdapter.captureManager;
            captureManager.release();
            captureManager.imageLoader.clearMemoryCache();
            cameraAdapter = null;
        }
    }

    /**
     * 打开分享接收页面
     */
    final void openShareReceivePage() {
        Intent intent = new Intent(this, ShareReceiveActivity.class);
        startActivity(intent);
    }

    /**
     * 异步获取摄像头列表
     */
    final class CameraListTask extends HikAsyncTask {
        /**
         * Set from the first execute argument: true for a header pull (full reload), false for a
         * footer pull (next page).
         */
        private boolean reloadAll;
        /**
         * Set only when the fetch throws; onPostExecute reads it to choose the error handling.
         */
        private int errorCode;

        @Override
        protected Object doInBackground(Object[] params) {
            // 取得摄像头列表
            return fetchCameraList((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            Boolean fetchResult = (Boolean) result;
            // Only a failed fetch is handled below; on success this method does nothing further.
            super.onPostExecute(fetchResult);
            // 判断是否需要停止下拉刷新状态
            if (!fetchResult) {
                // 获取数据异常
                pullRefreshListView.onRefreshComplete();
                noDataTipView.setVisibility(View.GONE);

                // 99997 and 106002 go to the session-expired and identity-invalid handlers. 400012
                // shows a network toast only when devices are cached, and any other code shows the
                // generic failure toast with the code.
                if (errorCode == 99997) {
                    ActivityUtils.handleSessionExpired(OldCameraListActivity.this);
                } else if (errorCode == 106002) {
                    ActivityUtils.handleIdentityInvalid(OldCameraListActivity.this, null);
                } else if (errorCode == 400012) {
                    if (deviceInfoList != null && deviceInfoList.size() != 0) {
                        showToast(R.string.getlist_fail_becauseof_network);
                    }
                } else {// 刷新列表失败
                    showErrorToast(R.string.cameralist_getcamera_fail, errorCode);
                }

                // With no devices the failure view replaces the list; otherwise the cached list
                // stays visible.
                if (deviceInfoList == null || deviceInfoList.size() == 0) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    pullRefreshListView.setVisibility(View.GONE);
                } else {
                    loadFailedView.setVisibility(View.GONE);
                }
                refreshListView();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * 异步取得摄像头列表方法
         */
        private Boolean fetchCameraList(Boolean... reloadAllArray) {
            boolean result = false;
            // execute always passes a one-element array here, so element 0 holds the flag.
            if (reloadAllArray != null) {
                reloadAll = reloadAllArray[0];
            }
            // 取消抓图
            if (reloadAll) {
                // A full reload first releases the shared capture manager's pending tasks.
                CaptureManager captureManager = CaptureManager.getInstance();
                captureManager.release();
            }
            try {
                long timebegin = System.currentTimeMillis();

                if (reloadAll) {
                    CameraManager.getInstance().getCameraListFromServer();
                } else {
                    // Paging uses the device count as the offset. Example: 20 devices cached asks
                    // for the page after the first 20.
                    CameraManager.getInstance().getMoreCameraList(deviceInfoList.size());
                }

                long timeend = System.currentTimeMillis();
                LogUtil.debugLog("OldCameraListActivity", "取得列表消耗时间：" + ((timeend - timebegin) * 1.0 / 1000) + "s");
                // result becomes true only when the manager call returns without throwing.
                result = true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                LogUtil.debugLog("OldCameraListActivity", "取得摄像头列表错误 errorCode = " + errorCode);
            }
            return result;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消抓图处理
        captureHandler.removeCallbacksAndMessages(null);
    }

    private void loadScanMethods() {
        // 获取扫描方式
        scanMethods.clear();
        int arryId;
        arryId = R.array.scan_list_hc;

        String[] scanstrArr = getResources().getStringArray(arryId);
        // One ScanMethod per string in the array, in array order; the item click handler matches
        // these names.
        for (String str : scanstrArr) {
            ScanMethod method = new ScanMethod();
            method.name = str;
            scanMethods.add(method);
        }
    }

    /** 扫描适配器 */
    ScanMethodAdapter scanMethodAdapter;

    /** 扫描方式集合 */
    private List<ScanMethod> scanMethods = new ArrayList<ScanMethod>();
    /**
     * The add-menu overlay, found in onCreate and shown by the add button.
     */
    ViewGroup addMenuLayout;

    /**
     * 更新设备绑定状态
     * @param event
     */
    public void onEventMainThread(UpdateCameraAdapterEvent event){
        // Events for serials the device manager does not know are ignored.
        DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDevice(event.deviceSerial);
        if (deviceInfo != null) {
            // Types 1 and 2 set status 1 and any other type sets 0, then the list is redrawn.
            if (event.type == 1
                    || event.type == 2) {
                deviceInfo.setStatus(1);
            } else {
                deviceInfo.setStatus(0);
            }
            refreshListView();
        }
    }

    public void onEventMainThread(RegisterResultEvent ev){
        // Closes the dialog opened when the push banner was tapped.
        dismissWaitDialog();
        if (ev.success){
            // 注册成功隐藏顶部通知
            if (mExtraHead2.getVisibility()==View.VISIBLE) showToast(R.string.register_successfull);
            mExtraHead2.setVisibility(View.GONE);
        } else {
            // 注册失败显示顶部通知
            if (mExtraHead2.getVisibility()==View.VISIBLE) showToast(R.string.register_fail);
            mExtraHead2.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(PyroStatusEvent ev){
        // Only devices with saved info are updated: the new status is saved, the list redrawn, and
        // the device refreshed through PyroClientHelper.
        PyroSaveInfo pyroSaveInfo = PyronixUtils.getSaveInfo(ev.deviceSerial);
        if (pyroSaveInfo != null){
            pyroSaveInfo.status = ev.status;
            PyronixUtils.saveInfo(pyroSaveInfo);
            refreshListView();
            PyroClientHelper.getInstance().updateDevice(ev.deviceSerial, true);
        }
    }
    /**
     * 更新设备列表窗口消息广播监听
     */
    public void onEventMainThread(UpdateDeviceListEvent ev){
        if (pullRefreshListView.isRefreshing()) {
            // A running refresh is ended only while both pull directions are active.
            if (pullRefreshListView.getMode() == IPullToRefresh.Mode.BOTH) {
                pullRefreshListView.onRefreshComplete();
            }
        }
        loadCachedLists();
        refreshListView();

        // Pulls stay limited to the end until UpdateDeviceDoneEvent, CameraDoneEvent or the logout
        // event set the mode back to BOTH.
        pullRefreshListView.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        pullRefreshListView.setRefreshing(false);
    }
    public void onEventMainThread(UpdateDeviceDoneEvent ev){
        // Runs the full update: reload, redraw, empty-state layout, then tells the local device
        // list to update.
        loadCachedLists();
        refreshListView();
        updateEmptyState();
        // 通知本地设备列表更新
        EventBus.getDefault().post(new UpdateLocalDeviceListEvent());

        pullRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        // When every device is loaded the footer pull is turned off, so load-more cannot run
        // again.
        if (ev.allLoaded) {
            pullRefreshListView.setFooterRefreshEnabled(false);
        } else {
            pullRefreshListView.setFooterRefreshEnabled(true);
        }

        // kk is the hour from 1 to 24 in Android's DateFormat; the text is stored with a leading
        // colon.
        CharSequence datetime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
        // Every loading layout is cast to the header type and given the same time text.
        for (LoadingLayout layout : pullRefreshListView.getLoadingLayoutProxy().loadingLayouts) {
            PullToRefreshHeader header = (PullToRefreshHeader) layout;
            header.setLastRefreshTime(":" + datetime);
        }
        LogUtil.debugLog("OldCameraListActivity", "UpdateDeviceDoneEvent getDeviceDone: " + ev.allLoaded);

    }
    public void onEventMainThread(MultiCameraDoneEvent event){
        LogUtil.debugLog("OldCameraListActivity", "MultiCameraDoneEvent deviceId : " + event.deviceId);
        // Reloads after each channel batch so new channels show up at once.
        loadCachedLists();
        refreshListView();
    }
    public void onEventMainThread(CameraDoneEvent ev){
        LogUtil.debugLog("OldCameraListActivity", "CameraDoneEvent");
        // Only result 0 restores both pull directions and connects all devices through
        // PyroClientHelper; each of the three exceptions is only printed.
        if (ev.result == 0){
            // 获取摄像头成功
            pullRefreshListView.setMode(IPullToRefresh.Mode.BOTH);

            try {
                PyroClientHelper.getInstance().connectAll(OldCameraListActivity.this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }
    }
    public void onEventMainThread(UpdateCameraActivityLogoutEvent event){
        // Ends any running refresh and shows whatever the managers hold after logout.
        pullRefreshListView.onRefreshComplete();
        pullRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        loadCachedLists();
        refreshListView();
    }

    /**
     * onStop and onStart only call the superclass.
     */
    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
