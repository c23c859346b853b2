/*
 * Shows a device's domain and port mapping settings together with its login name and password,
 * lets the user edit them, saves them through the device service and then checks them with a test
 * login. onCreate loads the device by the id extra, fills the form from its hiddnsInfo and stored
 * account, and starts in view mode. The title bar's right button switches to edit mode on the
 * first press and saves on the next. A save validates the input and calls setHiddnsConfig. On
 * success it copies the new values into the cached device and runs DeviceLoginTask. That task
 * records the credentials and online state, returns the form to view mode and posts an event for
 * the device list.
 */
package com.hikvision.hikconnect.devicelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.mcu.iVMS.ui.control.util.WidgetHelper;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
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

import unnamed.DeviceAccountManager;
import unnamed.DeviceInfoManager;
import unnamed.ErrorCodeManager;
import unnamed.LoginManager;

public class DevicePortInfoActivity extends RootActivity
{
  /**
   * Device id from the intent extra; validateInput also uses it to let a domain equal to the id
   * skip the lowercase-first rule.
   */
  String deviceId;
  /**
   * Cached device entry whose hiddnsInfo fills the form and is written back after a successful
   * save.
   */
  DeviceInfoEx deviceInfo;

  @Bind(R.id.domain_name_edt)
  EditText mDomainNameEdt;

  @Bind(R.id.http_port_edt)
  EditText mHttpPortEdt;

  @Bind(R.id.http_port_line)
  View mHttpPortLine;

  @Bind(R.id.http_port_tb)
  View mHttpPortTb;

  @Bind(R.id.mapping_select_arrow)
  View mMappingSelectArrow;

  @Bind(R.id.mapping_select_tv)
  TextView mMappingSelectTv;

  @Bind(R.id.password_edt)
  EditText mPasswordEdt;

  @Bind(R.id.serpver_port_line)
  View mSerpverPortLine;

  @Bind(R.id.server_port_edt)
  EditText mServerPortEdt;

  @Bind(R.id.server_port_tb)
  View mServerPortTb;

  @Bind(R.id.title_bar)
  TitleBar mTitleBar;

  @Bind(R.id.username_edt)
  EditText mUsernameEdt;
  /**
   * 0 matches the self_mapping dialog entry and 1 the hand_mapping entry; only mode 1 enables the
   * port fields and makes validateInput check them.
   */
  int mappingMode;
  /**
   * 0 shows the form read-only; any other value makes it editable and turns the right button into
   * save.
   */
  int editMode = 0;
  private Button editButton;
  private String logTag = DevicePortInfoActivity.class.getName();

