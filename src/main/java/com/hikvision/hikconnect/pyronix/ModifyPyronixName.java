/*
 * Screen for renaming a Pyronix device. It reads the device ID and current name from the launching
 * intent, fills the name field, and hands confirm clicks to a listener that validates and sends
 * the new name. The cached DeviceInfoEx is looked up once here so that the success path can update
 * it in place, and the delete button clears the field.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import unnamed.DeviceInfoManager;

public class ModifyPyronixName extends BaseActivity {
    /**
     * The success handler null-checks this before renaming it.
     */
    DeviceInfoEx deviceInfo;
    String deviceId;
    @Bind(R.id.name_del)
    Button mNameDel;
    @Bind(R.id.name_text)
    EditText mNameText;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    private String deviceName;

    public ModifyPyronixName() {
    }

    // Let the listener classes show toasts through the protected base method.
    static void showEmptyTip(ModifyPyronixName activity) {
        activity.showToast(R.string.company_addr_is_empty);
    }

    static void showOfflineTip(ModifyPyronixName activity) {
        activity.showToast(R.string.offline_warn_text);
    }

    static void showModifySuccessTip(ModifyPyronixName activity) {
        activity.showToast(R.string.detail_modify_success);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.modify_device_name_page);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceName = getIntent().getStringExtra("com.videogo.EXTRA_NAME");
        mNameText.setText(deviceName);
        // Expects the intent to carry a name, because its length puts the cursor after the last
        // character.
        mNameText.setSelection(deviceName.length());
        deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceId);
        // The hint shows a 32-character limit, the same figure the add screen enforces.
        mNameText.setHint(getString(R.string.detail_modify_device_name_limit_tip, new Object[] {
            Integer.valueOf(32)
        }));
        mTitleBar.setTitle(R.string.modify_name);
        mTitleBar.addBackButton(new ModifyPyronixName$1(this));
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new ModifyPyronixName$2(this));
        mNameText.addTextChangedListener(new ModifyPyronixName$3(this));
    }

    @OnClick(R.id.name_del)
    public void onClick() {
        mNameText.setText(null);
    }
}
