/*
 * Final screen after Wi-Fi setup. It loads the device named by the intent's id and prefills its
 * name, domain and ports from the stored hiddns record. The user then picks mapping mode 0 or 1,
 * and onViewClicked validates the name, domain, ports, user name and password in a fixed order. A
 * changed device name is saved first by SetDeviceNameTask, which then calls submitHiddnsConfig. A
 * successful submit mirrors the values into the local record and starts DeviceLoginTask to test
 * the entered credentials. mappingMode is shared by the focus validators, the submit, the local
 * update and the login port choice. Skip and the successful paths end in onBackPressed, which
 * posts refresh events and returns to the main page.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.ui.component.ClearEditText;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.HiddnsDeviceInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.UpdateLocalDeviceListEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceInfoManager;
import unnamed.DeviceNameManager;
import unnamed.ErrorCodeManager;
import unnamed.LocalInfoManager;
import unnamed.LogEvent;
import unnamed.LoginManager;

/**
 * @Description 自助wifi配置完成--配置设备信息
 */

public class AutoWifiSuccessActivity extends RootActivity implements View.OnClickListener {
    private static final String CLASS_NAME = AutoWifiSuccessActivity.class.getName();
    /**
     * Record from DeviceInfoManager for deviceId. It is null if the id is not found, and its
     * hiddnsInfo is updated in place after a successful submit.
     */
    private DeviceInfoEx device;
    @Bind(R.id.device_domain_name_et)
    ClearEditText mDeviceDomainNameEt;
    @Bind(R.id.mapping_select_tv)
    TextView mMappingSelectTv;
    @Bind(R.id.server_port_et)
    ClearEditText mServerPortEt;
    @Bind(R.id.http_port_et)
    ClearEditText mHttpPortEt;
    @Bind(R.id.device_port_hint_tv)
    TextView mDevicePortHintTv;
    @Bind(R.id.server_port_hint_tv)
    TextView mServerPortHintTv;
    @Bind(R.id.http_port_hint_tv)
    TextView mHttpPortHintTv;
    @Bind(R.id.username_hint_tv)
    TextView mUsernameHintTv;
    @Bind(R.id.passward_hint_tv)
    TextView mPasswardHintTv;
    @Bind(R.id.mapping_layout)
    RelativeLayout mMappingLayout;

    @Bind(R.id.username_et)
    ClearEditText mUsernameEt;
    @Bind(R.id.password_et)
    ClearEditText mPasswordEt;
    @Bind(R.id.add_device_btn)
    Button mAddDeviceBtn;
    @Bind(R.id.skip_btn)
    Button mSkipBtn;
    @Bind(R.id.device_name_hint_tv)
    TextView mDeviceNameHintTv;
    @Bind(R.id.device_name_et)
    EditText mDeviceNameEdt;