  // Returns the message for the first invalid field, or "" when the input is valid
  static String validateInput(DevicePortInfoActivity paramActivity, int paramMode, String paramDomain, String paramServerPort, String paramHttpPort, String paramUsername, String paramPassword)
  {
    // i holds a string resource id, and 0 means no error so far. Checks run in order: domain, then
    // ports in mode 1, then username, then password. The first failure is returned.
    int i = 0;
    if (TextUtils.isEmpty(paramDomain))
    {
      i = R.string.domain_port_error1;
    }
    else if ((paramDomain.length() >= 6) && (paramDomain.length() <= 32))
    {
      // A domain of 6 to 32 characters must not end with '-' and must start with a lowercase
      // letter unless it equals the device id. For example, "cam-1" (5 characters) gives error4,
      // "Cam123" gives error3 and "cam123-" gives error2.
      if (String.valueOf(paramDomain.charAt(paramDomain.length() - 1)).equals("-"))
        i = R.string.domain_port_error2;
      else if ((!Character.isLowerCase(paramDomain.charAt(0))) && (!paramDomain.equals(paramActivity.deviceId)))
        i = R.string.domain_port_error3;
    }
    else
    {
      i = R.string.domain_port_error4;
    }
    if (i > 0)
      return paramActivity.getResources().getString(i);
    // Ports are checked only in mode 1. The server port must be above 2000 and the HTTP port above
    // 0, so a server port of 2000 is rejected and 2001 accepted.
    if (paramMode == 1)
    {
      if (TextUtils.isEmpty(paramServerPort))
        i = R.string.server_port_error1;
      else if (Integer.parseInt(paramServerPort) <= 2000)
        i = R.string.kErrorSADPDevicePortRange;
      if (i > 0)
        return paramActivity.getResources().getString(i);
      if (TextUtils.isEmpty(paramHttpPort))
        i = R.string.http_port_error1;
      else if (Integer.parseInt(paramHttpPort) <= 0)
        i = R.string.kErrorDevicePortRange;
      if (i > 0)
        return paramActivity.getResources().getString(i);
    }
    // Username and password are required in every mode. The caller trims the password, so a
    // password of only spaces counts as empty.
    if (TextUtils.isEmpty(paramUsername))
      i = R.string.register_user_name_is_null;
    if (i > 0)
      return paramActivity.getResources().getString(i);
    if (TextUtils.isEmpty(paramPassword))
      i = R.string.password_is_null;
    return i > 0 ? paramActivity.getResources().getString(i) : "";
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.device_portinfo_layout);
    // Runs the generated binder, so every @Bind field is set before the code below uses it and
    // mapping_select_tv is wired to onClick.
    ButterKnife.bind(this);
    this.deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    this.deviceInfo = DeviceInfoManager.getInstance().getDevice(this.deviceId);
    this.mTitleBar.setTitle(getResources().getString(R.string.device_portinfo));
    this.mTitleBar.addDefaultBackButton();
    // The button reference is kept so setEditMode can swap between its edit and save icons.
    this.editButton = this.mTitleBar.addRightButton(R.drawable.device_edit_s, 0, new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        // In view mode the first press only enables editing; nothing is saved.
        if (DevicePortInfoActivity.this.editMode == 0)
        {
          DevicePortInfoActivity.this.setEditMode(1);
          return;
        }
        // The raw port strings are kept final because onNext parses them again after the request
        // returns.
        final String str1 = DevicePortInfoActivity.this.mDomainNameEdt.getText().toString();
        final String str2 = DevicePortInfoActivity.this.mServerPortEdt.getText().toString();
        final String str3 = DevicePortInfoActivity.this.mHttpPortEdt.getText().toString();
        String str4 = DevicePortInfoActivity.this.mPasswordEdt.getText().toString().trim();
        String str5 = DevicePortInfoActivity.this.mUsernameEdt.getText().toString();
        String str6 = DevicePortInfoActivity.validateInput(DevicePortInfoActivity.this, DevicePortInfoActivity.this.mappingMode, str1, str2, str3, str5, str4);
        // A non-empty message means a field failed; it is shown as a toast and the save stops.
        if (!TextUtils.isEmpty(str6))
        {
          DevicePortInfoActivity.this.showToast(str6);
          return;
        }
        IDeviceBiz localIDeviceBiz = BizFactory.create(IDeviceBiz.class);
        // The waiting dialog is closed in onError or onNext, and DeviceLoginTask then shows its
        // own.
        DevicePortInfoActivity.this.showWaitingDialog();
        // Empty port fields are sent as 0. This happens in mode 0 when the device has no stored
        // port, because setMappingMode leaves those fields blank.
        Observable localObservable = localIDeviceBiz.setHiddnsConfig(DevicePortInfoActivity.this.deviceId, str1, DevicePortInfoActivity.this.mappingMode, "".equals(str2) ? 0 : Integer.parseInt(str2), "".equals(str3) ? 0 : Integer.parseInt(str3)).compose(Utils.schedulerTransformer());
        localObservable.subscribe(new Subscriber()
        {
          @Override
          public final void onCompleted()
          {
          }

          @Override
          public final void onError(Throwable paramAnonymous2Throwable)
          {
            DevicePortInfoActivity.this.dismissWaitingDialog();
            VideoGoNetSDKException localVideoGoNetSDKException = (VideoGoNetSDKException)paramAnonymous2Throwable;
            // Three specific service error codes each get their own message; any other code is
            // shown inside the generic modify-failure message.
            if (localVideoGoNetSDKException.getErrorCode() == 102025)
            {
              DevicePortInfoActivity.this.showToast(R.string.device_domain_repeat);
            }
            else if (localVideoGoNetSDKException.getErrorCode() == 102000)
            {
              DevicePortInfoActivity.this.showToast(R.string.device_not_exit);
            }
            else if (localVideoGoNetSDKException.getErrorCode() == 99994)
            {
              DevicePortInfoActivity.this.showToast(R.string.hiddns_parameter_error);
            }
            else
            {
              DevicePortInfoActivity.this.showToast(R.string.detail_modify_fail, localVideoGoNetSDKException.getErrorCode());
            }
          }

          @Override
          public final void onNext(Object paramAnonymous2Object)
          {
            DevicePortInfoActivity.this.dismissWaitingDialog();
            // The cached device changes only after the service accepts the request. Mode 1 writes
            // the mapped ports and mode 0 the plain ports, so each mode keeps its own pair, and
            // switching modes in setMappingMode shows that mode's earlier values.
            DevicePortInfoActivity.this.deviceInfo.hiddnsInfo.mappingMode = DevicePortInfoActivity.this.mappingMode;
            DevicePortInfoActivity.this.deviceInfo.hiddnsInfo.domainName = str1;
            if (DevicePortInfoActivity.this.mappingMode == 1)
            {
              DevicePortInfoActivity.this.deviceInfo.hiddnsInfo.mappedServerPort = Integer.parseInt(str2);
              DevicePortInfoActivity.this.deviceInfo.hiddnsInfo.mappedHttpPort = Integer.parseInt(str3);
            }
            else
            {
              DevicePortInfoActivity.this.deviceInfo.hiddnsInfo.serverPort = "".equals(str2) ? 0 : Integer.parseInt(str2);
              DevicePortInfoActivity.this.deviceInfo.hiddnsInfo.httpPort = "".equals(str3) ? 0 : Integer.parseInt(str3);
            }
            // The login check reads the ports just stored, so it must start after these
            // assignments.
            new DevicePortInfoActivity.DeviceLoginTask(DevicePortInfoActivity.this.deviceInfo).execute(new Void[0]);
          }
        }
        );
      }
    });
    // setMappingMode sets mappingMode again and fills the port fields from the stored pair for the
    // device's mode.
    this.mappingMode = this.deviceInfo.hiddnsInfo.mappingMode;
    this.mDomainNameEdt.setText(this.deviceInfo.hiddnsInfo.domainName);
    setMappingMode(this.deviceInfo.hiddnsInfo.mappingMode);
    this.mUsernameEdt.setText(DeviceAccountManager.getInstance().getUserName(this.deviceId));
    this.mPasswordEdt.setText(DeviceAccountManager.getInstance().getPassword(this.deviceId));
    // Must come after setMappingMode: in mode 1 that call enables the port fields, and view mode
    // disables them again.
    setEditMode(this.editMode);
  }

  /**
   * In edit mode the port fields follow mappingMode, so they become editable only for manual
   * mapping.
   */
  private void setEditMode(int paramInt)
  {
    this.editMode = paramInt;
    if (paramInt == 0)
    {
      this.editButton.setBackgroundResource(R.drawable.device_edit_s);
      this.mTitleBar.setTitle(R.string.device_portinfo);
      this.mDomainNameEdt.setEnabled(false);
      this.mServerPortEdt.setEnabled(false);
      this.mHttpPortEdt.setEnabled(false);
      this.mUsernameEdt.setEnabled(false);
      this.mPasswordEdt.setEnabled(false);
      // An unclickable selector is what keeps the mapping dialog closed in view mode.
      this.mMappingSelectTv.setClickable(false);
      this.mMappingSelectArrow.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.mTitleBar.setTitle(R.string.kEditDevice);
      this.editButton.setBackgroundResource(R.drawable.device_save_s);
      this.mDomainNameEdt.setEnabled(true);
      if (this.mappingMode == 0)
      {
        this.mServerPortEdt.setEnabled(false);
        this.mHttpPortEdt.setEnabled(false);
      }
      else
      {
        this.mServerPortEdt.setEnabled(true);
        this.mHttpPortEdt.setEnabled(true);
      }
      this.mUsernameEdt.setEnabled(true);
      this.mPasswordEdt.setEnabled(true);
      this.mMappingSelectTv.setClickable(true);
      this.mMappingSelectArrow.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The tapped dialog index, 0 or 1, becomes the new mapping mode directly, matching the values
   * mappingMode uses.
   */
  @OnClick(R.id.mapping_select_tv)
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.mapping_select_tv:
      new AlertDialog.Builder(this).setItems(new String[] { getResources().getString(R.string.self_mapping), getResources().getString(R.string.hand_mapping) }, new DialogInterface.OnClickListener()
      {
        @Override
        public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
        {
          DevicePortInfoActivity.this.setMappingMode(paramAnonymousInt);
        }
      }).show();
      break;
    default:
      break;
    }
  }

  /**
   * Applies a mode to the port fields. Mode 0 disables them and shows serverPort and httpPort;
   * mode 1 enables them and shows mappedServerPort and mappedHttpPort. Choosing a mode changes
   * only the form; hiddnsInfo is left alone until a save succeeds.
   */
  public final void setMappingMode(int paramInt)
  {
    this.mappingMode = paramInt;
    if (this.mappingMode == 0)
    {
      this.mServerPortEdt.setEnabled(false);
      this.mHttpPortEdt.setEnabled(false);
      this.mMappingSelectTv.setText(getResources().getString(R.string.self_mapping));
      // In mode 0 a missing port gets no hint, because the fields cannot be edited there.
      if (this.deviceInfo.hiddnsInfo.serverPort == 0)
        this.mServerPortEdt.setHint("");
      if (this.deviceInfo.hiddnsInfo.httpPort == 0)
        this.mHttpPortEdt.setHint("");
      // A stored 0 shows as a blank field: serverPort 8000 shows "8000", while serverPort 0 leaves
      // the field empty.
      this.mServerPortEdt.setText(this.deviceInfo.hiddnsInfo.serverPort == 0 ? "" : "" + this.deviceInfo.hiddnsInfo.serverPort);
      this.mHttpPortEdt.setText(this.deviceInfo.hiddnsInfo.httpPort == 0 ? "" : "" + this.deviceInfo.hiddnsInfo.httpPort);
    }
    else
    {
      this.mServerPortEdt.setEnabled(true);
      this.mHttpPortEdt.setEnabled(true);
      this.mMappingSelectTv.setText(getResources().getString(R.string.hand_mapping));
      // In manual mode an unset mapped port gets a prompt hint, because the user has to fill it in
      // before validateInput accepts the save.
      if (this.deviceInfo.hiddnsInfo.mappedServerPort == 0)
        this.mServerPortEdt.setHint(R.string.please_write);
      if (this.deviceInfo.hiddnsInfo.mappedHttpPort == 0)
        this.mHttpPortEdt.setHint(R.string.please_write);
      this.mServerPortEdt.setText(this.deviceInfo.hiddnsInfo.mappedServerPort == 0 ? "" : "" + this.deviceInfo.hiddnsInfo.mappedServerPort);
      this.mHttpPortEdt.setText(this.deviceInfo.hiddnsInfo.mappedHttpPort == 0 ? "" : "" + this.deviceInfo.hiddnsInfo.mappedHttpPort);
    }
  }

  /**
   * Checks the saved settings with a real login on a background thread and records the outcome on
   * the device.
   */
  final class DeviceLoginTask extends HikAsyncTask
  {
    private String username = null;
    private String password = null;
    private DeviceInfoEx device = null;
    private int errorCode = 0;

    /**
     * Username and password are read from the form here, on the thread that creates the task, so
     * the background step reads no views.
     */
    public DeviceLoginTask(DeviceInfoEx paramDeviceInfoEx)
    {
      this.device = paramDeviceInfoEx;
      this.username = DevicePortInfoActivity.this.mUsernameEdt.getText().toString();
      this.password = DevicePortInfoActivity.this.mPasswordEdt.getText().toString().trim();
    }

    // Tries a login on the port of the current mapping mode to check the new settings
    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      String str = this.device.getDeviceAddress();
      // The port follows the mode just stored: serverPort in mode 0, otherwise mappedServerPort.
      // For example, mode 1 with mappedServerPort 8001 logs in on 8001.
      int i = this.device.hiddnsInfo.mappingMode == 0 ? this.device.hiddnsInfo.serverPort : this.device.hiddnsInfo.mappedServerPort;
      int j = LoginManager.getInstance().login(str, i, this.username, this.password);
      Boolean localBoolean;
      // A login id of 0 or more means success, and the session is logged out right away so the
      // check leaves none open.
      if (j >= 0)
      {
        LoginManager.getInstance().logout(j);
        LogUtil.debugLog(DevicePortInfoActivity.this.logTag, "\u767b\u5f55\u6210\u529f\u3002\u3002\u3002\u3002\u3002loginId\uff1a" + j);
        localBoolean = true;
      }
      else
      {
        // The error code is kept so onPostExecute can show it after the task ends.
        this.errorCode = ErrorCodeManager.getInstance().getLastError();
        localBoolean = false;
      }
      return localBoolean;
    }

    @Override
    protected final void onPreExecute()
    {
      super.onPreExecute();
      DevicePortInfoActivity.this.showWaitingDialog();
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
      Boolean localBoolean = (Boolean)paramObject;
      super.onPostExecute(localBoolean);
      // The credentials are stored on the device even when the login fails, and the online flag
      // records the outcome.
      this.device.setUserName(this.username);
      this.device.setPassword(this.password);
      this.device.setOnline(localBoolean.booleanValue());
      DevicePortInfoActivity.this.dismissWaitingDialog();
      if (localBoolean.booleanValue())
        DevicePortInfoActivity.this.showToast(R.string.param_success);
      else
        WidgetHelper.showErrorInfo(DevicePortInfoActivity.this, this.errorCode);
      // Whatever the outcome, the form returns to view mode and the device list is asked to
      // refresh this device.
      DevicePortInfoActivity.this.setEditMode(0);
      EventBus.getDefault().post(new UpdateLocalDeviceListEvent(DevicePortInfoActivity.this.deviceInfo.getDeviceId()));
    }
  }
}
