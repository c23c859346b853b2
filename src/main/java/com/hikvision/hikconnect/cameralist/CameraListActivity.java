/*
 * Camera list home screen: it shows the device channel list, an add-device menu and three status
 * bars (notice or network error, push registration retry, and received shares). onCreate binds the
 * views, registers with EventBus and as the application's mainActivity, builds the add menu from a
 * string array, embeds ChannelListFragment in home-page mode and registers a broadcast receiver
 * that toggles the notice bar. Clicks arrive through two paths: onClick for listeners set by hand,
 * and onViewClicked for views wired by the binder. Two EventBus handlers update the retry and
 * share bars, and onDestroy undoes every registration made in onCreate.
 */
package com.hikvision.hikconnect.cameralist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.google.android.gcm.GCMRegistrar;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channelselect.CameraFragmentActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.ManageDeviceListActivity;
import com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceListActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.mcu.iVMS.base.NetStatusUtil;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.ui.component.CustomToast;
import com.mcu.iVMS.ui.control.devices.ScanMethod;
import com.videogo.alarm.NoticeInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.androidpn.ServerRegisterUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceRegisterMode;
import unnamed.DeviceInfoManager;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.LogEvent;
import unnamed.MessageCountManager;
import unnamed.NoticeManager;
import unnamed.RegisterResultEvent;
import unnamed.ScanMethodAdapter;
import unnamed.ShareCountEvent;

