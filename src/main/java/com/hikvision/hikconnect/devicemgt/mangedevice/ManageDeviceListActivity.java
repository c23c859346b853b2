/*
 * Shows the user's favorite groups, local devices and cloud devices through DeviceListAdapter and
 * turns the adapter's callbacks into navigation or deletion. A tap on an item opens a setting
 * screen chosen by the item's runtime type and, for cloud devices, by category, user type and
 * sharing state. A delete tap first asks for confirmation in a cancelable dialog, then removes the
 * item through a manager, an AsyncTask, a HikAsyncTask or an Rx observable, refreshes the adapter
 * and posts a RefreshChannelListViewEvent on the default EventBus. The adapter is created in
 * onCreate and refreshed on each onResume, and every callback relies on it already existing.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.pyronix.PyronixSetting;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.ui.component.CustomToast;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;

import unnamed.ActivityHelper;
import unnamed.AlertDialogBuilder;
import unnamed.DeviceInfoManager;
import unnamed.DeviceManager;
import unnamed.ErrorCodeManager;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManager;
import unnamed.LiveViewConfig;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceManager2;
import unnamed.LoginManager;

public class ManageDeviceListActivity extends BaseActivity implements DeviceListAdapter.ActionListener, ManageDeviceActivityContract.ManageDeviceView {

    private static final String CLASS_NAME = ManageDeviceListActivity.class.getName();

    /**
     * These fields are package-visible so the ViewBinder can assign them; they stay null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.emperty_view)
    View mEmpertyView;

    /**
     * Built in onCreate with this activity as its listener; each successful delete path calls
     * refresh on it so the list matches the stores again.
     */
    DeviceListAdapter deviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_device_list_page);
        // Binding has to come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);

        // Looks up the same title_bar view that mTitleBar is bound to.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.kDeviceManage);
        titleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceListAdapter(this);
        // The listener is set before the adapter is attached, so click and empty-state callbacks
        // reach this activity from the first layout.
        deviceAdapter.listener = this;
        mRecyclerView.setAdapter(deviceAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the list on each resume picks up whatever changed while the setting screens
        // launched from this list were in front.
        deviceAdapter.refresh();
    }

    /**
     * Dispatches on the model's runtime type; a model of any other type does nothing.
     */
    @Override
    public final void onDeviceClick(Object model) {

        if (model instanceof FavoriteGroup) {
            FavoriteGroup favoriteGroup = (FavoriteGroup) model;

            Intent intent = new Intent(this, FavoriteSettingActivity.class);
            intent.putExtra("favorite_id", favoriteGroup.id);
            startActivity(intent);

        } else if (model instanceof LocalDevice) {

            LocalDevice localDevice = (LocalDevice) model;
            // The selected device is handed over through a static setter and the intent carries
            // action key 1; both are set before startActivity so the next screen can read them.
            AddDeiceHomeActivity.setCurrentDevice(localDevice);
            Intent intent = new Intent();
            intent.putExtra("device_action_key", 1);
            intent.setClass(this, AddDeiceHomeActivity.class);
            startActivity(intent);

        } else if (model instanceof DeviceInfoEx) {

            DeviceInfoEx deviceInfoEx = (DeviceInfoEx) model;
            // The category test comes first, so a device of this category opens its own setting
            // screen whatever the user type or sharing state.
            if ("pyronix".equals(deviceInfoEx.deviceCategory)) {
                Bundle bundle = new Bundle();
                bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
                openActivity(PyronixSetting.class, bundle, false);
            } else if (LiveViewConfig.USER_TYPE.get().intValue() == 2) {
                Intent intent = new Intent(this, GuestSettingActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
                startActivity(intent);
            } else if (LiveViewConfig.USER_TYPE.get().intValue() == 2) {
                // NO OP
            } else {
                // For other user types, a shared device opens the share setting screen and an
                // owned one the full device setting screen; both get the serial under the same
                // extra key.
                if (deviceInfoEx.isShared()) {
                    Intent intent = new Intent(this, ShareDeviceSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DeviceSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public final void onCollectionClick(final FavoriteGroup favoriteGroup) {
        AlertDialogBuilder.DialogBuilder dialogBuildr = new AlertDialogBuilder.DialogBuilder(this);
        // The prompt is the kConformDelete string with a question mark appended.
        dialogBuildr.message = getString(R.string.kConformDelete) + "?";
        AlertDialogBuilder.DialogBuilder cancelable = dialogBuildr.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // Favorite removal runs straight away on the UI thread; the event is posted and
                // the list refreshed only after it returns.
                FavoriteManager.getInstance().deleteFavorite(favoriteGroup.id);
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                deviceAdapter.refresh();
            }
        }).setNegativeButton(R.string.kCancel, null);
        // The dialog closes on back or an outside touch, and the negative button has no listener,
        // so cancelling only dismisses it.
        cancelable.cancelable = true;
        cancelable.canceledOnTouchOutside = true;
        cancelable.create().show();

    }

    @Override
    public final void onLocalDeviceClick(final LocalDevice localDevice) {
        AlertDialogBuilder.DialogBuilder dialogBuildr = new AlertDialogBuilder.DialogBuilder(this);
        dialogBuildr.message = getString(R.string.kConformDelete) + "?";
        AlertDialogBuilder.DialogBuilder cancelable = dialogBuildr.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // Re-reads the device from LocalDeviceManager2 by its database id, so the login
                // status checked next comes from the store rather than the adapter's copy.
                final LocalDevice device = LocalDeviceManager2.getInstance().getDevice(localDevice.getDbId());
                // A device with loginStatus 1 is removed through LoginManager on a worker thread;
                // any other status deletes the stored row synchronously.
                if (device.loginStatus == 1) {
                    // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside
                    // other AsyncTasks instead of queuing on the default serial executor.
                    new AsyncTask<Object, Object, Boolean>() {

                        private LoadingDialog dialog;
                        private int errorCode = 0;

                        @Override
                        protected final Boolean doInBackground(Object[] params) {
                            if (LoginManager.getInstance().removeDevice(device)) {
                                return true;
                            } else {
                                // The last error is captured on the worker thread right after the
                                // failed removal and kept in errorCode for onPostExecute.
                                errorCode = ErrorCodeManager.getInstance().getLastError();
                                return false;
                            }
                        }

                        @Override
                        protected final void onPostExecute(Boolean aBoolean) {

                            // dialog is assigned in onPreExecute, which runs before
                            // doInBackground, so it is set by the time this callback runs.
                            dialog.dismiss();
                            if (!aBoolean) {
                                // Turns the stored code into a message through ErrorCodeManager
                                // and shows it as a toast.
                                String errorInfo = ErrorCodeManager.getInstance().getErrorInfo(errorCode);
                                CustomToast.makeText(ManageDeviceListActivity.this, errorInfo).show();
                            } else {
                                deviceAdapter.refresh();
                                // 删除后刷新设备列表
                                EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceKey()));
                            }
                        }

                        @Override
                        protected final void onPreExecute() {
                            dialog = new LoadingDialog(ManageDeviceListActivity.this);
                            // The loading dialog cannot be cancelled, so it stays up until
                            // onPostExecute dismisses it.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // This branch removes the row by the id of the clicked item, while the event
                    // below uses the key of the device read back from the store.
                    LocalDeviceManager2.getInstance().deleteDevice(localDevice.getDbId());
                    deviceAdapter.refresh();
                    // 删除后刷新设备列表
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceKey()));
                }
            }
        }).setNegativeButton(R.string.kCancel, null);

        cancelable.cancelable = true;
        cancelable.canceledOnTouchOutside = true;
        cancelable.create().show();
    }

    @Override
    public final void onCloudDeviceClick(final DeviceInfoEx deviceInfoEx) {
        AlertDialogBuilder.DialogBuilder dialogBuildr = new AlertDialogBuilder.DialogBuilder(this);
        dialogBuildr.message = getString(R.string.kConformDelete) + "?";
        AlertDialogBuilder.DialogBuilder cancelable = dialogBuildr.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // Devices of this category are deleted through their own biz interface by device
                // id and serial; all other devices go through the user-type and sharing checks
                // below.
                if ("pyronix".equals(deviceInfoEx.deviceCategory)) {
                    // The waiting dialog is shown before subscribing; onError and onNext each
                    // dismiss it.
                    showWaitingDialog();
                    Observable observable =
                            BizFactory.create(IPyronixBiz.class).deletePyronixDevice(deviceInfoEx.getDeviceId(), deviceInfoEx.getDeviceSerial())
                                    .compose(Utils.applySchedulers());
                    observable.subscribe(new Subscriber<Object>() {
                        @Override
                        public final void onCompleted() {

                        }

                        @Override
                        public final void onError(Throwable e) {
                            dismissWaitingDialog();
                            showToast(R.string.operational_fail);
                        }

                        @Override
                        public final void onNext(Object o) {
                            dismissWaitingDialog();
                            // The local record is deleted only after the server call emits a
                            // result in onNext.
                            DeviceInfoManager.getInstance().deleteDevice(deviceInfoEx.getDeviceSerial());
                            showToast(R.string.detail_del_device_success);
                            deviceAdapter.refresh();
                            // 删除后刷新设备列表
                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        }
                    });
                } else {
                    // User type 2 deletes through DeleteGuestDeviceTask; other types quit the
                    // share for shared devices or run DeleteDeviceTask for owned ones.
                    if (LiveViewConfig.USER_TYPE.get().intValue() == 2) {
                        new DeleteGuestDeviceTask(deviceInfoEx).execute(new Void[] {});
                    } else if (LiveViewConfig.USER_TYPE.get().intValue() == 2) {
                        // NO OP
                    } else {
                        if (deviceInfoEx.isShared()) {
                            ShareApi shareApi = RetrofitFactory.getRetrofit().create(ShareApi.class);
                            // Quitting a share is keyed by the device's shareId, not its serial.
                            Observable observable = shareApi.quitShare(deviceInfoEx.shareId)
                                    .compose(Utils.applySchedulers());
                            observable.subscribe(new rx.Subscriber<Object>() {
                                @Override
                                public final void onCompleted() {
                                    dismissWaitingDialog();
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    // VideoGoNetSDKException produces an error toast with its code.
                                    // Any other error produces a generic failure toast.
                                    if (e instanceof VideoGoNetSDKException) {
                                        VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                                        showErrorToast(R.string.alarm_message_del_fail_txt, exception.getErrorCode());
                                    } else {
                                        showToast(R.string.operational_fail);
                                    }
                                    // The dialog is dismissed after the toast in both error
                                    // branches.
                                    dismissWaitingDialog();
                                }

                                @Override
                                public final void onNext(Object o) {
                                    dismissWaitingDialog();
                                    // On success the toast is shown, the cached record deleted by
                                    // serial and the list refreshed, then the event carries the
                                    // device type.
                                    showToast(R.string.detail_del_device_success);
                                    DeviceInfoManager.getInstance().deleteDevice(deviceInfoEx.getDeviceSerial());
                                    deviceAdapter.refresh();
                                    EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfoEx.getDeviceType()));
                                }
                            });
                        } else {
                            new DeleteDeviceTask(deviceInfoEx).execute(new Void[] {});
                        }
                    }
                }
            }
        }).setNegativeButton(R.string.kCancel, null);
        cancelable.cancelable = true;
        cancelable.canceledOnTouchOutside = true;
        cancelable.create().show();
    }

    /**
     * Deletes a device for a user of type 2: onPreExecute shows the waiting dialog, doInBackground
     * calls removeGuestDevice, and onPostExecute dismisses the dialog and either clears the cached
     * record or reports errorCode.
     */
    final class DeleteGuestDeviceTask extends HikAsyncTask<Void, Void, Boolean> {
        private final DeviceInfoEx deviceInfo;
        /**
         * Stays 0 on success; removeGuestDevice sets it on the worker thread before returning
         * false, and onPostExecute reads it afterwards.
         */
        private int errorCode = 0;

        @Override
        protected final Boolean doInBackground(Void[] params) {
            return removeGuestDevice();
        }

        public DeleteGuestDeviceTask(DeviceInfoEx deviceInfoEx) {
            deviceInfo = deviceInfoEx;
        }

        @Override
        protected final void onPostExecute(Boolean deleteResult) {
            super.onPostExecute(deleteResult);
            dismissWaitingDialog();
            if (deleteResult) {
                showToast(R.string.detail_del_device_success);
                // The cached record is removed only after the server deletion has returned without
                // an exception.
                DeviceInfoManager.getInstance().deleteDevice(deviceInfo.getDeviceSerial());
                deviceAdapter.refresh();
                // 删除后刷新设备列表
                EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getDeviceType()));
            } else {
                // 99991 is set locally when no network is available; 99997 and 106002 are passed
                // to the session-expired and identity-invalid handlers; any other code appears in
                // a generic failure toast. For example, with the network off, removeGuestDevice
                // sets 99991 and this switch shows the network-exception toast.
                switch (errorCode) {
                    case 99991:
                        showToast(R.string.alarm_message_del_fail_network_exception);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionExpired(ManageDeviceListActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleIdentityInvalid(ManageDeviceListActivity.this, null);
                        break;
                    default:
                        showErrorToast(R.string.alarm_message_del_fail_txt, errorCode);
                        break;
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            showWaitingDialog();
        }

        private Boolean removeGuestDevice() {
            // The network is checked first, so with no connection no server call is made and the
            // task fails with 99991.
            if (!ConnectionDetector.isNetworkAvailable(ManageDeviceListActivity.this)) {
                errorCode = 99991;
                return false;
            } else {
                try {
                    DeviceManager.getInstance().deleteGuestDevice(deviceInfo.getDeviceSerial());
                    return true;
                } catch (VideoGoNetSDKException e) {
                    // Only VideoGoNetSDKException is caught here; its code becomes the errorCode
                    // reported in onPostExecute.
                    errorCode = e.getErrorCode();
                    return false;
                }
            }
        }
    }

    /**
     * Deletes an owned device: the same flow as DeleteGuestDeviceTask, but it uses the loading
     * dialog, calls DeviceManager.deleteDevice, and on success clears category-specific data
     * instead of deleting the DeviceInfoManager record here.
     */
    final class DeleteDeviceTask extends HikAsyncTask<Void, Void, Boolean> {

        private final DeviceInfoEx deviceInfo;
        /**
         * Stays 0 unless removeDevice records a failure code for onPostExecute.
         */
        private int errorCode = 0;

        @Override
        protected final Boolean doInBackground(Void[] params) {
            return removeDevice();
        }

        public DeleteDeviceTask(DeviceInfoEx deviceInfoEx) {
            deviceInfo = deviceInfoEx;
        }

        @Override
        protected final void onPostExecute(Boolean deleteResult) {
            super.onPostExecute(deleteResult);
            dismissLoadingDialog();
            if (deleteResult) {
                // Only devices of this category also have their serial passed to
                // PyronixUtils.removeDevice once the server deletion succeeds.
                if ("pyronix".equals(deviceInfo.deviceCategory)) {
                    PyronixUtils.removeDevice(deviceInfo.getDeviceSerial());
                }
                showToast(R.string.detail_del_device_success);
                deviceAdapter.refresh();
                EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getDeviceType()));
            } else {
                // Uses the same code mapping as the guest task: 99991 for no network, 99997 and
                // 106002 to their handlers, and any other code in a generic failure toast with the
                // code.
                switch (errorCode) {
                    case 99991:
                        showToast(R.string.alarm_message_del_fail_network_exception);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionExpired(ManageDeviceListActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleIdentityInvalid(ManageDeviceListActivity.this, null);
                        break;
                    default:
                        showErrorToast(R.string.alarm_message_del_fail_txt, errorCode);
                        break;
                }
            }

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        private Boolean removeDevice() {
            // The result starts false and turns true only when deleteDevice returns without
            // throwing.
            Boolean deleteResult = false;

            // With no network, errorCode becomes 99991 and the method returns false without
            // calling the server.
            if (!ConnectionDetector.isNetworkAvailable(ManageDeviceListActivity.this)) {
                errorCode = 99991;
            } else {
                try {
                    DeviceManager.getInstance().deleteDevice(deviceInfo.getDeviceSerial());
                    deleteResult = true;
                } catch (VideoGoNetSDKException e) {
                    errorCode = e.getErrorCode();
                }
            }
            return deleteResult;
        }
    }

    @Override
    public final void onQrcodeClick() {
        ActivityHelper.getInstance();
        // Starts the QR code scan through ActivityHelper with the flag set to true.
        ActivityHelper.startQrcodeScan(this, true);
    }

    @Override
    public final void onEmptyStateChanged(boolean isEmpty) {
        // The adapter reports when it becomes empty or not; GONE rather than INVISIBLE means the
        // hidden empty view takes no layout space.
        if (isEmpty) {
            mEmpertyView.setVisibility(View.VISIBLE);
        } else {
            mEmpertyView.setVisibility(View.GONE);
        }
    }
}
