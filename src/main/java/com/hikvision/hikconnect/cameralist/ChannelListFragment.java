/*
 * Shows devices and their channels as an expandable pull-to-refresh list and lets the user select
 * channels for live view, playback, favourites or channel management. onCreate reads the runtime
 * type of mSourceType to pick a ChannelListEnum mode, and that mode sets the start-button label,
 * the pre-selected channels handed to the presenter, the hidden controls and whether footer
 * loading stays on. The presenter owns the data and the selection: refreshChannels pulls its items
 * into mListItems and the adapter, and the presenter calls back into the show*, refresh and count
 * methods here. EventBus events, received between registration in onCreateView and unregistration
 * in onDestroyView, drive reloads, status changes, logout and deselection.
 */
package com.hikvision.hikconnect.cameralist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent.ChannelListEnum;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.FavoriteSettingActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.pre.BaseFragment;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.widget.PullToRefreshHeader;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.pyronix.PyroClientHelper;
import com.videogo.pyronix.bean.PyroSaveInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import unnamed.CameraInfoManager;
import unnamed.CameraListAdapter;
import unnamed.CameraChannel;
import unnamed.ChannelInfo;
import unnamed.ChannelResultCallback;
import unnamed.ChannelDataCallback;
import unnamed.CommonDialog;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRegisterMode;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LoadingLayout;
import unnamed.LocalInfoManager;
import unnamed.MediaPlaySource;
import unnamed.MemoryChannelManager;
import unnamed.PlaybackSource;
import unnamed.PyroStatusEvent;

/**
 * 提供通道列表显示的fragment
 */