    /**
     * Used both to look up the device in onCreate and as the id sent with the hiddns
     * configuration.
     */
    private String deviceId;
    /**
     * Read from the intent in onCreate. The submit and login steps use the password field's text
     * instead of this value.
     */
    private String password;
    /**
     * Mode 0 shows the device's own ports read-only and skips port validation. Any other value
     * enables the port fields and requires valid ports. The mode also decides which stored port
     * pair onNext writes and which server port DeviceLoginTask connects to.
     */
    private int mappingMode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_success_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        password = intent.getStringExtra("password");
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        device = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceId);
        // Prefill happens only when the hiddns record has a non-empty domain; it then starts in
        // mode 1, with editable fields showing the mapped ports. Otherwise mappingMode stays 0 but
        // updateMapping is not called, so the label and the enabled state of the port fields stay
        // as the layout defines them.
        if (device != null && device.hiddnsInfo != null && !"".equals(device.hiddnsInfo.domainName)) {
            mDeviceNameEdt.setText(device.getDeviceName());
            mDeviceDomainNameEt.setText(device.hiddnsInfo.domainName);
            updateMapping(1);
        } else {
            LogUtil.error(CLASS_NAME, "mDevice.getHiddnsDeviceInfo()  数据存在问题..");
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_device_adding_completed);
        // The title bar's back button only finishes the screen. Unlike skip and the system back
        // key, it does not go through onBackPressed, so no refresh events are posted.
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBack() {
               AutoWifiSuccessActivity.this.finish();
            }
        });
        // onClick acts only on the mapping_layout id; any other id falls through its switch.
        mMappingSelectTv.setOnClickListener(this);
        mMappingLayout.setOnClickListener(this);
        // Both port fields get their own watcher, which caps the typed value at 65535.
        mServerPortEt.addTextChangedListener(new PortLimitWatcher(mServerPortEt));
        mHttpPortEt.addTextChangedListener(new PortLimitWatcher(mHttpPortEt));
        //输入框失去焦点时进行验证
        mServerPortEt.setOnFocusChangeListener(new FocusHintListener(mServerPortEt));
        mHttpPortEt.setOnFocusChangeListener(new FocusHintListener(mHttpPortEt));
        // All six inputs share FocusHintListener, which uses the field's id to choose the rule and
        // the hint view to update.
        mDeviceDomainNameEt.setOnFocusChangeListener(new FocusHintListener(mDeviceDomainNameEt));
        mUsernameEt.setOnFocusChangeListener(new FocusHintListener(mUsernameEt));
        mPasswordEt.setOnFocusChangeListener(new FocusHintListener(mPasswordEt));
        mDeviceNameEdt.setOnFocusChangeListener(new FocusHintListener(mDeviceNameEdt));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapping_layout:
                // The item positions equal the mode values: position 0 is self mapping (mode 0)
                // and position 1 is hand mapping (mode 1). That lets the dialog pass which
                // straight to updateMapping.
                String[] strings = {getResources().getString(R.string.self_mapping), getResources().getString(R.string.hand_mapping)};
                new AlertDialog.Builder(this).setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateMapping(which);
                    }
                }).show();
                break;
        }
    }

    /**
     * Sets the mapping mode and refills the port fields from the device's stored hiddns info. When
     * that info is missing, or a stored port is 0, the field is shown empty.
     */
    private void updateMapping(int mapping) {
        mappingMode  = mapping;
        HiddnsDeviceInfo info = device != null ? device.hiddnsInfo : null;
        // In mode 0 the fields show the device's serverPort and httpPort and are disabled. Their
        // error hints and placeholders are cleared, because these ports are not validated in this
        // mode.
        if (mappingMode == 0) {
            mMappingSelectTv.setText(getResources().getString(R.string.self_mapping));
            mServerPortEt.setText(info == null || info.serverPort == 0 ? "" : info.serverPort+"");
            mHttpPortEt.setText(info == null || info.httpPort == 0 ? "" : info.httpPort+"");
            mHttpPortHintTv.setVisibility(View.GONE);
            mServerPortHintTv.setVisibility(View.GONE);
            mHttpPortEt.setHint("");
            mServerPortEt.setHint("");
            mServerPortEt.setEnabled(false);
            mHttpPortEt.setEnabled(false);
        } else {
            mServerPortEt.setEnabled(true);
            mHttpPortEt.setEnabled(true);
            mMappingSelectTv.setText(getResources().getString(R.string.hand_mapping));
            if (info != null && info.mappedServerPort != 0) {
                mServerPortEt.setText(info.mappedServerPort+"");
            }else {
                mServerPortEt.setText("");
            }
            if (info != null && info.mappedHttpPort != 0) {
                mHttpPortEt.setText(info.mappedHttpPort+"");

            }else {
                mHttpPortEt.setText("");
            }

        }
    }

    //    端口输入范围的限制
    final class PortLimitWatcher implements TextWatcher {
        private EditText editText;

        public PortLimitWatcher(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * Empty text is allowed. A value above 65535 is replaced: typing 70000 resets the field to
         * "65535" with the cursor at index 5, its end. The setText call fires this watcher again,
         * but the second pass sees 65535 and leaves it alone.
         */
        public void afterTextChanged(Editable s) {
            switch (editText.getId()) {
                case R.id.server_port_et:
                case R.id.http_port_et:
                    if (s.toString().equals("") == false) {
                        if (Integer.parseInt(s.toString()) > 65535) {
                            editText.setText("65535");
                            editText.setSelection(5);
                        }
                    }
                    break;
            }
        }
    }


    //输入框失去焦点时进行验证
    final class FocusHintListener implements View.OnFocusChangeListener {
        public EditText editText;

        public FocusHintListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Checks run only when focus leaves a field, and each writes its message into the hint
            // view that belongs to that field. onViewClicked repeats the domain and port rules at
            // submit time, so a rule changed here must also be changed there.
            if (!hasFocus){
                String content = editText.getText().toString();
                switch (editText.getId()) {
                    case R.id.device_domain_name_et:     //域名框
                    if (TextUtils.isEmpty(content)) {
                        mDevicePortHintTv.setVisibility(View.VISIBLE);
                        mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error1));
                    } else {
                        // The domain must be 6 to 32 characters long, so "abc12" with 5 characters
                        // fails. It must then not end in '-', and it must start with a lowercase
                        // letter unless it equals the device serial exactly.
                        if (content.length() < 6 || content.length() > 32) {
                            mDevicePortHintTv.setVisibility(View.VISIBLE);
                            mDevicePortHintTv.setText(R.string.domain_port_error4);
                        } else {
                            String endStr = String.valueOf(content.charAt(content.length() - 1));
                            if (endStr.equals("-")) {
                                mDevicePortHintTv.setVisibility(View.VISIBLE);
                                mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error2));
                            } else {
                                //                      判断头部是否小写字母
                                boolean is = Character.isLowerCase(content.charAt(0));
                                if (!is &&!content.equals(device.getDeviceSerial())) {
                                    mDevicePortHintTv.setVisibility(View.VISIBLE);
                                    mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error3));
                                } else {
                                    mDevicePortHintTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                        break;

                    case R.id.username_et:
                        if (TextUtils.isEmpty(content)){
                            mUsernameHintTv.setVisibility(View.VISIBLE);
                            mUsernameHintTv.setText(getResources().getString(R.string.register_user_name_is_null));
                        }else {
                            mUsernameHintTv.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.password_et:
                        if (TextUtils.isEmpty(content)){
                            mPasswardHintTv.setVisibility(View.VISIBLE);
                            mPasswardHintTv.setText(getResources().getString(R.string.password_is_null));
                        }else {
                            mPasswardHintTv.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.device_name_et:
                        if (TextUtils.isEmpty(content)){
                            mDeviceNameHintTv.setVisibility(View.VISIBLE);
                            // An empty device name shows the same domain_port_error1 text that the
                            // empty-domain case uses.
                            mDeviceNameHintTv.setText(getResources().getString(R.string.domain_port_error1));
                        }else {
                            mDeviceNameHintTv.setVisibility(View.GONE);
                        }
                        break;

                    case R.id.server_port_et:
                        // Port rules apply only in a non-zero mode. In mode 0 the fields are
                        // disabled and updateMapping has already hidden their hints.
                        if (mappingMode != 0) {
                            if (TextUtils.isEmpty(content)) {
                                mServerPortHintTv.setText(getResources().getString(R.string.server_port_error1));
                                mServerPortHintTv.setVisibility(View.VISIBLE);
                            } else if (Integer.parseInt(content) < 2000) {
                                mServerPortHintTv.setText(getResources().getString(R.string.kErrorSADPDevicePortRange));
                                mServerPortHintTv.setVisibility(View.VISIBLE);
                            } else {
                                mServerPortHintTv.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case R.id.http_port_et:
                        if (mappingMode != 0) {
                            if (TextUtils.isEmpty(content)) {
                                mHttpPortHintTv.setVisibility(View.VISIBLE);
                                mHttpPortHintTv.setText(getResources().getString(R.string.http_port_error1));
                            } else if (Integer.parseInt(content) <= 0) {
                                mHttpPortHintTv.setVisibility(View.VISIBLE);
                                mHttpPortHintTv.setText(getResources().getString(R.string.kErrorDevicePortRange));
                            } else {
                                mHttpPortHintTv.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Handler for both buttons, reached through the binder's listeners. For add_device_btn, each
     * check stops at the first failure with a toast. For the domain and the ports, the toast text
     * is read from the hint view that was just filled, so each hint must be set before its toast.
     */
    @OnClick({R.id.add_device_btn, R.id.skip_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_device_btn:
                OblatixLog.log(new LogEvent(170004));
                //获取输入框输入内容
                String domainName = mDeviceDomainNameEt.getText().toString();
                String serverPort = mServerPortEt.getText().toString();
                String httpPort = mHttpPortEt.getText().toString();
                String userName = mUsernameEt.getText().toString();
                // The password is trimmed here and again in DeviceLoginTask, so surrounding spaces
                // never reach the device. The other fields are used exactly as typed.
                String password = mPasswordEt.getText().toString().trim();
                String deviceName = mDeviceNameEdt.getText().toString();
                // tag carries the outcome of each check into the if (!tag) that follows it.
                boolean tag = false;
                if (TextUtils.isEmpty(deviceName)) {
                    showToast(R.string.kErrorDeviceNameNull);
                    return;
                }
                //验证域名
                if (TextUtils.isEmpty(domainName)) {
                    tag = false;
                    mDevicePortHintTv.setVisibility(View.VISIBLE);
                    mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error1));
                } else {
                    if (domainName.length() < 6 || domainName.length() > 32) {
                        tag = false;
                        mDevicePortHintTv.setVisibility(View.VISIBLE);
                        mDevicePortHintTv.setText(R.string.domain_port_error4);
                    } else {
                        String endStr = String.valueOf(domainName.charAt(domainName.length() - 1));
                        if (endStr.equals("-")) {
                            tag = false;
                            mDevicePortHintTv.setVisibility(View.VISIBLE);
                            mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error2));
                        } else {
                            //                      判断头部是否小写字母
                            boolean is = Character.isLowerCase(domainName.charAt(0));
                            if (!is && !domainName.equals(device.getDeviceSerial())) {
                                tag = false;
                                mDevicePortHintTv.setVisibility(View.VISIBLE);
                                mDevicePortHintTv.setText(getResources().getString(R.string.domain_port_error3));
                            } else {
                                tag = true;
                                mDevicePortHintTv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (!tag) {
                    showToast(mDevicePortHintTv.getText().toString());
                    return;
                }
                //验证serverport
                if (mappingMode == 0) {
                    tag = true;
                } else {
                    if (TextUtils.isEmpty(serverPort)) {
                        mServerPortHintTv.setText(getResources().getString(R.string.server_port_error1));
                        mServerPortHintTv.setVisibility(View.VISIBLE);
                        tag = false;
                    } else if (Integer.parseInt(serverPort) < 2000) {
                        mServerPortHintTv.setText(getResources().getString(R.string.kErrorSADPDevicePortRange));
                        mServerPortHintTv.setVisibility(View.VISIBLE);
                        tag = false;
                    } else {
                        mServerPortHintTv.setVisibility(View.GONE);
                        tag = true;
                    }
                }
                if (!tag) {
                    showToast(mServerPortHintTv.getText().toString());
                    return;
                }
                //验证httpport
                if (mappingMode == 0) {
                    tag = true;
                } else {
                    if (TextUtils.isEmpty(httpPort)) {
                        tag = false;
                        mHttpPortHintTv.setVisibility(View.VISIBLE);
                        mHttpPortHintTv.setText(getResources().getString(R.string.http_port_error1));
                    } else if (Integer.parseInt(httpPort) <= 0) {
                        tag = false;
                        mHttpPortHintTv.setVisibility(View.VISIBLE);
                        mHttpPortHintTv.setText(getResources().getString(R.string.kErrorDevicePortRange));
                    } else {
                        tag = true;
                        mHttpPortHintTv.setVisibility(View.GONE);
                    }
                }
                if (!tag) {
                    showToast(mHttpPortHintTv.getText().toString());
                    return;
                }

                //验证用户名
                if (TextUtils.isEmpty(userName)) {
                    showToast(R.string.kErrorDeviceUserNameNull);
                    return;
                } else {
                    mUsernameHintTv.setVisibility(View.GONE);
                }

                //验证密码
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.kErrorApplicationPasswordNull);
                    return;
                } else {
                    mPasswardHintTv.setVisibility(View.GONE);
                }

                // hidev is the same object as device.hiddnsInfo. submitHiddnsConfig compares the
                // chosen mode and domain against it before onNext overwrites it.
                final HiddnsDeviceInfo hidev = device.hiddnsInfo;
                final String serverportText = mServerPortEt.getText().toString();
                String httpportText = mHttpPortEt.getText().toString();
                final String originDomainText = mDeviceDomainNameEt.getText().toString();
                // Repeats the manual-mode range rules on the re-read text: server port at least
                // 2000 and HTTP port above 0. A failure shows the hint under the failing field,
                // hides the other hint and shows the generic port_error toast.
                if (mappingMode == 0 || Integer.parseInt(serverportText) >= 2000) {
                    tag = true;
                    if (mappingMode == 0 || Integer.parseInt(httpportText) > 0) {
                        tag = true;
                    } else {
                        tag = false;
                        mHttpPortHintTv.setVisibility(View.VISIBLE);
                        mServerPortHintTv.setVisibility(View.GONE);
                        mHttpPortHintTv.setText(R.string.kErrorDevicePortRange);
                    }
                } else {
                    tag = false;
                    mServerPortHintTv.setVisibility(View.VISIBLE);
                    mServerPortHintTv.setText(R.string.kErrorSADPDevicePortRange);
                    mHttpPortHintTv.setVisibility(View.GONE);
                }
                if (!tag) {
                    showToast(R.string.port_error);
                    return;
                }

                mServerPortHintTv.setVisibility(View.GONE);
                mHttpPortHintTv.setVisibility(View.GONE);
                //判断设备名称是否有修改，如果修改则访问服务器
                if (!deviceName.equals(device.getDeviceName())){
                    new SetDeviceNameTask(domainName,serverPort,httpPort,hidev,originDomainText).execute(deviceName);
                }else {
                    submitHiddnsConfig(domainName,serverPort,httpPort,hidev,originDomainText);
                }
                break;
            case R.id.skip_btn:
                OblatixLog.log(new LogEvent(170005));
                // Skip leaves without saving, through the same refresh-and-return path that a
                // successful add uses.
                onBackPressed();
                break;
        }
    }

    /**
     * The values for the later hiddns submit are fixed at construction, so later edits to the
     * fields do not change what gets submitted.
     */
    final class SetDeviceNameTask extends HikAsyncTask<String, Void, Boolean> {
        private final String domainName;
        private final String serverPort;
        private final String httpPort;
        private final HiddnsDeviceInfo hidev;
        private final String originDomainText;
        public SetDeviceNameTask(String domainName, String serverPort, String httpPort, HiddnsDeviceInfo hidev, String originDomainText) {
            this.domainName  = domainName;
            this.serverPort = serverPort;
            this.httpPort = httpPort;
            this.hidev = hidev;
            this.originDomainText = originDomainText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // params[0] is the new device name passed to execute. A failed rename is only
                // logged at debug level, and the hiddns submit still runs from onPostExecute.
                DeviceNameManager.getInstance().setDeviceName(device.getDeviceSerial(), params[0]);
            } catch (VideoGoNetSDKException e1) {
                LogUtil.debug(CLASS_NAME, e1.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            submitHiddnsConfig(domainName,serverPort,httpPort,hidev,originDomainText);
            dismissWaitDialog();
        }
    }


    /**
     * The network call is skipped only when the stored mode and the chosen mode are both 0 and the
     * domain text is unchanged. Ports cannot be edited in mode 0, so in that case there is nothing
     * new to send and the screen exits directly.
     */
    private void submitHiddnsConfig(final String domainName, final String serverPort, final String httpPort, HiddnsDeviceInfo hidev, String originDomainText){
        if (hidev.mappingMode == mappingMode && mappingMode == 0 && hidev.domainName.equals(originDomainText)) {
            onBackPressed();
        } else {
            IDeviceBiz deviceBiz = BizFactory.create(IDeviceBiz.class);
            showWaitDialog();
            // Empty port text is sent as 0. For example, mode 0 with no stored ports sends 0 for
            // both the server and HTTP port.
            Observable request = deviceBiz.setHiddnsConfig(deviceId, domainName, mappingMode,
                    "".equals(serverPort) ? 0 : Integer.parseInt(serverPort),
                    "".equals(httpPort) ? 0 : Integer.parseInt(httpPort)).compose(Utils.applySchedulers());
            request.subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Error codes that have a message of their own get it. Any other code is
                    // passed to detail_modify_fail as an argument, so the user still sees the
                    // number.
                    dismissWaitDialog();
                    VideoGoNetSDKException exce = (VideoGoNetSDKException) e;
                    if (exce.getErrorCode() == 102025) {      //a domain name has be bound to other device
                        showToast(R.string.device_domain_repeat);
                    } else if (exce.getErrorCode() == 102000) {
                        showToast(R.string.device_not_exit);
                    } else if (exce.getErrorCode() == 99994) {
                        showToast(R.string.hiddns_parameter_error);
                    } else {
                        showToast(R.string.detail_modify_fail, exce.getErrorCode());
                    }
                }

                @Override
                public void onNext(Object o) {
                    dismissWaitDialog();
                    // The record is updated only after the server accepts the change. Mode 1
                    // writes the mapped ports and mode 0 the device ports, which is the pair
                    // DeviceLoginTask reads next.
                    device.hiddnsInfo.domainName = domainName;
                    device.hiddnsInfo.mappingMode = mappingMode;
                    if (mappingMode == 1) {
                        device.hiddnsInfo.mappedServerPort = "".equals(serverPort) ? 0 : Integer.parseInt(serverPort);
                        device.hiddnsInfo.mappedHttpPort = "".equals(httpPort) ? 0 : Integer.parseInt(httpPort);
                    } else if (mappingMode == 0) {
                        device.hiddnsInfo.serverPort = "".equals(serverPort) ? 0 : Integer.parseInt(serverPort);
                        device.hiddnsInfo.httpPort = "".equals(httpPort) ? 0 : Integer.parseInt(httpPort);
                    }
                    // The credential check runs only after a successful submit, so the login uses
                    // the address and ports that were just saved.
                    new DeviceLoginTask(device).execute();
                }
            });
        }
    }



    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
        if (device != null) {
            EventBus.getDefault().post(new UpdateLocalDeviceListEvent(device.getDeviceSerial()));
        }
        ActivityUtils.goToMainPage(AutoWifiSuccessActivity.this, true);
        finish();
    }

    /**
     * Reads the credentials from the fields at construction on the main thread. The login and an
     * immediate logout run in the background, and onPostExecute stores the outcome on the device.
     */
    final class DeviceLoginTask extends HikAsyncTask<Void, Void, Boolean> {
        private String username = null;
        private String password = null;
        private DeviceInfoEx device = null;
        private int errorCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        public DeviceLoginTask(DeviceInfoEx deviceInfoEx) {
            device = deviceInfoEx;
            username = mUsernameEt.getText().toString();
            password = mPasswordEt.getText().toString().trim();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String deviceAddress = device.getDeviceAddress();
            // The port follows the mode: serverPort for mode 0 and mappedServerPort for any other
            // mode, matching the pair onNext just wrote.
            int netPort = (mappingMode == 0) ? device.hiddnsInfo.serverPort : device.hiddnsInfo.mappedServerPort;
            int loginId = LoginManager.getInstance().login(deviceAddress, netPort, username, password);
            // A non-negative login id means success; the session is logged out at once, so none is
            // kept open.
            if (loginId >= 0) {
                LoginManager.getInstance().logout(loginId);
                LogUtil.info(CLASS_NAME, "登录成功。。。。。loginId：" + loginId);
                return true;
            } else {
                // The error code is captured here, right after the failed login, and shown in
                // onPostExecute.
                errorCode = ErrorCodeManager.getInstance().getLastError();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The user name, password and login state are stored even when the login fails, so a
            // failed attempt still replaces the saved credentials.
            device.setUserName(username);
            device.setPassword(password);
            device.setLoggedIn(result);
            dismissWaitDialog();
            // On success the device serial is stored in scrollToDeviceId and the screen exits. On
            // failure the user stays on this screen to correct the credentials and submit again.
            if (result) {
                LocalInfoManager.getInstance().scrollToDeviceId = device.getDeviceSerial();
                onBackPressed();
            } else {//失败，根据错误码提示
                WidgetHelper.showErrorInfo(AutoWifiSuccessActivity.this, errorCode);
            }
        }
    }
}
