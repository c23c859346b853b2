/*
 * Drives a screen that adds, shows and edits one stored LocalDevice, held in the static
 * currentDevice that callers set before launching it. onCreate reads the intent flags, builds the
 * views and two bottom sheets, then refreshUi renders one of four actionType states: 0 prepares a
 * new device, 1 shows a saved one read-only, 2 unlocks editing, and 3 saves the fields and
 * reconnects. The title's right button moves between these states for IP/domain devices, searches
 * by serial for DDNS, and registers Pyronix devices online. The chosen registration mode lives in
 * the DeviceRegisterMode singleton, which the sheet listener writes and getCurrentRegMode reads.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.ezvizlog.OblatixLog;
import com.hik.mobileutility.MobileUtility;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicelist.SeriesNumSearchActivity;
import com.hikvision.hikconnect.devicemgt.LocalActivate.ActivateDeviceActivity;
import com.hikvision.hikconnect.devicemgt.config.ActivateDeviceDialogBuilder;
import com.hikvision.hikconnect.devicemgt.config.LocalDeviceConfigActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.RemoteControlActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.mcu.iVMS.app.CustomApplication;
import com.mcu.iVMS.base.StringUtil;
import com.mcu.iVMS.base.constant.DeviceConstant;
import com.mcu.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.mcu.iVMS.base.constant.HikOnlineConstant;
import com.mcu.iVMS.base.constant.ModuleConstant;
import com.mcu.iVMS.business.hikonline.HikOnlineBusiness;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.MemoryChannel;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.component.ClearEditText;
import com.mcu.iVMS.ui.component.CustomToast;
import com.mcu.iVMS.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

import unnamed.AlertDialogBuilder;
import unnamed.DeviceInfoManager;
import unnamed.DeviceRegisterMode;
import unnamed.ErrorCodeManager;
import unnamed.LengthLimitWatcher;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceManager;
import unnamed.LocalDeviceManager2;
import unnamed.LocalInfoManager;
import unnamed.LogEvent;
import unnamed.LoginManager;

public class AddDeiceHomeActivity extends BaseActivity implements AddDeiceHomeActivityContract.HomeView {
    static final String TAG = AddDeiceHomeActivity.class.getName();
    @Bind(R.id.device_encryption_pwd_edt)
    EditText mDeviceEncryptionPwdEdt;
    @Bind(R.id.device_encryption_pwd_row)
    View mDeviceEncryptionPwdRow;
    @Bind(R.id.deviceedit_devicename_row)
    View mDeviceeditDevicenameRow;
    @Bind(R.id.deviceedit_password_row)
    View mDeviceeditPasswordRow;
    @Bind(R.id.deviceedit_username_row)
    View mDeviceeditUsernameRow;
    LinearLayout alarmSwitchLayout;
    /**
     * Set to true once AlarmOutputTask opens the alarm output screen, and reset when request code
     * 3 comes back in onActivityResult.
     */
    boolean alarmOutputOpened;
    private Button cancelButton;
    private TableRow channelCountRow;
    private ClearEditText channelCountEdit;
    private LinearLayout checkDeviceInfoLayout;
    private TextView checkDeviceText;
    private View.OnClickListener clickListener;
    ClearEditText deviceNameEdit;
    private TextView hiddnsText;
    private View hiddnsLine;
    public int selectedIndex = -1;
    public int pendingIndex = -1;
    private Button titleButton;
    private TableRow alarmSwitchRow;
    private TableRow regTypeRow;
    private TableRow serNoMarkerRow;
    private TableRow ipDomainAddressRow;
    private TableRow ipDomainPortRow;
    private ClearEditText ipDomainAddressEdit;
    ClearEditText serNoEdit;
    ClearEditText ipDomainPortEdit;
    private ClearEditText usernameEdit;
    private ClearEditText passwordEdit;
    RelativeLayout hiddnsLayout;
    ImageView hiddnsTag;
    RelativeLayout ipDomainLayout;
    ImageView ipDomainTag;
    RelativeLayout pryonixLayout;
    ImageView pryonixTag;
    private ImageView regTypeArrow;
    private ImageView passwordLine;
    LinearLayout regTypeLayout;
    TextView regTypeText;
    PopupWindow regTypePopup;
    View maskView;
    ViewGroup rootView;
    private TitleBar titleBar;
    private LinearLayout infoLayout;
    private TextView infoText1;
    private TextView infoText2;
    private RelativeLayout startLiveLayout;
    private TextView startLiveButton;
    /**
     * 0 shows the fields read-only with the edit icon; 1 makes them editable with the save icon.
     * It changes only through setEditMode.
     */
    int editMode = 0;
    boolean fromWifiConfig = false;
    boolean fromSadp = false;
    /**
     * The screen state rendered by refreshUi: 0 new device, 1 view, 2 edit, 3 save. When an intent
     * is present, handleStartIntent replaces this default with the launch extra, and that extra
     * itself defaults to 0.
     */
    int actionType = 1;
    /**
     * Created with the activity on the main thread. It carries the delayed popup updates and the
     * posted dismiss of the more sheet.
     */
    Handler handler = new Handler();
    PopupWindow moreWindow = null;
    Button moreImage;
    View moreMaskView;
    private String serialNo;
    private boolean fromLiveView;
    /**
     * Once true, onResume reloads the device and redraws each time the screen comes back into
     * view.
     */
    private boolean liveViewStarted;
    private PopupWindow secondaryPopup = null;
    /**
     * Extra name for a serial number that initView copies into the serial field.
     */
    private static final String KEY = "SerialNo";
    /**
     * Request codes matched in onActivityResult: 1 for activation from onViewClicked, 2 for local
     * config started by ConnectDeviceTask, 3 for the alarm output screen started by
     * AlarmOutputTask.
     */
    private static final int ALARM_OUTPUT_REQUEST_CODE = 3;
    private static final int LOCAL_DEVICE_CONFIG_REQUEST_CODE = 2;
    private static final int ACTIVATE_DEVICE_REQUEST_CODE = 1;
    /**
     * The modes parseRegMode can recognise, filled by the static block at the end of the class.
     */
    private static final REG_MODE_TYPE_ENUM[] modeTypes;

    /**
     * Shared across screens through setCurrentDevice and getCurrentDevice. refreshUi finishes the
     * screen when it is null, and a successful save copies the edited values back into this same
     * object.
     */
    public static LocalDevice currentDevice;

    /**
     * The one button opens activation when activateStatus is 0, the case in which
     * updateActivationStatus labels it Activate. Otherwise it opens live view, and the activation
     * result returns as request code 1.
     */
    @OnClick(R.id.deviceedit_startlive_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.deviceedit_startlive_button:
                if (currentDevice.activateStatus == 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ActivateDeviceActivity.class);
                    startActivityForResult(intent, ACTIVATE_DEVICE_REQUEST_CODE);
                } else {
                    openLiveView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When this screen was itself opened from live view, it just finishes to go back there.
     * Otherwise it opens a new multi-channel live view of the device's channels.
     */
    private void openLiveView() {
        if (!fromLiveView) {
            ArrayList<MemoryChannel> channels = new ArrayList();
            int index = 0;
            for (LocalChannel channel : currentDevice.getChannelList()) {
                // The check runs before each add, so at most 32 channels go into the list. For
                // example, a 64-channel device passes its first 32, with indexes 0 to 31.
                if (index == 32) {
                    break;
                }
                // The running index is the last argument, so the channels are numbered from 0 in
                // list order.
                channels.add(new MemoryChannel(0, channel.deviceId, null, channel.channelType, channel.getChannelNo(), index));
                index += 1;
            }
            final Intent intent = new Intent(this, MultiLiveViewActivity.class);
            intent.putParcelableArrayListExtra("local_channel_list", channels);
            startActivity(intent);

            // Makes onResume reload the device and redraw when the user comes back from live view.
            liveViewStarted = true;
        } else {
            finish();
        }
    }

    /**
     * After live view, currentDevice is replaced by a fresh copy from LocalDeviceManager2, but
     * only when the device has a db id above 0. A device that was never saved keeps id 0 and has
     * nothing to reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (liveViewStarted) {
            if (currentDevice.getDbId() > 0L) {
                currentDevice = LocalDeviceManager2.getInstance().getDevice(currentDevice.getDbId());
                refreshUi();
            }
        }
    }

    /**
     * Order matters here: the intent flags feed initView, and every view, the bound rows and the
     * popup tags must exist before refreshUi renders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_home_page);

        // Binding must come before refreshUi, because applyRegModeLayout and setInputsEnabled use
        // the bound rows and the encryption field.
        ButterKnife.bind(this);

        // Read first, because initView depends on fromWifiConfig, fromSadp and serialNo.
        handleStartIntent();

        initView();

        // The sheets must exist before any click. The reg-type click listener selects the tags
        // created here, and AddDeiceHomeActivity$2 compares clicks against the rows assigned here.
        initPopupWindow();

        refreshUi();
    }

    private void handleStartIntent() {
        Intent intent = this.getIntent();

        if (intent != null) {
            // A missing device_action_key gives 0, which refreshUi treats as adding a new device,
            // even though the field starts at 1.
            actionType = intent.getIntExtra("device_action_key", 0);
            fromWifiConfig = intent.getBooleanExtra("from_wifi_config_key", false);
            fromSadp = intent.getBooleanExtra("from_sadp_key", false);
            // When set, the start-live button finishes this screen instead of opening another live
            // view.
            fromLiveView = intent.getBooleanExtra("is_from_live_view", false);
            serialNo = intent.getStringExtra(KEY);
        }
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        rootView = (ViewGroup) findViewById(R.id.rootview);
        deviceNameEdit = (ClearEditText) findViewById(R.id.deviceedit_devicename_editview);
        // Limits passed to LengthLimitWatcher: 32 for the name, 128 for the address and the
        // serial, 32 for the username and 16 for the password.
        deviceNameEdit.addTextChangedListener(new LengthLimitWatcher(32, deviceNameEdit));
        regTypeRow = (TableRow) findViewById(R.id.deviceedit_deviceregtype_tablerow);
        regTypeLayout = (LinearLayout) findViewById(R.id.deviceedit_deviceregtype_layout);
        regTypeText = (TextView) findViewById(R.id.deviceedit_deviceregtype_textview);
        regTypeArrow = (ImageView) findViewById(R.id.deviceedit_deviceregtype_arrow);
        ipDomainAddressRow = (TableRow) findViewById(R.id.deviceedit_ipdomain_address_row);
        ipDomainAddressEdit = (ClearEditText) findViewById(R.id.deviceedit_ipdomain_address_editview);
        ipDomainAddressEdit.addTextChangedListener(new LengthLimitWatcher(128, ipDomainAddressEdit));
        serNoMarkerRow = (TableRow) findViewById(R.id.deviceedit_serno_marker_row);
        serNoEdit = (ClearEditText) findViewById(R.id.deviceedit_serno_editview);
        serNoEdit.addTextChangedListener(new LengthLimitWatcher(128, serNoEdit));
        // Under Wi-Fi config the registration type is fixed, so its arrow is hidden; further down,
        // regTypeLayout also gets no click listener in that case.
        if (fromWifiConfig) {
            regTypeArrow.setVisibility(View.INVISIBLE);
        }
        ipDomainPortRow = (TableRow) findViewById(R.id.deviceedit_ipdomain_port_row);
        ipDomainPortEdit = (ClearEditText) findViewById(R.id.deviceedit_ipdomain_port_editview);

        usernameEdit = (ClearEditText) findViewById(R.id.deviceedit_username_editview);
        usernameEdit.setText("");
        usernameEdit.addTextChangedListener(new LengthLimitWatcher(32, usernameEdit));

        passwordEdit = (ClearEditText) findViewById(R.id.deviceedit_password_editview);
        passwordEdit.setText("");
        passwordEdit.addTextChangedListener(new LengthLimitWatcher(16, passwordEdit));
        passwordLine = (ImageView) findViewById(R.id.deviceedit_password_line);

        channelCountRow = (TableRow) findViewById(R.id.deviceedit_channel_count_tablerow);
        channelCountEdit = (ClearEditText) findViewById(R.id.deviceedit_channel_count_editview);
        startLiveLayout = (RelativeLayout) findViewById(R.id.deviceconfig_startlive_layout);
        startLiveButton = (TextView) findViewById(R.id.deviceedit_startlive_button);

        alarmSwitchRow = (TableRow) findViewById(R.id.device_alarm_switch_tablerow);
        alarmSwitchLayout = (LinearLayout) findViewById(R.id.device_alarm_switch_layout);
        moreImage = (Button) findViewById(R.id.more_imageview);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        infoText1 = (TextView) findViewById(R.id.info_textview1);
        infoText2 = (TextView) findViewById(R.id.info_textview2);
        checkDeviceInfoLayout = (LinearLayout) findViewById(R.id.check_device_info_layout);
        checkDeviceText = (TextView) findViewById(R.id.check_device_textview);
        // Devices found by SADP come with a fixed address, so the type and channel rows are hidden.
        if (fromSadp) {
            regTypeRow.setVisibility(View.INVISIBLE);
            channelCountRow.setVisibility(View.INVISIBLE);
            passwordLine.setVisibility(View.GONE);
        }
        // refreshUi's add state keeps this prefilled serial only when currentDevice's regMode is
        // DDNS; for any other mode it clears the field.
        if (!TextUtils.isEmpty(serialNo)) {
            serNoEdit.setText(serialNo);
        }
        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming from Wi-Fi config or SADP, leaving asks for confirmation first. Under
                // SADP the caller gets RESULT_OK with device_add_status 1, while a save through
                // SaveDeviceTask sends 0.
                if (fromWifiConfig || fromSadp) {

                    AlertDialogBuilder.DialogBuilder builder = new AlertDialogBuilder.DialogBuilder(AddDeiceHomeActivity.this);

                    builder.setTitle(R.string.kPrompt);
                    builder.message = getResources().getString(R.string.kCancleConfig);
                    builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fromSadp) {
                                Intent intent = new Intent();
                                intent.putExtra("device_add_status", 1);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();

                } else {
                    finish();
                }
            }
        });
        // The action follows the mode stored in the DeviceRegisterMode singleton, which the
        // registration sheet writes, and the branches differ per mode.
        titleButton = titleBar.addRightButton(R.drawable.device_edit_s, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                REG_MODE_TYPE_ENUM regModeType = getCurrentRegMode();
                if (regModeType == REG_MODE_TYPE_ENUM.DDNS) {
                    LocalInfoManager.getInstance();
                    // DDNS and Pyronix both need a signed-in account; without a session the login
                    // screen opens and nothing else happens.
                    if (!LocalInfoManager.hasSession()) {
                        openLogin();
                    } else {
                        String serialNo = serNoEdit.getText().toString();
                        if (TextUtils.isEmpty(serialNo)) {
                            showToast(R.string.serial_number_is_null);
                        } else if (serialNo.length() != 9) {
                            showToast(R.string.serial_number_put_the_right_no);
                        } else {
                            if (!ConnectionDetector.isNetworkAvailable(AddDeiceHomeActivity.this)) {
                                showToast(R.string.query_camera_fail_network_exception);
                            } else {
                                LogUtil.debugLog(TAG, "very_code:" + serialNo);
                                Intent intent = new Intent(AddDeiceHomeActivity.this, SeriesNumSearchActivity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("SerialNo", serialNo);

                                // very_code and device_type come from this screen's own launch
                                // intent and are passed on only when they are not empty.
                                String verycode = getIntent().getStringExtra("very_code");
                                String devicetype = getIntent().getStringExtra("device_type");

                                if (!TextUtils.isEmpty(verycode)) {
                                    intent.putExtra("very_code", verycode);
                                }
                                if (!TextUtils.isEmpty(devicetype)) {
                                    intent.putExtra("device_type", devicetype);
                                }

                                startActivity(intent);
                            }

                        }
                    }
                } else if (regModeType == REG_MODE_TYPE_ENUM.IP_DOMAIN) {
                    // For IP/domain the button toggles. In edit mode it saves by moving to
                    // actionType 3; in view mode it unlocks editing with actionType 2 and logs
                    // event 170002.
                    if (editMode == 1) {
                        actionType = 3;
                        refreshUi();
                    } else if (editMode == 0) {
                        OblatixLog.log(new LogEvent(170002));
                        actionType = 2;
                        refreshUi();
                    }
                } else if (regModeType == REG_MODE_TYPE_ENUM.PRYNOX) {
                    LocalInfoManager.getInstance();
                    if (!LocalInfoManager.hasSession()) {
                        openLogin();
                    } else {
                        final String couldSafeCode = serNoEdit.getText().toString();
                        if (TextUtils.isEmpty(couldSafeCode)) {
                            showToast(getResources().getString(R.string.serial_number_is_null));
                            return;
                        }
                        // The Pyronix code must be 1 to 8 characters, matching the LengthFilter
                        // that applyRegModeLayout puts on the field. The name must be 1 to 32
                        // characters, and each limit breach shows its own toast and stops.
                        if (couldSafeCode.length() > 8) {
                            showToast(getResources().getString(R.string.detail_modify_device_name_limit_tip, 8));
                            return;
                        }

                        final String deviceName = deviceNameEdit.getText().toString();
                        if (TextUtils.isEmpty(deviceName)) {
                            showToast(getResources().getString(R.string.company_addr_is_empty));
                            return;
                        }
                        if (deviceName.length() > 32) {
                            showToast(getResources().getString(R.string.detail_modify_device_name_limit_tip, 32));
                            return;
                        }

                        IPyronixBiz pyronixBiz = BizFactory.create(IPyronixBiz.class);
                        // The waiting dialog is dismissed in both onError and onNext; onCompleted
                        // does nothing.
                        showWaitingDialog();

                        Observable observable = pyronixBiz.addPyronixDevice(deviceName, couldSafeCode)
                                .compose(Utils.mainScheduler());
                        observable.subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only a VideoGoNetSDKException carries a code. Any other error
                                // keeps 0 and gets the generic failure toast, while code 105000
                                // gets the already-added toast.
                                int errorCode = 0;
                                if (e instanceof VideoGoNetSDKException) {
                                    VideoGoNetSDKException netSDKException = (VideoGoNetSDKException) e;
                                    errorCode = netSDKException.getErrorCode();
                                }

                                if (errorCode == 105000) {
                                    showToast(R.string.auto_wifi_device_added_already);
                                } else {
                                    showToast(getResources().getString(R.string.auto_wifi_add_device_failed2));
                                }
                                dismissWaitingDialog();
                            }

                            @Override
                            public void onNext(Object o) {

                                // The device is stored locally with brand, type and category all
                                // set to pyronix and the entered code as its serial, before the
                                // list refresh event is posted.
                                DeviceInfoEx deviceInfo = new DeviceInfoEx();
                                deviceInfo.setDeviceName(deviceName);
                                deviceInfo.setDeviceSerial(couldSafeCode);
                                deviceInfo.deviceBrand = "pyronix";
                                deviceInfo.deviceType = "pyronix";
                                deviceInfo.deviceCategory = "pyronix";

                                DeviceInfoManager.getInstance().saveDeviceInfo(deviceInfo, false);

                                EventBus.getDefault().post(new RefreshChannelListViewEvent());

                                // The main page opens first, then the dialog is dismissed and this
                                // screen finishes.
                                ActivityUtils.goToMainPage(AddDeiceHomeActivity.this, true);
                                dismissWaitingDialog();
                                finish();

                            }
                        });

                    }
                }
            }
        });
        // Shared by the reg-type row, the more button and the alarm row. Both sheets open the same
        // way: the mask is detached, the popup is shown at gravity 80 (Gravity.BOTTOM), and the
        // mask is added to rootView. After 200 ms, update forces a refresh with offsets 0 and size
        // -1, which PopupWindow treats as keep current.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == regTypeLayout) {
                    hideInputMethod();
                    // The sheet's ticks follow the current regTypeText. parseRegMode throws if
                    // that text matches none of the four known mode strings.
                    REG_MODE_TYPE_ENUM mode = parseRegMode(regTypeText.getText().toString());
                    hiddnsTag.setSelected(false);
                    ipDomainTag.setSelected(false);
                    pryonixTag.setSelected(false);
                    switch (mode) {
                        case DDNS:
                            hiddnsTag.setSelected(true);
                            break;
                        case IP_DOMAIN:
                            ipDomainTag.setSelected(true);
                            break;
                        case PRYNOX:
                            pryonixTag.setSelected(true);
                            break;
                        default:
                            break;
                    }
                    // A view can have only one parent, and addView throws if the mask is still
                    // attached from an earlier show, so the mask is detached first.
                    detachFromParent(maskView);
                    regTypePopup.showAtLocation(rootView, 80, 0, 0);
                    rootView.addView(maskView);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            regTypePopup.update(0, 0, -1, -1, true);
                        }
                    }, 200L);
                } else if (v == moreImage) {
                    detachFromParent(moreMaskView);
                    moreWindow.showAtLocation(rootView, 80, 0, 0);
                    rootView.addView(moreMaskView);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreWindow.update(0, 0, -1, -1, true);
                        }
                    }, 200L);
                } else if (v == alarmSwitchLayout) {
                    // Runs on the thread pool instead of AsyncTask's default serial executor, so
                    // it does not queue behind other tasks.
                    new AlarmOutputTask(AddDeiceHomeActivity.this, currentDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        };
        // Devices from Wi-Fi config or SADP keep their registration type, so for them the row
        // never opens the sheet.
        if (!fromWifiConfig && !fromSadp) {
            regTypeLayout.setOnClickListener(clickListener);
        }
        moreImage.setOnClickListener(clickListener);
        alarmSwitchLayout.setOnClickListener(clickListener);
        // Keeps the port in 1..65535. The text before each edit is saved, and if the new text
        // parses outside the range, the saved text is put back. For example, typing 9 after 6553
        // gives 65539, which reverts to 6553.
        ipDomainPortEdit.addTextChangedListener(new TextWatcher() {
            private String temp;
            private boolean isVerify = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below calls this method again right away. With isVerify false, that
                // nested call skips the check once and turns it back on.
                if (!isVerify) {
                    isVerify = true;
                    return;
                }
                try {
                    String tmpString = s.toString();
                    // Empty or non-numeric text makes Integer.valueOf throw NumberFormatException.
                    // The exception is only logged, so such text stays as typed.
                    int port = Integer.valueOf(tmpString).intValue();
                    if ((port <= 0) || (port > 65535)) {
                        isVerify = false;
                        ipDomainPortEdit.setText(temp);
                        ipDomainPortEdit.setSelection(ipDomainPortEdit.length());
                    }
                } catch (Exception e) {
                    LogUtil.errorLog(TAG, e.getMessage());
                }
            }
        });

    }

    /**
     * Builds both bottom sheets once. The registration-type sheet uses AddDeiceHomeActivity$2; the
     * more sheet offers remote config, remote control and delete. Each sheet has its own
     * full-screen mask that dismisses it on tap and is removed from rootView in its dismiss
     * listener.
     */
    private void initPopupWindow() {
        View regTypeView = LayoutInflater.from(this).inflate(R.layout.device_reg_type_layout, null);
        hiddnsLayout = (RelativeLayout) regTypeView.findViewById(R.id.reg_type_hiddns_layout);
        hiddnsText = (TextView) regTypeView.findViewById(R.id.reg_type_hiddns_txt);
        hiddnsText.setText(getResources().getString(R.string.app_name) + " Domain");
        hiddnsLine = regTypeView.findViewById(R.id.reg_type_hiddns_line);
        // When the configured DDNS type is NO_DDNS, the DDNS option and its divider line are
        // hidden.
        if (ModuleConstant.ddnsType == HikOnlineConstant.DDNS_TYPE_ENUM.NO_DDNS) {
            hiddnsLayout.setVisibility(View.GONE);
            hiddnsLine.setVisibility(View.GONE);
        }
        ipDomainLayout = (RelativeLayout) regTypeView.findViewById(R.id.reg_type_ipdomain_layout);
        pryonixLayout = (RelativeLayout) regTypeView.findViewById(R.id.reg_type_pryonix_layout);
        hiddnsTag = (ImageView) regTypeView.findViewById(R.id.reg_type_hiddns_tag);
        ipDomainTag = (ImageView) regTypeView.findViewById(R.id.reg_type_ipdomain_tag);
        pryonixTag = (ImageView) regTypeView.findViewById(R.id.reg_type_pryonix_tag);
        cancelButton = (Button) regTypeView.findViewById(R.id.reg_type_cancel);
        // One listener serves the three option rows and the cancel button. It tells them apart by
        // comparing the clicked view with the fields assigned just above.
        AddDeiceHomeActivity$2 regTypeClickListener = new AddDeiceHomeActivity$2(this);
        hiddnsLayout.setOnClickListener(regTypeClickListener);
        ipDomainLayout.setOnClickListener(regTypeClickListener);
        pryonixLayout.setOnClickListener(regTypeClickListener);
        cancelButton.setOnClickListener(regTypeClickListener);
        // The sheet is as wide as the screen in pixels, and -2 is LayoutParams.WRAP_CONTENT for
        // its height.
        regTypePopup = new PopupWindow(regTypeView, getResources().getDisplayMetrics().widthPixels, -2, false);
        regTypePopup.setAnimationStyle(R.style.PopupAnimation);
        regTypePopup.setFocusable(true);
        // A background drawable goes with setOutsideTouchable, because on older Android versions a
        // PopupWindow closes on an outside touch only when it has a background.
        regTypePopup.setBackgroundDrawable(new BitmapDrawable());
        regTypePopup.setOutsideTouchable(true);
        maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regTypePopup.dismiss();
            }
        });
        regTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootView.removeView(maskView);
            }
        });

        // Runs with the db id of the device to delete. A device with loginStatus 1 is removed
        // through LoginManager on a worker thread, behind a loading dialog that cannot be
        // cancelled. Any other device is deleted from LocalDeviceManager2 directly. On success,
        // both paths post a RefreshChannelListViewEvent with the device key and leave through
        // onBackPressed.
        final WidgetHelper.OnDeleteListener deleteListener = new WidgetHelper.OnDeleteListener() {
            @Override
            public void onDelete(long deviceDbId) {
                final LocalDevice device = LocalDeviceManager2.getInstance().getDevice(deviceDbId);
                if (device.loginStatus == 1) {
                    // the device is also removed remotely before leaving the page
                    new AsyncTask<Void, Void, Boolean>() {
                        LoadingDialog dialog;
                        private int errorCode = 0;

                        @Override
                        protected void onPreExecute() {
                            dialog = new LoadingDialog(AddDeiceHomeActivity.this);
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            Boolean result;
                            if (LoginManager.getInstance().removeDevice(device)) {
                                result = true;
                            } else {
                                // The code is read here on the worker thread, and its message is
                                // looked up later in onPostExecute.
                                errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                                result = false;
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            dialog.dismiss();
                            // On failure the screen stays open and shows the error as a toast.
                            if (!result) {
                                String error = ErrorCodeManager.getInstance().getErrorMessage(errorCode);
                                CustomToast.makeText(AddDeiceHomeActivity.this, error).show();
                            } else {
                                EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceKey()));
                                onBackPressed();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    LocalDeviceManager2.getInstance().deleteDevice(deviceDbId);
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceKey()));
                    onBackPressed();
                }
            }
        };
        View moreView = LayoutInflater.from(this).inflate(R.layout.device_more_layout, null);
        final View remoteConfigLayout = moreView.findViewById(R.id.remote_config_layout);
        final View remoteControlLayout = moreView.findViewById(R.id.remote_control_layout);
        final View deleteButton = moreView.findViewById(R.id.delete_btn);
        moreMaskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        View moreCancel = moreView.findViewById(R.id.more_cancel);
        TextView remoteConfigText = (TextView) moreView.findViewById(R.id.remote_config_text);
        // Below API 17, remote config is disabled and its label gets a not-supported suffix. Its
        // click handler also returns early, before the dismiss is posted, so the sheet stays open.
        if (Build.VERSION.SDK_INT < 17) {
            moreView.findViewById(R.id.remote_config_text).setEnabled(false);
            moreView.findViewById(R.id.more_web_tag).setEnabled(false);
            remoteConfigText.setText(getString(R.string.kRemoteConfig) + "("
                    + getString(R.string.kSystemVersionNotSupport) + ")");
        }
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == remoteConfigLayout) {
                    if (Build.VERSION.SDK_INT < 17) {
                        return;
                    }
                    // ConnectDeviceTask mode 1 leads to local device config and mode 2 to remote
                    // control, each only after a successful login.
                    new ConnectDeviceTask(AddDeiceHomeActivity.this, 1).execute();
                } else if (v == remoteControlLayout) {
                    new ConnectDeviceTask(AddDeiceHomeActivity.this, 2).execute();
                } else if (v == deleteButton && currentDevice != null) {
                    WidgetHelper.createDeleteDialog(deleteListener, AddDeiceHomeActivity.this, currentDevice.getDbId()).show();
                }
                // Every path except the early return above posts the dismiss, including the cancel
                // row, which has no branch of its own.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        moreWindow.dismiss();
                    }
                });
            }
        };
        remoteControlLayout.setOnClickListener(moreClickListener);
        remoteConfigLayout.setOnClickListener(moreClickListener);
        deleteButton.setOnClickListener(moreClickListener);
        moreCancel.setOnClickListener(moreClickListener);
        moreWindow = new PopupWindow(moreView, getResources().getDisplayMetrics().widthPixels, -2, false);
        moreWindow.setFocusable(true);
        moreWindow.setBackgroundDrawable(new BitmapDrawable());
        moreWindow.setOutsideTouchable(true);
        moreWindow.setAnimationStyle(R.style.PopupAnimation);
        moreMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreWindow.dismiss();
            }
        });
        moreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootView.removeView(moreMaskView);
            }
        });
    }

    /**
     * Opens the login screen with the com.videogo.EXTRA_COLSE_SELF extra set to true. The title
     * button uses it when DDNS or Pyronix is picked without a session.
     */
    final void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("com.videogo.EXTRA_COLSE_SELF", true);
        startActivity(intent);
    }

    /**
     * Maps the int held by the DeviceRegisterMode singleton back to its enum. The value is
     * whatever the registration sheet stored last.
     */
    static REG_MODE_TYPE_ENUM getCurrentRegMode() {
        return REG_MODE_TYPE_ENUM.getMode(DeviceRegisterMode.getInstance().getMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVATE_DEVICE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    refreshUi();
                    if (null != data) {
                        // A result without activate_status defaults to 0 and shows the success
                        // toast; any other value shows the already-activated toast.
                        if (data.getIntExtra("activate_status", 0) == 0) {
                            CustomToast.makeText(this, R.string.kActivateSuccessful, 0).show();
                        } else {
                            CustomToast.makeText(this, R.string.kAlreadyActivate, 0).show();
                        }
                    }
                }
                break;
            case LOCAL_DEVICE_CONFIG_REQUEST_CODE:
                // Runs whatever the result code and reloads only the password field from
                // currentDevice.
                passwordEdit.setText(currentDevice.getPassword());
                break;
            case ALARM_OUTPUT_REQUEST_CODE:
                alarmOutputOpened = false;
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the device accepts a login before opening a remote screen. It logs in, logs out
     * at once, and then starts LocalDeviceConfigActivity for result in mode 1 or
     * RemoteControlActivity otherwise. On failure, onPostExecute picks a message from the last
     * error code.
     */
    final class ConnectDeviceTask extends AsyncTask<Void, Void, Boolean> {
        private final int mode;
        private Context context;
        private boolean hikOnlineResult;
        private int errorCode;
        private LocalDevice device;
        private Dialog dialog;
        private boolean result;

        ConnectDeviceTask(Context context, int mode) {
            this.context = context;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            dialog = new LoadingDialog(context);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The static device is read when the task runs, not when it is created.
            device = AddDeiceHomeActivity.currentDevice;
            result = LoginManager.getInstance().login(device);
            if (result) {
                LoginManager.getInstance().logout(device);
                if (mode == 1) {
                    // 远程配置
                    Intent intent = new Intent();
                    intent.setClass(AddDeiceHomeActivity.this, LocalDeviceConfigActivity.class);
                    AddDeiceHomeActivity.this.startActivityForResult(intent, LOCAL_DEVICE_CONFIG_REQUEST_CODE);
                } else {
                    // 远程遥控
                    final Intent intent = new Intent();
                    intent.setClass(AddDeiceHomeActivity.this, RemoteControlActivity.class);
                    startActivity(intent);
                }
                return result;
            }
            errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
            // Only error code 96 triggers the online status lookup. Its result, together with the
            // device's hikOnlineStatus, decides what onPostExecute shows.
            if (96 == errorCode) {
                hikOnlineResult = HikOnlineBusiness.getInstance().checkDeviceStatus(device);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();

            // The field set in doInBackground is read here instead of the parameter; on both
            // return paths the two hold the same value.
            if (!this.result) {
                // Error 250 opens the activation dialog. Error 96 with a successful status check
                // shows the check-device panel: NOT_IN_CURRENT_AREA sets its text, UN_EXIST leaves
                // the text as it was, and other statuses also show the error info. Any other
                // failure shows the error info only.
                if (250 == errorCode) {
                    ActivateDeviceDialogBuilder.create(AddDeiceHomeActivity.this).show();
                } else if (96 == errorCode && hikOnlineResult) {
                    checkDeviceInfoLayout.setVisibility(View.VISIBLE);
                    switch (device.hikOnlineStatus) {
                        case NOT_IN_CURRENT_AREA:
                            checkDeviceText.setText(R.string.kAreaNotCompare);
                            break;
                        case UN_EXIST:
                            break;
                        default:
                            WidgetHelper.showErrorInfo(context, errorCode);
                            break;
                    }
                    hikOnlineResult = false;
                } else {
                    WidgetHelper.showErrorInfo(context, errorCode);
                }
            }
        }
    }

    /**
     * Adds the device to LocalDeviceManager on a worker thread. It then opens AlarmOutputActivity
     * for result when the device reports at least one alarm output; zero outputs give a toast
     * instead.
     */
    final class AlarmOutputTask extends AsyncTask<Void, Void, Boolean> {
        private final LocalDevice device;
        private Context context;
        private Dialog dialog;
        private int errorCode;

        AlarmOutputTask(Context context, LocalDevice device2) {
            this.context = context;
            this.device = device2;
        }

        @Override
        protected void onPreExecute() {

            dialog = new LoadingDialog(context);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            if (device instanceof LocalDevice) {
                final LocalDevice localDevice = device;
                final boolean addResult = LocalDeviceManager.getInstance().addLocalDevice(localDevice);
                if (addResult) {
                    result = true;
                } else {
                    errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            if (result) {
                if (device.alarmOutputCount > 0) {
                    // The screen starts through the passed context, which is this activity, so
                    // result code 3 comes back to onActivityResult. The db id is passed as
                    // device_db_id.
                    final Intent intent = new Intent();
                    intent.setClass(context, AlarmOutputActivity.class);
                    intent.putExtra("device_db_id", device.getDbId());
                    ((Activity) context).startActivityForResult(intent, ALARM_OUTPUT_REQUEST_CODE);
                    // The transition follows the app's slide-animation setting.
                    if (CustomApplication.getInstance().settings.isSlideAnimation()) {
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        ((Activity) context).overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
                    }
                    alarmOutputOpened = true;
                } else {
                    Utils.showToast(context, context.getResources().getString(R.string.kZeroAlarmOutput));
                }
            } else {
                // The failure text has the form name: [message]. For example, a device named Lobby
                // gives Lobby: [ followed by the error message and ].
                final StringBuffer errorMsg = new StringBuffer();
                final String error = ErrorCodeManager.getInstance().getErrorMessage(errorCode);
                errorMsg.append(device.getName()).append(":").append(" [").append(error)
                        .append("]");
                Utils.showToast(context, errorMsg.toString());
            }
        }
    }

    /**
     * Toggles every input together, but under Wi-Fi config the arrow stays hidden whatever enable
     * is. Under SADP the type and channel rows are GONE, and address and port stay disabled even
     * when enable is true. Otherwise the channel count row shows only while the stored mode is
     * IP/domain.
     */
    private void setInputsEnabled(boolean enable) {
        deviceNameEdit.setEnabled(enable);
        regTypeText.setEnabled(enable);
        ipDomainAddressEdit.setEnabled(enable);
        serNoEdit.setEnabled(enable);
        ipDomainPortEdit.setEnabled(enable);
        usernameEdit.setEnabled(enable);
        passwordEdit.setEnabled(enable);
        mDeviceEncryptionPwdEdt.setEnabled(enable);
        if (fromWifiConfig) {
            regTypeArrow.setVisibility(View.INVISIBLE);
        } else {
            regTypeArrow.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
        if (fromSadp) {
            regTypeRow.setVisibility(View.GONE);
            channelCountRow.setVisibility(View.GONE);
            ipDomainAddressEdit.setEnabled(false);
            ipDomainPortEdit.setEnabled(false);
        } else {
            regTypeRow.setVisibility(View.VISIBLE);
            if (getCurrentRegMode() == REG_MODE_TYPE_ENUM.IP_DOMAIN) {
                channelCountRow.setVisibility(View.VISIBLE);
            } else {
                channelCountRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides storing the mode, it hides any check-device panel left by an earlier failed connect
     * whenever the state changes.
     */
    private void setEditMode(int editMode) {
        this.editMode = editMode;
        checkDeviceInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Checks saved settings by logging out and in again on a worker thread; on success the session
     * is saved and then cleared. A new device that LocalDeviceManager2 does not contain fails at
     * once without a login, leaving error code 0.
     */
    final class SaveDeviceTask extends AsyncTask<Void, Void, Boolean> {
        private Context context;
        private boolean isNewDevice;
        private boolean hikOnlineResult;
        private int errorCode;
        private LocalDevice device;
        private Dialog dialog;

        SaveDeviceTask(Context context, LocalDevice device, boolean isNewDevice) {
            this.context = context;
            this.device = device;
            this.isNewDevice = isNewDevice;
        }

        @Override
        protected void onPreExecute() {
            dialog = new LoadingDialog(context);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            if (this.isNewDevice && !LocalDeviceManager2.getInstance().containsDevice(device)) {
                result = false;
            } else {
                // Logout comes first, so the login does not start from a session opened before the
                // edit.
                LoginManager.getInstance().logout(device);
                result = LoginManager.getInstance().login(device);
                if (result) {
                    LoginManager.getInstance().saveSession(device);
                    LoginManager.getInstance().clearSession(device);
                } else {
                    errorCode = ErrorCodeManager.getInstance().getLastErrorCode();
                    if (96 == errorCode) {
                        hikOnlineResult = HikOnlineBusiness.getInstance().checkDeviceStatus(device);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            // Whatever the outcome, the screen goes back to the read-only view (editMode 0,
            // actionType 1) before any message appears.
            setEditMode(0);
            actionType = 1;
            refreshUi();
            if (result) {
                // A successful login with user admin and password 12345 also shows the
                // default-password warning.
                if ("admin".equals(device.getUserName()) && "12345".equals(device.getPassword())) {
                    WidgetHelper.showWarning(AddDeiceHomeActivity.this, getString(R.string.kDefaultPasswordWarning));
                }
            } else {
                if (250 == errorCode) {
                    ActivateDeviceDialogBuilder.create(AddDeiceHomeActivity.this).show();
                } else if (96 == errorCode && hikOnlineResult) {
                    checkDeviceInfoLayout.setVisibility(View.VISIBLE);
                    switch (device.hikOnlineStatus) {
                        case NOT_IN_CURRENT_AREA:
                            checkDeviceText.setText(R.string.kAreaNotCompare);
                            break;
                        case UN_EXIST:
                            break;
                        default:
                            WidgetHelper.showErrorInfo(context, errorCode);
                            break;
                    }
                    hikOnlineResult = false;
                } else {
                    WidgetHelper.showErrorInfo(context, errorCode);
                }
            }

            // The db id is stored as a string, so id 42 becomes "42", then the channel list
            // refresh is posted.
            LocalInfoManager.getInstance().scrollToDeviceId = device.getDbId() + "";
            EventBus.getDefault().post(new RefreshChannelListViewEvent());

            // A SADP flow ends here with device_add_status 0, whether or not the login succeeded.
            if (fromSadp) {
                fromSadp = false;
                Intent intent = new Intent();
                intent.putExtra("device_add_status", 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Renders the state chosen by actionType, and the save state also performs the save. The live
     * view and alarm rows are hidden first; in read-only states, updateActivationStatus shows the
     * live view row again.
     */
    final void refreshUi() {
        if (currentDevice == null) {
            finish();
            return;
        }
        startLiveLayout.setVisibility(View.GONE);
        alarmSwitchRow.setVisibility(View.GONE);
        switch (actionType) {
            // Add state: editable fields with defaults, the add-device title and a clickable
            // registration type.
            case 0: {
                setEditMode(1);
                String defaultName = "";
                // Picks the first free name of the form new_device string, a space, then
                // formatNumber(n) for n = 1, 2 and so on. With N stored devices it tries N+1
                // numbers, so one is free when the list holds exactly those N. For example, if two
                // devices use the names for 1 and 2, n = 3 is chosen. defaultName stays empty only
                // if every candidate is taken.
                for (int i = 0; i < LocalDeviceManager2.getInstance().getDeviceCount() + 1; i++) {
                    String name = getString(R.string.new_device) + " " + StringUtil.formatNumber(i + 1);
                    boolean nameExist = false;
                    for (LocalDevice existDevice : LocalDeviceManager2.getInstance().getDeviceList()) {
                        if (name.equals(existDevice.getName())) {
                            nameExist = true;
                            break;
                        }
                    }
                    if (!nameExist) {
                        defaultName = name;
                        break;
                    }
                }
                deviceNameEdit.setText(defaultName);
                int regMode = DeviceRegisterMode.getInstance().getMode();
                ipDomainAddressEdit.setText("");
                // The serial is kept only when currentDevice is DDNS, so a serial prefilled from
                // the intent survives for DDNS.
                if (currentDevice.regMode != DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
                    serNoEdit.setText("");
                }
                // Defaults for a new device: port 8000, channel count 1 and empty credentials.
                ipDomainPortEdit.setText("8000");
                usernameEdit.setText("");
                passwordEdit.setText("");
                channelCountEdit.setText("1");
                // SADP supplies the address and port, uses the address as the default name, and
                // forces the IP/domain layout. Otherwise the stored registration mode chooses the
                // layout.
                if (fromSadp) {
                    deviceNameEdit.setText(String.valueOf(currentDevice.ipDomainAddress));
                    ipDomainAddressEdit.setText(currentDevice.ipDomainAddress);
                    ipDomainPortEdit.setText(String.valueOf(currentDevice.port));
                    applyRegModeLayout(REG_MODE_TYPE_ENUM.IP_DOMAIN);
                } else {
                    applyRegModeLayout(REG_MODE_TYPE_ENUM.getMode(regMode));
                }
                setInputsEnabled(true);
                updateActivationStatus();
                regTypeLayout.setClickable(true);
                updateTitleButton();
                break;
            }
            // View state: fields are loaded from currentDevice and then locked.
            case 1: {
                setEditMode(0);
                LocalDevice localDevice = currentDevice;
                if (localDevice == null) {
                    finish();
                } else {
                    String devName = localDevice.getName();
                    DeviceConstant.REG_MODE_TYPE_ENUM regType = localDevice.regMode;
                    String ipDomainAddress = localDevice.ipDomainAddress;
                    String serialNum = localDevice.serialNo;
                    int ipDomainPort = localDevice.port;
                    String username = localDevice.getUserName();
                    String password = localDevice.getPassword();
                    int channelCount = localDevice.getChannelList().size();

                    deviceNameEdit.setText(devName);
                    ipDomainAddressEdit.setText(ipDomainAddress);
                    // For DDNS the serial field is not overwritten by the stored serial.
                    if (regType != DeviceConstant.REG_MODE_TYPE_ENUM.DDNS)
                        serNoEdit.setText(serialNum);
                    ipDomainPortEdit.setText(String.valueOf(ipDomainPort));
                    usernameEdit.setText(username);
                    passwordEdit.setText(password);
                    channelCountEdit.setText(String.valueOf(channelCount));

                    //设置设备秘钥显示
                    if (!TextUtils.isEmpty(localDevice.encryptionPassword)) {
                        mDeviceEncryptionPwdEdt.setText(localDevice.encryptionPassword);
                    }

                    applyRegModeLayout(regType);
                }

                setInputsEnabled(false);
                updateActivationStatus();
                regTypeLayout.setClickable(false);
                updateTitleButton();
                // Forced visible after setInputsEnabled, which may have hidden it.
                channelCountRow.setVisibility(View.VISIBLE);
                break;
            }
            // Edit state keeps the values on screen and unlocks them, but the registration type
            // stays fixed and the channel count is hidden.
            case 2:
                setEditMode(1);
                setInputsEnabled(true);
                updateActivationStatus();
                regTypeLayout.setClickable(false);
                updateTitleButton();
                channelCountRow.setVisibility(View.GONE);
                break;
            // Save state, reached from the title button while an IP/domain device is being edited.
            // It reads the fields, stores them, then starts SaveDeviceTask.
            case 3: {
                hideInputMethod();
                // A new LocalDevice is built from the fields instead of editing currentDevice,
                // which changes only after saveDevice succeeds.
                LocalDevice device = new LocalDevice();
                String deviceName = deviceNameEdit.getText().toString();
                REG_MODE_TYPE_ENUM regType = parseRegMode(regTypeText.getText().toString());
                String ipDomainAddr = ipDomainAddressEdit.getText().toString().trim();
                String serNum = serNoEdit.getText().toString().trim();
                int ipDomainPort = 0;
                String ipDomainPortStr = ipDomainPortEdit.getText().toString();
                // An empty port becomes 0; while typing, the port watcher keeps a parsed port
                // within 1..65535.
                if (!TextUtils.isEmpty(ipDomainPortStr)) {
                    ipDomainPort = Integer.valueOf(ipDomainPortStr);
                }
                String username = usernameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String encryPwd = mDeviceEncryptionPwdEdt.getText().toString();
                device.setName(deviceName);
                device.regMode = regType;
                device.ipDomainAddress = ipDomainAddr;
                device.serialNo = serNum;
                device.port = ipDomainPort;
                // serverPort is set to 7071 and loginStatus to 0 on every save from this screen.
                device.serverPort = 7071;
                device.setUserName(username);
                device.setPassword(password);
                device.encryptionPassword = encryPwd;
                device.loginStatus = 0;
                boolean isNewDevice;
                // A db id of 0 marks a device that was never saved; otherwise the existing id is
                // copied onto the new object.
                if (0L == currentDevice.getDbId()) {
                    isNewDevice = true;
                } else {
                    isNewDevice = false;
                    device.setDbId(currentDevice.getDbId());
                }
                final boolean result = LocalDeviceManager2.getInstance().saveDevice(device, isNewDevice);
                if (result) {
                    if (fromWifiConfig) {
                        fromWifiConfig = false;
                    }
                    // This must be computed before the name is copied into currentDevice, where
                    // the comparison would always be equal.
                    boolean nameChanged = !device.getName().equals(currentDevice.getName());
                    currentDevice.setDbId(device.getDbId());
                    currentDevice.setName(device.getName());
                    currentDevice.regMode = device.regMode;
                    currentDevice.ipDomainAddress = device.ipDomainAddress;
                    currentDevice.serialNo = device.serialNo;
                    currentDevice.deviceKey = device.deviceKey;
                    currentDevice.port = device.port;
                    currentDevice.serverPort = device.serverPort;
                    currentDevice.setUserName(device.getUserName());
                    currentDevice.setPassword(device.getPassword());
                    currentDevice.encryptionPassword = device.encryptionPassword;
                    // currentDevice, now holding the edited values, goes to the save task, which
                    // reconnects and returns the screen to the view state.
                    LocalDeviceManager2.getInstance().updateDevice(currentDevice, nameChanged);
                    new SaveDeviceTask(AddDeiceHomeActivity.this, currentDevice, isNewDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // When the save fails, the screen stays in its current state and shows the
                    // error for the last code.
                    WidgetHelper.showErrorInfo(AddDeiceHomeActivity.this, ErrorCodeManager.getInstance().getLastErrorCode());
                }
                break;
            }
            default:
        }
    }

    /**
     * Only in read-only mode: activateStatus -1 and 1 label the button for live view, and 0 labels
     * it Activate with the title colour and a not-activated note. For status 1, level 0 from the
     * password check shows Danger, level 1 shows Weak, and any other level hides the note. In edit
     * mode the button, alarm row and note are hidden, and other status values leave the views
     * unchanged.
     */
    private void updateActivationStatus() {
        if (editMode == 0) {
            startLiveLayout.setVisibility(View.VISIBLE);
            switch (currentDevice.activateStatus) {
                case -1:
                    startLiveButton.setText(R.string.kStartLiveView);
                    startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));
                    infoLayout.setVisibility(View.GONE);
                    break;

                case 0:
                    startLiveButton.setText(R.string.kActivate);
                    startLiveButton.setTextColor(getResources().getColor(R.color.bg_title_color));
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText1.setVisibility(View.VISIBLE);
                    infoText1.setText(R.string.kNotActivate);
                    infoText2.setVisibility(View.GONE);
                    break;

                case 1:
                    startLiveButton.setText(R.string.kStartLiveView);
                    startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));
                    // The second argument is the fixed user name admin, not the device's own user
                    // name.
                    int passwordLevel = MobileUtility.getInstance().checkPasswordLevel(currentDevice.getPassword(), "admin");
                    if (0 == passwordLevel) {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoText1.setVisibility(View.VISIBLE);

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(getResources().getString(R.string.kPasswordLevel));
                        stringBuilder.append(":");
                        infoText1.setText(stringBuilder.toString());

                        infoText2.setVisibility(View.VISIBLE);
                        infoText2.setText(R.string.kDanger);
                    } else if (1 == passwordLevel) {
                        infoLayout.setVisibility(View.VISIBLE);
                        infoText1.setVisibility(View.VISIBLE);

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(getResources().getString(R.string.kPasswordLevel));
                        stringBuilder.append(":");
                        infoText1.setText(stringBuilder.toString());

                        infoText2.setVisibility(View.VISIBLE);
                        infoText2.setText(R.string.kWeak);
                    } else {
                        infoLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        } else {
            startLiveLayout.setVisibility(View.GONE);
            alarmSwitchRow.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The title follows actionType, and state 3 shows the same device-info title as state 1. The
     * right button's icon follows editMode: the edit icon in view mode, the save icon in edit
     * mode. Values outside these cases leave the previous title or icon.
     */
    private void updateTitleButton() {
        switch (actionType) {
            case 0:
                titleBar.setTitle(R.string.auto_wifi_title_add_device);
                break;
            case 1:
            case 3:
                titleBar.setTitle(R.string.kDeviceInfo);
                break;
            case 2:
                titleBar.setTitle(R.string.kEditDevice);
                break;
        }
        switch (editMode) {
            case 0:
                titleButton.setBackgroundResource(R.drawable.device_edit_s);
                break;
            case 1:
                titleButton.setBackgroundResource(R.drawable.device_save_s);
                break;
        }
    }

    /**
     * Lets a view be added to another parent later; it does nothing when the view has no parent.
     */
    private static void detachFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);
    }

    /**
     * Shows the rows for a registration mode and sets the serial field's input rules. For example,
     * DDNS and IP/domain take digits only, up to 9.
     */
    void applyRegModeLayout(REG_MODE_TYPE_ENUM mode) {
        // Each call sets every row's visibility again. The last statement updates regTypeText,
        // which parseRegMode and the reg-type click listener read back.
        switch (mode) {
            case DDNS:
                serNoMarkerRow.setVisibility(View.VISIBLE);
                mDeviceeditDevicenameRow.setVisibility(View.GONE);
                mDeviceeditUsernameRow.setVisibility(View.GONE);
                mDeviceeditPasswordRow.setVisibility(View.GONE);
                channelCountRow.setVisibility(View.GONE);
                ipDomainAddressRow.setVisibility(View.GONE);
                ipDomainPortRow.setVisibility(View.GONE);
                mDeviceEncryptionPwdRow.setVisibility(View.GONE);
                serNoEdit.setHint("");
                serNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // setFilters replaces the earlier filter on the field, while
                // addTextChangedListener adds a watcher alongside any already attached.
                serNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                serNoEdit.addTextChangedListener(new LengthLimitWatcher(128, serNoEdit));
                break;
            case IP_DOMAIN:
                serNoMarkerRow.setVisibility(View.GONE);
                mDeviceeditDevicenameRow.setVisibility(View.VISIBLE);
                mDeviceeditUsernameRow.setVisibility(View.VISIBLE);
                mDeviceeditPasswordRow.setVisibility(View.VISIBLE);
                channelCountRow.setVisibility(View.VISIBLE);
                ipDomainAddressRow.setVisibility(View.VISIBLE);
                ipDomainPortRow.setVisibility(View.VISIBLE);
                mDeviceEncryptionPwdRow.setVisibility(View.VISIBLE);
                // The encryption row ends up visible only when currentDevice has an encryption
                // password; this overrides the VISIBLE set just before.
                if (!TextUtils.isEmpty(currentDevice.encryptionPassword)) {
                    mDeviceEncryptionPwdRow.setVisibility(View.VISIBLE);
                } else {
                    mDeviceEncryptionPwdRow.setVisibility(View.GONE);
                }
                deviceNameEdit.setHint("");
                serNoEdit.setHint("");
                serNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                serNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                serNoEdit.addTextChangedListener(new LengthLimitWatcher(128, serNoEdit));
                break;
            case PRYNOX:
                serNoMarkerRow.setVisibility(View.VISIBLE);
                mDeviceeditDevicenameRow.setVisibility(View.VISIBLE);
                mDeviceeditUsernameRow.setVisibility(View.GONE);
                mDeviceeditPasswordRow.setVisibility(View.GONE);
                channelCountRow.setVisibility(View.GONE);
                ipDomainAddressRow.setVisibility(View.GONE);
                ipDomainPortRow.setVisibility(View.GONE);
                mDeviceEncryptionPwdRow.setVisibility(View.GONE);
                deviceNameEdit.setHint(R.string.pyro_adddevice_two_hint);
                serNoEdit.setHint(R.string.pyro_adddevice_hint);
                // Pyronix codes are plain text of at most 8 characters.
                serNoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                serNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                // Inserts a dash after the third character. count holds the length seen at the end
                // of the previous call, so when text of 4 characters gets a fifth, ABCD then E, it
                // becomes ABC-DE if no dash is present yet. The insert calls this method again
                // with count still 4; that call sees the dash and changes nothing.
                serNoEdit.addTextChangedListener(new TextWatcher() {
                    String colonStr = "-";
                    int count = 0;

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A space, or a previous length above 8, removes this watcher and empties
                        // the field, so later input gets no dash.
                        if (s.toString().contains(" ") || count > 8) {
                            serNoEdit.removeTextChangedListener(this);
                            s.delete(s.length() - 1, s.length());
                            s.clear();
                        }
                        if (count == 4) {
                            if (!s.toString().contains(colonStr)) {
                                s.insert(3, colonStr);
                                serNoEdit.setSelection(serNoEdit.length());
                            }
                        }
                        // Remembered for the next call, which uses it to decide on the dash.
                        count = s.toString().length();
                    }
                });
                break;
            default:
                break;
        }
        regTypeText.setText(mode.getModeStr());
    }

    /**
     * Searches modeTypes for a matching display string and returns the first match. Text that
     * matches none of them throws RuntimeException.
     */
    static REG_MODE_TYPE_ENUM parseRegMode(String modeStr) {
        for (REG_MODE_TYPE_ENUM type : modeTypes) {
            if (type.getModeStr().equals(modeStr)) {
                return type;
            }
        }
        throw new RuntimeException("注册类型不正确");
    }

    static {
        // IPSERVER is recognised by parseRegMode, but applyRegModeLayout has no case for it and
        // then only sets the label.
        modeTypes = new REG_MODE_TYPE_ENUM[]{
                REG_MODE_TYPE_ENUM.DDNS,
                REG_MODE_TYPE_ENUM.IP_DOMAIN,
                REG_MODE_TYPE_ENUM.IPSERVER,
                REG_MODE_TYPE_ENUM.PRYNOX
        };
    }

    /**
     * Must be called before this screen starts, because refreshUi finishes at once when
     * currentDevice is null.
     */
    public static void setCurrentDevice(LocalDevice result) {
        currentDevice = result;
    }

    /**
     * Returns the shared instance, including any edits copied into it after a successful save.
     */
    public static LocalDevice getCurrentDevice() {
        return currentDevice;
    }


}
