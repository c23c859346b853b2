/*
 * A screen for viewing and editing a shared device. It loads DeviceInfoEx by the id extra, fills
 * the form and the channel list, and switches between read-only mode 0 and edit mode 1. The
 * package-private fields mode, deviceInfo, adapter and the form views are shared with the listener
 * and subscriber classes. Those classes run the save chain (name update, optional domain update,
 * then LoginTask) and the quit-share flow. Both save paths end in LoginTask, which stores the
 * credentials and the online flag and returns the screen to mode 0.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.DeviceInfoManager;
import unnamed.ErrorCodeManager;
import unnamed.LocalInfoManager;
import unnamed.LoginManager;

public class ShareDeviceSettingActivity extends BaseActivity {
    private static final String TAG = ShareDeviceSettingActivity.class.getName();
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.delete_device)
    View mDelete;
    @Bind(R.id.name_text)
    EditText mNameText;
    @Bind(R.id.domain_name_edt)
    EditText mDomainNameEdt;
    @Bind(R.id.username_edt)
    EditText mUsernameEdt;
    @Bind(R.id.password_edt)
    EditText mPasswordEdt;
    /**
     * Shared with the listeners and subscribers, which write the names, domain and credentials
     * into it.
     */
    DeviceInfoEx deviceInfo;
    @Bind(R.id.cameras_tip)
    View mCamerasTip;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * 0 is view mode and 1 is edit mode. EditClickListener branches on this value and setMode
     * keeps it in step with the widgets.
     */
    int mode = 0;
    private Button editButton;
    /**
     * Built in onCreate. Its cameraInfoList holds editable copies that BatchUpdateSubscriber reads
     * back.
     */
    ShareSettingMultiChanelsInfoAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_info_page);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // 通过deviceId获取查询设备信息
        deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(deviceId);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDeviceSettingActivity.this.finish();
            }
        });
        // setMode, called at the end of onCreate, swaps this button's icon and calls the adapter.
        // It must therefore stay after both are created.
        editButton = mTitleBar.addRightButton(R.drawable.device_edit_s, 0, new EditClickListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareSettingMultiChanelsInfoAdapter(this, deviceInfo);
        // The channel list is filled and the tip shown only when the device has more than one
        // channel and a non-empty camera list. In every other case the tip is hidden.
        if (deviceInfo.getChannelCount() > 1) {
            if (deviceInfo.getCameraInfoList() != null && deviceInfo.getCameraInfoList().size() > 0) {
                // The adapter edits copies; the names are written back to the device after saving
                List<CameraInfoEx> cameraInfoList = deviceInfo.getCameraInfoList();
                adapter.cameraInfoList.clear();
                if (cameraInfoList != null) {
                    for (CameraInfoEx cameraInfo : cameraInfoList) {
                        // Only the id, channel number and name are copied: the id for matching on
                        // save, and the number and name for the request string.
                        CameraInfoEx copy = new CameraInfoEx();
                        copy.setCameraId(cameraInfo.getCameraId());
                        copy.setChannelNo(cameraInfo.getChannelNo());
                        copy.setCameraName(cameraInfo.getCameraName());
                        adapter.cameraInfoList.add(copy);
                    }
                }
                adapter.notifyDataSetChanged();
                mCamerasTip.setVisibility(View.VISIBLE);
            } else {
                mCamerasTip.setVisibility(View.GONE);
            }
        } else {
            mCamerasTip.setVisibility(View.GONE);
        }
        mRecyclerView.setAdapter(adapter);

        mNameText.setText(deviceInfo.getDeviceName());
        // BatchUpdateSubscriber compares the typed domain against this stored value to decide
        // whether a domain request is needed.
        mDomainNameEdt.setText(deviceInfo.hiddnsInfo.domainName);
        mUsernameEdt.setText(deviceInfo.getUserName());
        mPasswordEdt.setText(deviceInfo.getPassword());
        mDelete.setOnClickListener(new DeleteClickListener(this));
        setMode(0);

    }

    /**
     * Applies a mode to every form widget, the delete view and the adapter in one place, so they
     * all follow the same mode. Any value other than 0 is treated as edit mode.
     */
    void setMode(int mode) {
        this.mode = mode;
        if (mode == 0) {
            editButton.setBackgroundResource(R.drawable.device_edit_s);
            mTitleBar.setTitle(R.string.kDeviceInfo);
            mNameText.setEnabled(false);
            mDomainNameEdt.setEnabled(false);
            mUsernameEdt.setEnabled(false);
            mPasswordEdt.setEnabled(false);

            mDelete.setVisibility(View.VISIBLE);
            adapter.setMode(0);
        } else {
            mTitleBar.setTitle(R.string.kEditDevice);
            editButton.setBackgroundResource(R.drawable.device_save_s);
            mNameText.setEnabled(true);
            mDomainNameEdt.setEnabled(true);
            mUsernameEdt.setEnabled(true);
            mPasswordEdt.setEnabled(true);
            mDelete.setVisibility(View.GONE);
            adapter.setMode(1);
        }
    }

    // Lets the listener classes of this package show the base class toasts
    void showToastMessage(int resId) {
        showToast(resId);
    }

    /**
     * Wraps showErrorToast for the same reason, passing the error code along with the message id.
     */
    void showErrorMessage(int resId, int errorCode) {
        showErrorToast(resId, errorCode);
    }

    /**
     * Checks the edited credentials by logging in to the device address at the hiddns server port.
     * It shows the wait dialog before running and closes it afterwards. The captured user name and
     * password are written to the activity's device in onPostExecute whether the login works or
     * not.
     */
    final class LoginTask extends HikAsyncTask {

        private String userName = null;
        private String password = null;
        private DeviceInfoEx deviceInfo = null;
        private int errorCode = 0;


        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            final String address = deviceInfo.getDeviceAddress();
            int port = deviceInfo.hiddnsInfo.serverPort;
            //注册设备
            int iUserID = LoginManager.getInstance().login(address, port, userName, password);
            // A non-negative id means success. The session is closed at once because only the
            // check matters.
            if (iUserID >= 0) {
                // 注销设备
                LoginManager.getInstance().logout(iUserID);
                LogUtil.debugLog(TAG, "登录成功。。。。。loginId：" + iUserID);
                return true;
            } else {
                // Kept for onPostExecute, which shows the matching error message.
                errorCode = ErrorCodeManager.getInstance().getLastError();
                return false;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            final boolean r = (Boolean) result;
            super.onPostExecute(r);
            // The credentials are saved even when the login fails; setOnline records the outcome.
            ShareDeviceSettingActivity.this.deviceInfo.setUserName(userName);
            ShareDeviceSettingActivity.this.deviceInfo.setPassword(password);
            ShareDeviceSettingActivity.this.deviceInfo.setOnline(r);
            dismissWaitDialog();
            if (r) {
                showToast(R.string.detail_modify_success);
                // Set only on success, so the device list can scroll to this device.
                LocalInfoManager.getInstance().scrollToDeviceId = ShareDeviceSettingActivity.this.deviceInfo.getDeviceSerial();
            } else {
                WidgetHelper.showErrorInfo(ShareDeviceSettingActivity.this, errorCode);
            }
            // Both outcomes return to view mode, ending the edit started in EditClickListener.
            setMode(0);
        }

        /**
         * The fields are read when the task is built, so edits made while it runs do not change
         * what is tested. The password is trimmed here in the same way EditClickListener checks
         * it.
         */
        public LoginTask(DeviceInfoEx deviceInfo) {
            this.deviceInfo = deviceInfo;
            this.userName = mUsernameEdt.getText().toString();
            this.password = mPasswordEdt.getText().toString().trim();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