public class CameraListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.imgNetErrorGo)
    View imgNetErrorGo;

    @Bind(R.id.extraHead2)
    RelativeLayout mExtraHead2;

    @Bind(R.id.myAddCamera)
    View myAddCamera;

    @Bind(R.id.systemMsgContent)
    TextView systemMsgContent;

    @Bind(R.id.systemMsgClose)
    View systemMsgClose;

    @Bind(R.id.extraHead)
    LinearLayout mExtraHead;

    private BroadcastReceiver networkReceiver = null;
    ChannelListFragment channelListFragment;
    ViewGroup addMenuLayout;

    private List<ScanMethod> scanMethods = new ArrayList<ScanMethod>();

    @Bind(R.id.playback_iv)
    ImageView mPlaybackIv;

    @Bind(R.id.device_manager_iv)
    ImageView mDeviceManagerIv;

    @Bind(R.id.extraHeadShare)
    RelativeLayout mExtraHeadShare;

    @Bind(R.id.share_count_tv)
    TextView mShareCountTv;

    @Bind(R.id.tvTitle)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralist_home_page);
        // Binding has to come before any use of the annotated fields below, which stay null until
        // then.
        ButterKnife.bind(this);
        // Must be paired with the unregister call in onDestroy; after this call the
        // onEventMainThread methods receive RegisterResultEvent and ShareCountEvent on the main
        // thread.
        EventBus.getDefault().register(this);
        ((CustomApplication) getApplication()).mainActivity = this;

        // These views are dispatched by onClick below, unlike the views the binder routes to
        // onViewClicked.
        myAddCamera.setOnClickListener(this);

        mExtraHead2.setOnClickListener(this);
        systemMsgClose.setOnClickListener(this);

        // "+" add menu view
        addMenuLayout = (ViewGroup) findViewById(R.id.add_menu_lly);
        // Tapping the overlay itself dismisses the add menu without choosing an entry.
        addMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMenuLayout.setVisibility(View.GONE);
            }
        });

        AbsListView scanMethodsListView = (AbsListView) findViewById(R.id.lv_scanlist);
        // Each string in the array becomes a ScanMethod with only its name set. The item click
        // handler picks an action by comparing that name with localized strings, so an entry must
        // match one of those strings exactly; any other entry just closes the menu.
        scanMethods.clear();
        String[] scanStrings = getResources().getStringArray(R.array.scan_list_hc);
        ScanMethod scanMethodAddTerminal = null;
        for (String string : scanStrings) {
            scanMethodAddTerminal = new ScanMethod();
            scanMethodAddTerminal.name = string;
            scanMethods.add(scanMethodAddTerminal);
        }
        // scanAdapter is a field declared at the end of the class; it has to be assigned here,
        // before the click listener below reads it.
        scanAdapter = new ScanMethodAdapter(this, scanMethods);
        scanMethodsListView.setAdapter(scanAdapter);

        scanMethodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                addMenuLayout.setVisibility(View.GONE);
                final ScanMethod scanMethod = scanAdapter.getScanMethod(i);
                if (null != scanMethod) {
                    if (scanMethod.name.equals(getResources().getString(R.string.kManuallyAdd))) {
                        OblatixLog.log(new LogEvent(100009));

                        LocalDevice mCurtDevie = new LocalDevice();
                        // With a session, both the global register mode and the new device use
                        // DDNS; without one, both use IP_DOMAIN, so the two settings always agree.
                        if (LocalInfoManager.getInstance().hasSession()) {
                            DeviceRegisterMode.getInstance().setRegisterMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
                            mCurtDevie.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
                        } else {
                            DeviceRegisterMode.getInstance().setRegisterMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                            mCurtDevie.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                        }
                        // The device goes to AddDeiceHomeActivity through its static setter rather
                        // than the intent, so this call must come before startActivity.
                        AddDeiceHomeActivity.setCurrentDevice(mCurtDevie);
                        Intent intent = new Intent();
                        intent.putExtra("device_action_key", 0);
                        intent.setClass(CameraListActivity.this, AddDeiceHomeActivity.class);
                        startActivity(intent);
                    } else if (scanMethod.name.equals(getResources().getString(R.string.kSweep))) {
                        OblatixLog.log(new LogEvent(100010));
                        Intent intent = new Intent(CameraListActivity.this, QrCodeCaptureActivity.class);
                        intent.putExtra("scan_device_qrcode_type", "scan_device_info");
                        startActivity(intent);
                    } else if (scanMethod.name.equals(getResources().getString(R.string.kOnlineDevice))) {
                        OblatixLog.log(new LogEvent(170003));
                        //判断当前网络状态
                        if (NetStatusUtil.isLanConnected()) {
                            Intent intent = new Intent(CameraListActivity.this, SADPDeviceListActivity.class);
                            startActivity(intent);
                        } else {
                            CustomToast.showToast(CameraListActivity.this, R.string.kIsNotLAN, 0);
                        }
                    }
                }
            }
        });

        // Device list Fragment
        channelListFragment = new ChannelListFragment();
        Bundle bundle = new Bundle();
        // The HOME_PAGE_ENUM argument tells the fragment which mode to run in; onViewClicked
        // passes FIRST_PLAYBACK_ENUM under the same key for playback.
        bundle.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE", ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM);

        channelListFragment.setArguments(bundle);
        FragmentManager fmm = getFragmentManager();
        FragmentTransaction ft = fmm.beginTransaction();
        // replace rather than add, so there is only one list fragment in devicelist_layout.
        ft.replace(R.id.devicelist_layout, channelListFragment);
        ft.commit();

        //更新网络状态是否网络异常提示
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debug("CameraListActivity", "onReceive:" + intent.getAction());
                // Only the one custom action is handled, matching the filter the receiver is
                // registered with.
                if (intent.getAction().equals("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION")) {
                    // Online hides the push retry bar, and the error bar unless it shows a notice.
                    // Offline shows the error bar with its arrow and no close button.
                    if (ConnectionDetector.isNetworkConnected(CameraListActivity.this)) {
                        NoticeInfo notice = NoticeManager.instance.currentNotice;
                        // When online with no current notice, the bar is hidden entirely; with a
                        // notice, its text replaces the error text and the close button takes the
                        // place of the arrow.
                        mExtraHead.setVisibility(notice == null ? View.GONE : View.VISIBLE);
                        if (notice != null) {
                            systemMsgContent.setText(notice.content);
                            imgNetErrorGo.setVisibility(View.GONE);
                            systemMsgClose.setVisibility(View.VISIBLE);
                        }
                        mExtraHead2.setVisibility(View.GONE);
                    } else {
                        systemMsgContent.setText(R.string.cameralist_network_error_tv2);
                        imgNetErrorGo.setVisibility(View.VISIBLE);
                        systemMsgClose.setVisibility(View.GONE);
                        // Show the network error bar
                        mExtraHead.setVisibility(View.VISIBLE);
                        // Hide the push registration retry bar
                        mExtraHead2.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so the bars keep updating while
        // the activity is stopped.
        registerReceiver(networkReceiver, new IntentFilter("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread message count badge on the parent activity
        Activity parent = getParent();
        if (parent != null) {
            TextView countMessage = (TextView) parent.findViewById(R.id.message_no_tv);
            MessageCountManager messageCountManager = MessageCountManager.getInstance();
            int count = messageCountManager.getUnreadCount();
            // For example, 150 unread shows "99+", 42 shows "42", and 0 hides the badge with
            // INVISIBLE, which keeps its layout space.
            if (count > 0) {
                countMessage.setVisibility(View.VISIBLE);
                if (count > 99) {
                    countMessage.setText("99+");
                } else {
                    countMessage.setText(String.valueOf(count));
                }
            } else {
                countMessage.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myAddCamera:

                OblatixLog.log(new LogEvent(100008));
                addMenuLayout.setVisibility(View.VISIBLE);
                break;
            // The retry bar acts only when message push is enabled. The progress dialog shown here
            // is dismissed in onEventMainThread(RegisterResultEvent).
            case R.id.extraHead2:
                if (LocalInfoManager.getInstance().isMessagePush) {
                    showProgressDialog();
                    final String registrationId = GCMRegistrar.getRegistrationId(this);
                    // With no stored registration id, the push service is restarted; with an id,
                    // it is registered with the server on a new thread so the network call stays
                    // off the main thread.
                    if (TextUtils.isEmpty(registrationId)) {
                        AndroidpnUtils.stopPushService(this);
                        AndroidpnUtils.startPushService(this);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerRegisterUtil.registerPushId(registrationId, false, false);
                            }
                        }).start();
                    }
                }
                break;
            case R.id.systemMsgClose:
                // Clearing the current notice keeps the bar hidden on later online broadcasts,
                // since the receiver only shows it while a notice is set.
                NoticeManager.instance.setCurrentNotice(null);
                mExtraHead.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the activity must not finish without it.
        unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
        // The field is cleared only if it still points at this instance, so a newer instance that
        // registered itself is not overwritten.
        if (((CustomApplication) getApplication()).mainActivity == this) {
            ((CustomApplication) getApplication()).mainActivity = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onEventMainThread(RegisterResultEvent event) {
        dismissProgressDialog();
        if (event.success) {
            // A toast appears only when the retry bar is visible, which is when the user is
            // retrying. Success always hides the bar and failure always shows it; for example, a
            // failure while the bar is hidden shows the bar with no toast.
            if (mExtraHead2.getVisibility() == View.VISIBLE)
                showToast(R.string.register_successfull);
            mExtraHead2.setVisibility(View.GONE);
        } else {
            if (mExtraHead2.getVisibility() == View.VISIBLE)
                showToast(R.string.register_fail);
            mExtraHead2.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(ShareCountEvent event) {
        if (event.count > 0) {
            // The share bar needs at least one cloud or local device. With 3 shares and no devices
            // at all, a dialog shows the same message instead; its positive button only closes it,
            // and its negative button opens the received share list.
            if (DeviceInfoManager.getInstance().getDeviceList().size() + LocalDeviceManager2.getInstance().getDeviceList().size() > 0) {
                mExtraHeadShare.setVisibility(View.VISIBLE);
                mShareCountTv.setText(getResources().getString(R.string.share_head_hint, event.count));
            } else {
                mExtraHeadShare.setVisibility(View.GONE);
                int shareCount = event.count;
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.share_head_hint, shareCount))
                        .setPositiveButton(R.string.look_after, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton(R.string.share_go_share_page, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openActivity(ShareReceiveListActivity.class);
                    }
                }).show();
            }
        } else {
            // A count of zero or less always hides the share bar.
            mExtraHeadShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.device_manager_iv,R.id.playback_iv, R.id.extraHeadShare, R.id.extraHead})
    public void onViewClicked(View view) {
        // All three lists are fetched on every click, even for branches that don't use them.
        List<LocalDevice> localDeviceList = LocalDeviceManager2.getInstance().getDeviceList();
        List<DeviceInfoEx> cloudDeviceList = DeviceInfoManager.getInstance().getDeviceList();
        ArrayList<FavoriteGroup> favoriteGroups = FavoriteManager.getInstance().getGroups();
        switch (view.getId()) {
            case R.id.device_manager_iv:
                OblatixLog.log(new LogEvent(100006));
                // Device management opens if any favorite group, local device or cloud device
                // exists; otherwise a toast is shown.
                if (favoriteGroups.size() != 0 || localDeviceList.size() != 0 || cloudDeviceList.size() != 0) {
                    startActivity(new Intent(this, ManageDeviceListActivity.class));
                } else {
                    showToast(R.string.no_camera_channel);
                }
                break;
            case R.id.playback_iv:
                // Playback needs at least one local or cloud device with a channel
                OblatixLog.log(new LogEvent(100007));
                boolean hasVaildChannel = false;
                // Favorite groups do not count here. Local and cloud devices are merged, and the
                // loop stops at the first device with a channel count above zero.
                List<IDeviceInfo> iDeviceInfos = new ArrayList<>();
                iDeviceInfos.addAll(localDeviceList);
                iDeviceInfos.addAll(cloudDeviceList);
                for (IDeviceInfo iDeviceInfo : iDeviceInfos) {
                    if (iDeviceInfo.getChannelCount() > 0) {
                        hasVaildChannel = true;
                        break;
                    }
                }
                if (hasVaildChannel) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE", ChannelListFragmentPresent.ChannelListEnum.FIRST_PLAYBACK_ENUM);
                    startActivityWithExtras(CameraFragmentActivity.class, bundle, false);
                } else {
                    showToast(R.string.no_camera_channel);
                }
                break;
            case R.id.extraHeadShare:
                openActivity(ShareReceiveListActivity.class);
                break;
            case R.id.extraHead:
                // Offline, or online with no notice intent to build, this click opens
                // NetWorkErrorActivity instead.
                Intent notice = ConnectionDetector.isNetworkConnected(this) ? SytemMessageUtil.buildNoticeIntent(this) : null;
                if (notice != null) {
                    startActivity(notice);
                } else {
                    openActivity(NetWorkErrorActivity.class);
                }
                break;
        }
    }

    /**
     * Set in onCreate and read by the add menu's item click handler to resolve the tapped
     * ScanMethod.
     */
    ScanMethodAdapter scanAdapter;
}
