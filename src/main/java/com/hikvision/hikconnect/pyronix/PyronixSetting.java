/*
 * Shows a settings screen for one Pyronix device: its name and serial, rows that open editors for
 * name, user code and password, and a title-bar action that deletes the device. onCreate reads the
 * device id from the launching intent, looks up the device record and saved info, fills the views
 * through updateViews, then builds the title bar. onClick starts one editor per row with its own
 * request code. onActivityResult uses that code either to show a returned name or to reload the
 * saved info and refresh the rows. Deletion calls the Pyronix service, and on success it removes
 * the device locally, posts a list refresh event and closes the screen.
 */
package com.hikvision.hikconnect.pyronix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pyronix.bean.PyroSaveInfo;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;

import unnamed.DeviceInfoManager;
import unnamed.ListDialog;

public class PyronixSetting extends BaseActivity
{
    @Bind
    LinearLayout mDeviceInfoLayout;
    @Bind
    TextView     mDeviceName;
    @Bind
    TextView     mDeviceSerialTv;
    @Bind
    TitleBar     mTitleBar;
    @Bind
    View         mUserCodeLayout;
    @Bind
    View         mPasswordLayout;
    /**
     * Null when DeviceInfoManager has no record for deviceId; every read in this class checks for
     * that and falls back to deviceId.
     */
    DeviceInfoEx deviceInfo;
    /**
     * Key for the device lookup, the saved-info lookup and the delete call, and also the text
     * shown as the serial.
     */
    String       deviceId;
    /**
     * When null, the user code and password rows are hidden; it is reloaded whenever an editor
     * returns through the non-name path.
     */
    private PyroSaveInfo saveInfo;

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // setContentView must come before ButterKnife.bind, which finds views in the content view,
        // and bind must come before updateViews, which writes to the bound fields.
        setContentView(R.layout.pyronix_setting);
        ButterKnife.bind(this);
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // the getString call would then throw.
        deviceId = getIntent().getExtras().getString("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceId);
        saveInfo = PyronixUtils.getSaveInfo(deviceId);
        // Runs once the id, record and saved info are loaded, because it reads all three.
        updateViews();

        mTitleBar.setTitle(R.string.setting);
        mTitleBar.addBackButton(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                PyronixSetting.this.finish();
            }
        });
        // Builds a text button that the title bar shows on the right: -2 is WRAP_CONTENT for both
        // sizes, unit 1 makes the size 16dp, and the right padding of 15dp is converted to pixels.
        final TextView local2 = new TextView(this);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        local2.setLayoutParams(params);
        local2.setTextSize(1, 16.0F);
        local2.setTextColor(PyronixSetting.this.getResources().getColorStateList(R.color.next_step_selector));
        local2.setText(R.string.tab_more);
        local2.setPadding(0, 0, Utils.dip2px(PyronixSetting.this, 15.0F), 0);
        this.mTitleBar.addRightView(local2, 0);
        local2.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                // The list has a single entry, so index 0 is the only choice and it means delete.
                ListDialog.show(PyronixSetting.this, new String[]{getString(R.string.device_info_del)}, new ListDialog.ListDialogListener()
                {
                    public final void onClick(int index)
                    {
                        // Asks for confirmation first; only the positive button starts the delete
                        // request.
                        if(index == 0)
                        {
                            final PyronixSetting setting = PyronixSetting.this;
                            AlertDialog mAlertDialog = new AlertDialog.Builder(setting).setMessage(setting.getString(R.string.detail_del_device_btn_tip))
                                                                                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                                                                                                    {
                                                                                                        public final void onClick(DialogInterface paramDialogInterface, int paramInt)
                                                                                                        {
                                                                                                            paramDialogInterface.dismiss();
                                                                                                        }
                                                                                                    }).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener()
                                                                                                    {
                                                                                                        public final void onClick(DialogInterface paramDialogInterface, int paramInt)
                                                                                                        {
                                                                                                            // The loading dialog stays open until the request
                                                                                                            // ends, and both onError and onNext dismiss it.
                                                                                                            setting.showLoadingDialog();
                                                                                                            // Without the device's record the serial stands
                                                                                                            // for its name, as in updateViews.
                                                                                                            Observable localObservable = BizFactory.create(IPyronixBiz.class)
                                                                                                                                                   .deletePyronixDevice(setting.deviceInfo != null ? setting.deviceInfo.getDeviceName() : setting.deviceId, setting.deviceId)
                                                                                                                                                   .compose(Utils.applySchedulers());
                                                                                                            localObservable.subscribe(new Subscriber()
                                                                                                            {
                                                                                                                // Nothing happens on completion; the success steps
                                                                                                                // run in onNext.
                                                                                                                public final void onCompleted()
                                                                                                                {
                                                                                                                }

                                                                                                                // On failure the device is kept locally and the
                                                                                                                // screen stays open, so the user can try again.
                                                                                                                public final void onError(
                                                                                                                        Throwable paramThrowable)
                                                                                                                {
                                                                                                                    setting.dismissWaitDialog();
                                                                                                                    setting.showToast(R.string.operational_fail);
                                                                                                                }

                                                                                                                public final void onNext(
                                                                                                                        Object paramObject)
                                                                                                                {
                                                                                                                    setting.dismissWaitDialog();
                                                                                                                    // The local record is removed before the refresh
                                                                                                                    // event is posted, so listeners that reload the
                                                                                                                    // channel list no longer see the device; finish then
                                                                                                                    // leaves the screen.
                                                                                                                    DeviceInfoManager.getInstance()
                                                                                                                                     .removeDevice(
                                                                                                                                             setting.deviceId);
                                                                                                                    setting.showToast(R.string.detail_del_device_success);
                                                                                                                    EventBus.getDefault()
                                                                                                                            .post(new RefreshChannelListViewEvent());
                                                                                                                    setting.finish();
                                                                                                                }
                                                                                                            });
                                                                                                        }
                                                                                                    }).create();
                            mAlertDialog.show();
                        }

                    }
                });

            }
        });
    }

    private void updateViews()
    {
        // Falls back to the id when no record exists, the same rule used by the delete request and
        // the name editor.
        mDeviceName.setText(deviceInfo != null ? deviceInfo.getDeviceName() : deviceId);

        mDeviceSerialTv.setText(deviceId);

        // Without saved info there is nothing for the user code and password editors to work on,
        // so both rows are hidden.
        if (saveInfo == null)
        {
            mUserCodeLayout.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the binder's debounced listeners for the three rows. Request codes 0, 1 and
     * 2 tell onActivityResult which editor returned.
     */
    @OnClick
    public void onClick(View paramView)
    {
        // Ids other than the three bound rows fall through to default and do nothing.
        switch (paramView.getId())
        {
            default:
                return;
            case R.id.device_info_layout:
                Intent intent2 = new Intent(this, ModifyPyronixName.class);
                // All three editors get the id from the deviceId field, and the name falls back
                // to the id when deviceInfo is null, as in updateViews.
                intent2.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                intent2.putExtra("com.videogo.EXTRA_NAME", deviceInfo != null ? deviceInfo.getDeviceName() : deviceId);
                // Code 0 is the only request whose returned data onActivityResult reads.
                startActivityForResult(intent2, 0);
                return;
            case R.id.user_code_layout:
                Intent intent1 = new Intent(this, ModifyPyronixUserCode.class);
                intent1.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                startActivityForResult(intent1, 1);
                return;
            case R.id.password_layout:
                Intent intent0 = new Intent(this, ModifyPyronixPwd.class);
                intent0.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
                startActivityForResult(intent0, 2);
                return;

        }

    }

    /**
     * The result code is not checked; only the request code and whether data came back decide the
     * branch.
     */
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Example: the name editor returns with code 0 and an intent holding EXTRA_NAME, so only
        // the name text changes. Code 1 or 2, or code 0 with no data, takes the else branch.
        if ((paramInt1 == 0) && (paramIntent != null))
        {
            mDeviceName.setText(paramIntent.getStringExtra("com.videogo.EXTRA_NAME"));
        }
        else
        {
            // Reloads the saved info so that changes stored for this deviceId by the user code or
            // password editors show up in the rows.
            PyroSaveInfo localObservable = PyronixUtils.getSaveInfo(this.deviceId);
            this.saveInfo = localObservable;

            updateViews();
        }
    }
}