public class ChannelListFragment extends BaseFragment implements CameraListAdapter.ItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ChannelListFragmentContact.ChannelListPresenter {
    /**
     * The bound fields below are filled by the generated view binder in onCreateView and nulled in
     * onDestroyView, so they are null before the view exists and after it is destroyed.
     */
    @Bind(R.id.no_device_login_layout)
    RelativeLayout mNoDeviceLoginLayout;
    @Bind(R.id.no_device_notlogin_layout)
    LinearLayout mNoDeviceNotloginLayout;
    @Bind(R.id.start_liveview_layout)
    RelativeLayout mStartLiveviewLayout;
    @Bind(R.id.start_preview_tv)
    TextView mStartPreviewTv;
    @Bind(R.id.cameralist_lv)
    PullToRefreshExpandableListView mCameraListLv;
    @Bind(R.id.get_device_fail_layout)
    LinearLayout mGetDeviceFailLayout;
    @Bind(R.id.add_device_iv)
    ImageView mAddDeviceIv;
    @Bind(R.id.login_tv)
    TextView mLoginTv;
    @Bind(R.id.add_local_tv)
    TextView mAddLocalTv;
    @Bind(R.id.retry_btn)
    Button mRetryBtn;
    @Bind(R.id.favorite_add_iv)
    ImageView mFavoriteAddIv;
    @Bind(R.id.cameralist_layout)
    RelativeLayout mCamearListLayout;
    @Bind(R.id.clear_select_iv)
    ImageView mClearSelectIv;
    @Bind(R.id.left_line)
    View mLeftLine;
    /**
     * A login prompt inflated once and attached below the list as a footer. It is added in
     * showChannelList and removed while loading or when the full not-logged-in layout is shown.
     */
    private View mFooterView;
    /**
     * Chosen once in onCreate from the mode. updateSelectCount appends the count in brackets to
     * it.
     */
    private CharSequence mStartButtonText;
    private CameraListAdapter mAdapter;
    /**
     * Starts empty. onCreate replaces it with the argument list in playback mode or with the
     * shared static list in channel-manager mode. refreshAdapterData passes it to the presenter
     * again on every adapter refresh.
     */
    private List<CameraChannel> mChannelSelectList = new ArrayList<CameraChannel>();
    /**
     * The snapshot most recently taken from the presenter. Group positions in the click callbacks
     * index straight into it, so it must match what the adapter shows.
     */
    private List<Object> mListItems;
    /**
     * A single dialog reused for every favourite-name error; its message is replaced before each
     * show. Its confirm button builds and shows a fresh name dialog, so the user lands back at
     * name entry.
     */
    private CommonDialog mErrorDialog;
    private ChannelListEnum mListType;
    ChannelListFragmentContact.ChannelListView mPresenter;
    /**
     * Must be assigned before onCreate runs, because onCreate reads it to choose the mode. Null
     * means home-page mode.
     */
    public ChannelInfo mSourceType;

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter re-check whether the empty-state layouts apply each time the fragment
        // returns to the foreground.
        mPresenter.updateEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Mode selection by source type: PlaybackSource gives playback, MediaPlaySource gives
        // media play, ChannelResultCallback gives channel manager, ChannelDataCallback gives first
        // playback, and null gives home page. A non-null source of none of these types leaves
        // mListType null, which later falls through to the live-view label.
        super.onCreate(savedInstanceState);
        if (mSourceType != null) {
            if (mSourceType instanceof PlaybackSource) {
                mListType = ChannelListEnum.PLAYBACK_ENUM;
                // The pre-selected channels come from the fragment arguments under this key.
                mChannelSelectList = (List<CameraChannel>) getArguments().getSerializable("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
            } else if (mSourceType instanceof MediaPlaySource) {
                // Media-play mode starts from an empty set of in-memory channels.
                MemoryChannelManager.getInstance().clearChannels();
                mListType = ChannelListEnum.MEDIAPLAY_ENUM;
            } else if (mSourceType instanceof ChannelResultCallback) {
                mListType = ChannelListEnum.CHANNELMANAGER_ENUM;
                // This assigns the same list object, not a copy, so selection changes made through
                // it are seen by FavoriteSettingActivity as well.
                mChannelSelectList = FavoriteSettingActivity.selectedDevices;
            } else if (mSourceType instanceof ChannelDataCallback) {
                mListType = ChannelListEnum.FIRST_PLAYBACK_ENUM;
            }
        } else {
            // Home-page mode also starts from an empty set of in-memory channels.
            MemoryChannelManager.getInstance().clearChannels();
            mListType = ChannelListEnum.HOME_PAGE_ENUM;
        }
        // Example: channel-manager mode labels the button with scan_add, both playback modes use
        // kStartPlayback, and every other mode, including a null mode, uses kStartLiveView.
        if (mListType == ChannelListEnum.CHANNELMANAGER_ENUM) {
            mStartButtonText = getActivity().getResources().getText(R.string.scan_add);
        } else if (mListType == ChannelListEnum.PLAYBACK_ENUM || mListType == ChannelListEnum.FIRST_PLAYBACK_ENUM) {
            mStartButtonText = getActivity().getResources().getString(R.string.kStartPlayback);
        } else {
            mStartButtonText = getActivity().getResources().getText(R.string.kStartLiveView);
        }
        // The presenter is created only after the mode is known, because its constructor takes the
        // mode.
        mPresenter = new ChannelListFragmentPresent(this, getActivity(), mListType);
        if (mListType == ChannelListEnum.PLAYBACK_ENUM || mListType == ChannelListEnum.CHANNELMANAGER_ENUM || mListType == ChannelListEnum.FIRST_PLAYBACK_ENUM) {
            //为了加载出来之前选中的数据
            mPresenter.setChannelList(mChannelSelectList);
        }
        // Because the field is declared as ChannelInfo, this check holds exactly when mSourceType
        // is non-null, so home-page mode registers no callback.
        if (mSourceType instanceof ChannelInfo) {
            mPresenter.setChannelCallback(mSourceType);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_list_fragment, container, false);
        // Binding must come before any use of the view fields below. Registering for events here
        // pairs with unregistering in onDestroyView.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        //设置pulltorefresh的加载icon
        mCameraListLv.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter) {
                // The header shows the pull-down indicator whose last-refresh time
                // onRefreshComplete updates. The footer uses the normal style.
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
                }
            }
        });
        // Pulling from both ends is allowed at first; resetPullMode restores this mode after each
        // refresh.
        mCameraListLv.setMode(IPullToRefresh.Mode.BOTH);
        mCameraListLv.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(boolean start) {
                // A pull that starts the refresh reloads the list through the presenter. The other
                // pull asks the presenter's reportDeviceCount instead.
                if (start) {
                    mPresenter.refreshList();
                } else {
                    mPresenter.reportDeviceCount();
                }
            }
        });
        // Footer loading stays on only in home-page mode, or when the mode is null.
        if (mListType == ChannelListEnum.PLAYBACK_ENUM || mListType == ChannelListEnum.MEDIAPLAY_ENUM
                || mListType == ChannelListEnum.FIRST_PLAYBACK_ENUM || mListType == ChannelListEnum.CHANNELMANAGER_ENUM) {
            mCameraListLv.setFooterRefreshEnabled(false);
        }

        // The footer reuses the not-logged-in layout with the local-device tips hidden. setPadding
        // takes pixels, so the 80 above and below is not scaled by screen density.
        mFooterView = getActivity().getLayoutInflater().inflate(R.layout.camera_list_nodevice_notlogin, null);
        //使添加本地设备去掉
        mFooterView.findViewById(R.id.add_local_tips).setVisibility(View.GONE);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setPadding(0, 80, 0, 80);
        // The footer's login_tv is not part of the bound layout, so it needs its own listener; the
        // binder wired only the root layout's login_tv.
        TextView loginText = (TextView) mFooterView.findViewById(R.id.login_tv);
        //添加登录点击事件
        loginText.setOnClickListener(mLoginClickListener);

        // A null indicator removes the default expand arrow from the groups.
        mCameraListLv.getRefreshableView().setGroupIndicator(null);
        mStartPreviewTv.setTextColor(getActivity().getResources().getColor(R.color.gray_text));
        // The button starts gray with a count of 0. updateSelectCount at the end of this method
        // sets the real count.
        mStartPreviewTv.setText(mStartButtonText + "(0)");

        // The error dialog is built once here with the favourites-full message as its default.
        // Name validation later replaces that message.
        String kErrorFavoriteNumFull = this.getResources().getString(R.string.kErrorFavoriteNumFull);
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.kPrompt);
        dialogBuilder.message = kErrorFavoriteNumFull;
        dialogBuilder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                createFavoriteNameDialog().show();
            }
        });
        mErrorDialog = dialogBuilder.create();

        // The favourite button and its separator stay visible only in home-page and media-play
        // modes.
        if (mListType == ChannelListEnum.PLAYBACK_ENUM || mListType == ChannelListEnum.FIRST_PLAYBACK_ENUM || mListType == ChannelListEnum.CHANNELMANAGER_ENUM) {
            mFavoriteAddIv.setVisibility(View.GONE);
            mLeftLine.setVisibility(View.GONE);
        }

        mCameraListLv.getRefreshableView().setOnGroupClickListener(this);
        mCameraListLv.getRefreshableView().setOnChildClickListener(this);
        mAdapter = new CameraListAdapter(getActivity(), mListType);
        // The adapter reports row button presses (onSelectClick, onOpenClick, onRetryClick,
        // onPyronixClick) back to this fragment.
        mAdapter.listener = this;
        mCameraListLv.setAdapter(mAdapter);

        //刷新所有通道
        refreshChannels();
        updateSelectCount(mPresenter.getSelectedChannels().size());
        return rootView;

    }

    @Override
    public final void showNoDeviceLogin() {
        mCamearListLayout.setVisibility(View.GONE);
        mNoDeviceNotloginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.GONE);
        mNoDeviceLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used only by the footer's login text. Any other id falls through and does nothing.
     */
    View.OnClickListener mLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_tv:
                    goToActivity(LoginActivity.class);
                    break;
            }
        }
    };


    @Override
    public final void showNoDeviceNotLogin() {
        mCamearListLayout.setVisibility(View.GONE);
        mNoDeviceLoginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.GONE);
        mNoDeviceNotloginLayout.setVisibility(View.VISIBLE);
        mCameraListLv.getRefreshableView().removeFooterView(mFooterView);
    }

    @Override
    public final void showChannelList() {
        mCamearListLayout.setVisibility(View.VISIBLE);
        mNoDeviceLoginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.GONE);
        mNoDeviceNotloginLayout.setVisibility(View.GONE);
        mFooterView.setVisibility(View.VISIBLE);
        mCameraListLv.setFooterRefreshEnabled(false);
        if (mCameraListLv.getRefreshableView().getFooterViewsCount() == 1)
            mCameraListLv.getRefreshableView().addFooterView(mFooterView);
    }

    /**
     * 下拉刷新进度条
     */
    @Override
    public final void showLoading() {
        if (mCameraListLv != null) {
            mCameraListLv.setRefreshing(true);
            mCameraListLv.getRefreshableView().removeFooterView(mFooterView);
            mCamearListLayout.setVisibility(View.VISIBLE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRefreshComplete(boolean noMoreData) {
        //设置下拉刷新可用
        resetPullMode();
        if (mCameraListLv != null) {
            //设置上拉刷新是否可用
            mCameraListLv.setFooterRefreshEnabled(!noMoreData);
        }
        refreshChannels();
        updateSelectCount(mPresenter.getSelectedChannels().size());

        if (mCameraListLv != null) {
            CharSequence currentTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (LoadingLayout loadingLayout : mCameraListLv.getLoadingLayoutProxy().loadingLayouts) {
                ((PullToRefreshHeader) loadingLayout).setLastRefreshTime(":" + currentTime);
            }
        }
    }

    /**
     * 展开第一组
     */
    @Override
    public final void expandFirstGroup() {
        // Opens group 0 when the list is bound.
        if (mCameraListLv != null) {
            mCameraListLv.getRefreshableView().expandGroup(0);
        }
    }

    @Override
    public final void showChannelLayout() {
        mCamearListLayout.setVisibility(View.VISIBLE);
        mNoDeviceLoginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.GONE);
        mNoDeviceNotloginLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean isListRefreshing() {
        // Reports false once the list view has been unbound.
        return mCameraListLv != null ? mCameraListLv.isRefreshing() : false;
    }

    @Override
    public final void refreshChannels() {
        mListItems = mPresenter.getChannelItems();
        refreshAdapterData();
        if (mStartLiveviewLayout != null)
            mStartLiveviewLayout.setVisibility(mPresenter.isEmptyDeviceList() ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the adapter items with the current snapshot and hands the selection list back to
     * the presenter before notifying the adapter. A pending locateDeviceId is used once and then
     * cleared, so the jump happens once per request.
     */
    private void refreshAdapterData() {
        if (mAdapter != null) {
            mAdapter.items.clear();
            mAdapter.items.addAll(mListItems);
            mPresenter.setChannelList(mChannelSelectList);
            mAdapter.notifyDataSetChanged();
            if (LocalInfoManager.getInstance().locateDeviceId != null) {
                ExpandableListView expandableListView = mCameraListLv
                        .getRefreshableView();
                String locateDeviceId = LocalInfoManager.getInstance().locateDeviceId;
                // 查找需要定位的设备所在的位置，找不到时定位到第一项
                int position = 0;
                if (mAdapter.items != null && locateDeviceId != null) {
                    for (int index = 0; index < mAdapter.items.size(); index++) {
                        Object item = mAdapter.items.get(index);
                        if (item instanceof LocalDevice ? locateDeviceId.equals("" + ((LocalDevice) item).getDbId())
                                : item instanceof DeviceInfoEx && locateDeviceId.equals(((DeviceInfoEx) item).getDeviceSerial())) {
                            position = index;
                            break;
                        }
                    }
                }
                expandableListView.setSelection(position);
                LocalInfoManager.getInstance().locateDeviceId = null;
            }
        }
    }

    @Override
    public final void resetPullMode() {
        if (mCameraListLv != null) {
            mCameraListLv.onRefreshComplete();
            mCameraListLv.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public final void showGetDeviceFail() {
        mStartLiveviewLayout.setVisibility(View.GONE);
        mNoDeviceLoginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.VISIBLE);
        mNoDeviceNotloginLayout.setVisibility(View.GONE);
    }

    /**
     * 更新选中的数量
     */
    @Override
    public final void updateSelectCount(int selectCount) {
        if (mStartPreviewTv != null) {
            mStartPreviewTv.setTextColor(selectCount != 0 ? getActivity().getResources().getColor(R.color.text_black) : getActivity().getResources().getColor(R.color.gray_text));
            mStartPreviewTv.setEnabled(selectCount != 0);
            mStartPreviewTv.setText(mStartButtonText + "(" + selectCount + ")");
        }
        if (mClearSelectIv != null) {
            mClearSelectIv.setEnabled(selectCount != 0);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Object item = mListItems.get(groupPosition);
        if (item instanceof FavoriteGroup) {
            mPresenter.handleItemClick(item);
            return true;
        } else if (item instanceof IDeviceInfo) {
            IDeviceInfo info = (IDeviceInfo) item;
            View markView = v.findViewById(R.id.mark_iv);
            //设备主类型未知
            if (info.getGroupType() == IDeviceInfo.GroupTypeEnum.NONE) {
                return true;
                //安防盒子主类型
            } else if (info.getDeviceType() != null && info.getDeviceType().equals("pyronix")) {
                mPresenter.openPyronixDevice(info.getDeviceSerial());
                return true;
            }
            //非视频类
            else if (info.getDeviceType() != null && info.getChannelCount() == 0) {
                mPresenter.openDeviceSetting(info);
                return true;
            }
            // When the row's mark icon is not visible, the click counts as a selection of the
            // whole device. When it is visible, the method returns false and the list expands or
            // collapses the group as usual.
            if (markView.getVisibility() != View.VISIBLE) {
                mPresenter.handleItemClick((Object) info);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object item = mListItems.get(groupPosition);
        if (item instanceof IDeviceInfo) {
            IDeviceInfo info = (IDeviceInfo) item;
            mPresenter.onChannelChanged(info, childPosition);
        }
        return false;
    }

    @Override
    public void onPyronixClick(final IDeviceInfo info) {
        mPresenter.openPyronixDevice(info.getDeviceSerial());
    }

    @Override
    public void onSelectClick(IDeviceInfo info) {
        mPresenter.handleItemClick((Object) info);
    }

    /**
     * The device argument is not used; the whole list is reloaded.
     */
    @Override
    public void onRetryClick(IDeviceInfo info) {
        mPresenter.refreshList();
    }

    @Override
    public void onOpenClick(IDeviceInfo info) {
        mPresenter.openDeviceSetting(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler for all the bound buttons, dispatched on view id. The binder's debouncing
     * wrapper has already filtered out rapid repeated clicks.
     */
    @OnClick({R.id.start_preview_tv, R.id.favorite_add_iv, R.id.clear_select_iv, R.id.retry_btn, R.id.add_device_iv, R.id.login_tv, R.id.add_local_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_preview_tv:
                mPresenter.applyCallback();
                break;
            case R.id.favorite_add_iv:
                mPresenter.onSelectClick();
                break;
            case R.id.clear_select_iv:
                // The order here is: the presenter's refreshData, then clearing the selection in
                // the in-memory manager, then re-reading the items, and only then recounting, so
                // the label shows the emptied selection.
                mPresenter.refreshData();
                MemoryChannelManager.getInstance().clearSelected();
                refreshChannels();
                updateSelectCount(mPresenter.getSelectedChannels().size());
                break;
            case R.id.retry_btn:
                // Retrying here only shows the loading state.
                showLoading();
                break;
            case R.id.add_device_iv:
                // Opens the QR scanner in device-info scanning mode.
                Intent intent = new Intent(getActivity(), QrCodeCaptureActivity.class);
                intent.putExtra("scan_device_qrcode_type", "scan_device_info");
                startActivity(intent);
                break;
            case R.id.login_tv:
                goToActivity(LoginActivity.class);
                break;
            case R.id.add_local_tv:
                // Prepares a blank local device in IP/domain registration mode as the add screen's
                // current device, both on the device and in the global register-mode holder, then
                // opens that screen with action key 0.
                LocalDevice device = new LocalDevice();
                DeviceRegisterMode.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                AddDeiceHomeActivity.setCurrentDevice(device);
                AddDeiceHomeActivity.setCurrentDevice(device);
                Intent intentLocal = new Intent();
                intentLocal.putExtra("device_action_key", 0);
                intentLocal.setClass(getActivity(), AddDeiceHomeActivity.class);
                startActivity(intentLocal);
                break;
        }
    }


    @Override
    public final CommonDialog createFavoriteNameDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.channel_favorite_inputedit, null);
        final EditText editText = (EditText) view.findViewById(R.id.channel_favorite_nameedit);
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setTitle(R.string.kFavoriteName);
        builder.contentView = view;
        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    String kErrorFavoriteNameNull = getResources().getString(R.string.kErrorFavoriteNameNull);
                    mErrorDialog.setMessage(kErrorFavoriteNameNull);
                    mErrorDialog.show();
                } else {
                    FavoriteGroup favoriteGroup = new FavoriteGroup(editText.getText().toString());
                    if (!FavoriteManager.getInstance().isNameAvailable(favoriteGroup)) {
                        String kErrorFavoriteNameExist = getResources().getString(R.string.kErrorFavoriteNameExist);
                        mErrorDialog.setMessage(kErrorFavoriteNameExist);
                        mErrorDialog.show();
                    } else if (mPresenter.getSelectedChannels().size() == 0) {
                        Utils.showToast(getActivity(), R.string.kSelectAtLeastOneChannel);
                    } else {
                        mPresenter.saveFavoriteGroup(editText.getText().toString());
                        refreshChannels();
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling clears the typed name.
                editText.setText("");
            }
        });
        return builder.create();
    }


    /**
     * 更新adapter的EventBus回调--根据返回值设置设备状态
     *
     * @param event 事件
     */
    public void onEventMainThread(UpdateCameraAdapterEvent event) {
        // Events for a serial that the device manager does not know are ignored. Example: a result
        // of 1 or 2 sets status 1, and any other result, such as 0, sets status 0.
        DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(event.deviceSerial);
        if (device != null) {
            if (event.result == 1 || event.result == 2) {
                device.setStatus(1);
            } else {
                device.setStatus(0);
            }
            refreshAdapterData();
        }
    }

    /**
     * Pyronix状态更新的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(PyroStatusEvent event) {
        // The new status is saved before the adapter refreshes, and the client helper is told to
        // update the device afterwards. Serials with no saved info are ignored.
        PyroSaveInfo pyroSaveInfo = PyronixUtils.getSaveInfo(event.deviceSerial);
        if (pyroSaveInfo != null) {
            pyroSaveInfo.status = event.status;
            PyronixUtils.saveInfo(pyroSaveInfo);
            refreshAdapterData();
            PyroClientHelper.getInstance().updateDevice(event.deviceSerial, true);
        }
    }

    /**
     * 退出登录的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(UpdateCameraActivityLogoutEvent event) {
        // Logout first deselects the chosen channels through the presenter, then clears the
        // in-memory channels and the selection list, so the final count is 0.
        mPresenter.unselectChannels(mPresenter.getSelectedChannels());
        MemoryChannelManager.getInstance().clearChannels();
        mPresenter.getSelectedChannels().clear();
        resetPullMode();
        refreshChannels();
        updateSelectCount(mPresenter.getSelectedChannels().size());
    }

    /**
     * 更新设备列表信息的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(UpdateDeviceListEvent event) {
        // A running refresh is finished only when the mode is BOTH. The mode then switches to
        // pull-from-end, and a later resetPullMode, for example from UpdateDeviceDoneEvent,
        // restores BOTH.
        if (mCameraListLv.isRefreshing() && mCameraListLv.getMode() == IPullToRefresh.Mode.BOTH) {
            mCameraListLv.onRefreshComplete();
        }
        //更新数据
        refreshChannels();
        mCameraListLv.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        mCameraListLv.setRefreshing(false);
        LogUtil.debugLog("ChannelListFragment", "UpdateDeviceListEvent");
    }

    /**
     * 更新设备信息的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(UpdateDeviceDoneEvent event) {
        // Completion handling is the same as the presenter's, including turning footer loading on
        // or off from noMoreData.
        onRefreshComplete(event.noMoreData);
        LogUtil.debugLog("ChannelListFragment", "UpdateDeviceDoneEvent");
    }

    /**
     * 多通道设备列表完成的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(MultiCameraDoneEvent event) {
        // Only re-reads the items; pull state and the count are left unchanged.
        refreshChannels();
        LogUtil.debugLog("ChannelListFragment", "MultiCameraDoneEvent");
    }

    /**
     * 通道（设备）列表完成的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(CameraDoneEvent event) {
        LogUtil.debugLog("ChannelListFragment", "CameraDoneEvent");
        // The pull state and count are reset only while the list is bound. Clients are connected
        // only when errorCode is 0. A connect exception is printed and dropped, so the list still
        // finishes its update.
        if (mCameraListLv != null) {
            resetPullMode();
            updateSelectCount(mPresenter.getSelectedChannels().size());
        }
        if (event.errorCode == 0) {
            try {
                PyroClientHelper.getInstance().connectAll(getActivity());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新ChannelListView的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(RefreshChannelListViewEvent event) {
        // The type values are checked independently: 1 clears all channels and the selection, 2
        // deselects and removes each channel in the event, and 3 deletes a single camera when one
        // is given. The presenter's updateViewState runs afterwards in every case.
        if (event.type == 1) {
            MemoryChannelManager.getInstance().clearChannels();
            mPresenter.getSelectedChannels().clear();
        }
        if (event.type == 2) {
            for (CameraChannel channel : event.channels) {
                channel.setSelected(false);
                mPresenter.getSelectedChannels().remove(channel);
            }
        }
        if (event.type == 3 && event.camera != null) {
            mPresenter.getSelectedChannels().remove(event.camera);
            event.camera.selected = false;
            // 从已添加的通道中删除该通道
            CameraInfoManager cameraManager = CameraInfoManager.getInstance();
            String deviceSerial = event.camera.getDeviceSerial();
            int channelNo = event.camera.getChannelNo();
            if (deviceSerial != null) {
                DeviceInfoEx device = cameraManager.deviceManager.getDeviceInfoEx(deviceSerial);
                if (device != null) {
                    device.removeChannel(channelNo);
                }
                // The camera list is scanned under its own lock. When an entry is removed, index
                // steps back so the next entry is not skipped. The scan stops early once the
                // device holds at most one channel.
                synchronized (cameraManager.cameraList) {
                    // 同一设备的其他通道数量，以及该设备通道号为0的通道
                    int otherChannelCount = 0;
                    CameraInfoEx deviceCamera = null;
                    for (int index = 0; index < cameraManager.cameraList.size(); index++) {
                        CameraInfoEx camera = cameraManager.cameraList.get(index);
                        if (TextUtils.equals(camera.getDeviceSerial(), deviceSerial)) {
                            if (camera.getChannelNo() == channelNo) {
                                cameraManager.cameraList.remove(index);
                                index--;
                                if (device != null && device.getChannelCount() <= 1) {
                                    break;
                                }
                            } else {
                                otherChannelCount++;
                                if (camera.getChannelNo() == 0) {
                                    deviceCamera = camera;
                                }
                            }
                        }
                    }
                    // Example: if the list held entries for channels 0 and 1 of one device and
                    // channel 1 was deleted, the only other entry is channel 0, so it is removed
                    // as well. With two or more other entries it is kept.
                    if (otherChannelCount == 1 && deviceCamera != null) {
                        cameraManager.cameraList.remove(deviceCamera);
                    }
                }
            } else {
                LogUtil.warnLog("CameraManager", "deleteAddedCamera, deviceSerial is null");
            }
        }
        mPresenter.updateViewState();
    }

    /**
     * SetRefreshingChannelListViewEvent的EventBus回调
     *
     * @param event 事件
     */
    public void onEventMainThread(SetRefreshingChannelListViewEvent event) {
        // Starts the refresh spinner when the list is bound.
        if (mCameraListLv != null) {
            mCameraListLv.setRefreshing(true);
        }
    }

    /**
     * Reloads the list from the presenter once the device data is done.
     */
    public void onEventMainThread(MyDeviceDoneEvent event) {
        refreshChannels();
    }
}
