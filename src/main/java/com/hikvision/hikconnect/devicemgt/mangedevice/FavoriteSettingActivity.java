/*
 * Edits one stored favorite group: onCreate loads it by the id passed in the intent and shows its
 * name in an editable field and its channels in a list. The user can rename it, remove single
 * channels, delete the whole group, or add channels through a channel picker. Every change goes
 * through FavoriteManager, after which the group is fetched again rather than patched locally.
 * Renames and deletions also post a RefreshChannelListViewEvent so other lists reload. The static
 * selectedDevices is filled just before the picker starts and read back in onActivityResult.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent;
import com.hikvision.hikconnect.cameralist.channelselect.CameraFragmentActivity;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.CameraChannel;
import unnamed.CameraInfoManager;
import unnamed.ChannelRef;
import unnamed.DeviceInfoManager;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;

public class FavoriteSettingActivity extends BaseActivity {

    static final String TAG = FavoriteSettingActivity.class.getName();

    /**
     * Static, so it holds the id from the most recently created instance; read again whenever the
     * group is re-fetched after a change.
     */
    public static long favoriteId;
    /**
     * Holds CameraChannel objects for the channels already in the group, rebuilt each time the add
     * button is pressed.
     */
    public static List<CameraChannel> selectedDevices = new ArrayList<>();
    /**
     * A snapshot of the group; replaced by a fresh getFavorite call after each successful change
     * instead of being edited in place.
     */
    FavoriteGroup favorite;
    FavoriteAdapter adapter;

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;

    @Bind(R.id.input_hint)
    TextView mInputHint;

    @Bind(R.id.favorite_edt)
    EditText mEditName;

    @Bind(R.id.add_chanel)
    ImageView mAddChanel;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_setting_page);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // An absent extra gives 0, which is then looked up like any other id.
        favoriteId = intent.getLongExtra("favorite_id", 0L);
        favorite = FavoriteManager.getInstance().getFavorite(favoriteId);
        // Closing before initTitleBar and initViews keeps every later method from reading a null
        // group.
        if (favorite == null) {
            LogUtil.log(TAG, "数据异常..mFavorite 为空  favoriteId = " + favoriteId);
            finish();
            return;
        }
        initTitleBar();
        initViews();
    }

    private void initViews() {
        // The value 32 only fills the hint text; the save handler checks only for an empty name.
        mInputHint.setText(getString(R.string.detail_modify_device_name_limit_tip, 32));
        mEditName.setText(favorite.name);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The listener is set before the first setFavorites call, so every row shown already
        // reports clicks. The adapter passes the channel's id and type, which deleteChannel needs
        // to identify it.
        adapter.listener = new FavoriteAdapter.ItemClickListener() {
            @Override
            public void onFavoriteClick(final String id, final int type) {
                AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(FavoriteSettingActivity.this);
                builder.message = getResources().getString(R.string.kConformDelete) + "?";
                builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list and the event are refreshed only when the delete succeeds; on
                        // failure the dialog just closes and the list is unchanged.
                        if (FavoriteManager.getInstance().deleteChannel(favorite.id, id, type)) {
                            // refresh view;
                            favorite = FavoriteManager.getInstance().getFavorite(favoriteId);
                            adapter.setFavorites(favorite.getChannels());
                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        }
                    }
                });
                builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        };
        adapter.setFavorites(favorite.getChannels());
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.decice_manage_favorite_title);
        titleBar.addBackButton(new FavoriteSettingActivity.OnBackClickListener());
        // The save button rejects an empty name with a toast and keeps the screen open. On success
        // it posts the refresh event and closes; on failure it stays open with an error toast.
        titleBar.addRightButton(R.drawable.device_save_s, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mEditName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.kErrorFavoriteNameNull);
                    return;
                }
                if (FavoriteManager.getInstance().updateFavoriteName(favoriteId, name)) {
                    mEditName.setText(name);
                    EventBus.getDefault().post(new RefreshChannelListViewEvent());
                    finish();
                } else {
                    showToast(R.string.change_fail);
                }
            }
        });
    }

    /**
     * Closes without saving, so unsaved text in the name field is discarded.
     */
    class OnBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Runs for any request code and only acts on RESULT_OK. Each channel in selectedDevices that
     * is not already in the group becomes a new ChannelRef.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<ChannelRef> list = favorite.getChannels();
            List<ChannelRef> channelRefList = new ArrayList<>();
            for (CameraChannel channel : selectedDevices) {
                boolean isExist = false;
                // The loop does not break on a match; only the final flag matters. A channel
                // counts as present when both serial and channel number match.
                for (ChannelRef channelRef : list) {
                    if (channel.getDeviceSerial().equals(channelRef.deviceSerial)
                            && channel.getChannelNo() == channelRef.channelNo) {
                        // exist
                        isExist = true;
                    }
                }
                if (!isExist) {
                    ChannelRef ref = null;
                    // Device type 0 uses the serial as a numeric local-device id, so a non-numeric
                    // serial makes Integer.parseInt throw. For example, serial "5" on channel 2
                    // looks up local device 5 and, if found, stores deviceDbId 5 and channelNo 2.
                    if (channel.getDeviceType() == 0) {
                        LocalDevice localInfo = LocalDeviceManager2.getInstance().getLocalDevice(Integer.parseInt(channel.getDeviceSerial()));
                        if (localInfo != null) {
                            ref = new ChannelRef(favoriteId,
                                    channel.getDeviceSerial(), channel.getDeviceType(), Integer.parseInt(channel.getDeviceSerial()),
                                    channel.getChannelType(), channel.getChannelNo());
                        }
                    } else if (channel.getDeviceType() == 1) {
                        IDeviceInfo info = DeviceInfoManager.getInstance().getDeviceInfo(channel.getDeviceSerial());
                        if (info != null) {
                            ref = new ChannelRef(favoriteId,
                                    channel.getDeviceSerial(), channel.getDeviceType(), -1L,
                                    channel.getChannelType(), channel.getChannelNo());
                        }
                    }
                    if (ref != null) {
                        channelRefList.add(ref);
                    }
                }
            }
            // Storage and the list are touched only when something new was found. No refresh event
            // is posted on this path.
            if (channelRefList.size() > 0) {
                FavoriteManager.getInstance().addChannels(channelRefList);
                favorite = FavoriteManager.getInstance().getFavorite(favoriteId);
                adapter.setFavorites(favorite.getChannels());
            }
        }
    }

    /**
     * Handles both the add and delete views, which the view binder wires to this method.
     */
    @OnClick({R.id.add_chanel, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_chanel:
                Bundle bundle = new Bundle();
                bundle.putSerializable("com.videogoEXTRA_CHANNEL_SELECT_TYPE", ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM);
                ArrayList<ChannelRef> channels = favorite.getChannels();
                List camera = new ArrayList<>();
                // Turns each stored ref back into a live channel object: from the local device by
                // channel type and number, or from CameraInfoManager by serial and number. Refs
                // that cannot be resolved are left out of the list.
                for (ChannelRef channelRef : channels) {
                    Object object = null;
                    if (channelRef.deviceType == 0) {
                        LocalDevice info = LocalDeviceManager2.getInstance().getLocalDevice(channelRef.deviceDbId);
                        if (info != null) {
                            object = info.getChannel(channelRef.channelType, channelRef.channelNo);
                        }
                    } else if (channelRef.deviceType == 1) {
                        object = CameraInfoManager.getInstance().getCameraInfo(channelRef.deviceSerial, channelRef.channelNo);
                    }
                    if (object != null) {
                        camera.add(object);
                    }
                }
                selectedDevices = camera;
                // If every channel of every known device is already in the group, nothing can be
                // added, so a toast is shown instead of opening the picker.
                if (isAllChannelsSelected()) {
                    showToast(R.string.probe_no_available);
                    return;
                }
                Intent intent = new Intent(this, CameraFragmentActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
                break;
            case R.id.delete:
                // Keeps the group current at click time for the confirm handler, which deletes the
                // whole group, posts the refresh event and closes the screen.
                final FavoriteGroup group = favorite;
                AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(this);
                builder.message = getResources().getString(R.string.kConformDelete) + "?";
                builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FavoriteManager.getInstance().deleteFavorite(group.id);
                        EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * Gathers the cloud and local device lists and returns false at the first camera channel with
     * no match in selectedDevices. A match needs the same channel number and serial. With one
     * device on channels 1 and 2 and only channel 1 selected, channel 2 finds no match, so the
     * result is false. When there are no devices or no channels, the result is true.
     */
    private static boolean isAllChannelsSelected() {
        List<IDeviceInfo> devices = new ArrayList<>();
        devices.addAll(DeviceInfoManager.getInstance().getDeviceList());
        devices.addAll(LocalDeviceManager2.getInstance().getLocalDeviceList());

        if (selectedDevices != null) {
            for (int i = 0; i < devices.size(); i++) {
                IDeviceInfo deviceInfo = devices.get(i);
                List<CameraChannel> channels = deviceInfo.getCameraList();
                ///当所有通道都选择了，就返回true
                for (CameraChannel camera : channels) {
                    boolean isSelected = false;
                    for (CameraChannel hasCamera : selectedDevices) {
                        if (hasCamera.getChannelNo() == camera.getChannelNo() && hasCamera.getDeviceSerial().equals(camera.getDeviceSerial())) {
                            isSelected = true;
                            break;
                        }
                    }
                    if (!isSelected) {
                        return false;
                    }
                }
            }
            return true;
        }
        // With no selection list, the result is true only when there are no devices at all.
        return devices.size() == 0;
    }
}
