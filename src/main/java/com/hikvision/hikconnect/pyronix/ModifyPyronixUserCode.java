/*
 * Screen for editing the user code saved locally for a Pyronix device. It reuses the rename
 * layout, reads the saved entry for the intent's device ID, shows its user code and limits the
 * field to six characters. Confirm and back go to listener classes, and the delete button clears
 * the field.
 */
package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pyronix.bean.PyroSaveInfo;
import com.videogo.util.PyronixUtils;
import com.videogo.widget.TitleBar;

import unnamed.DeviceInfoManager;

public class ModifyPyronixUserCode extends BaseActivity {
    private DeviceInfoEx deviceInfo;
    String deviceId;
    @Bind(R.id.name_del)
    Button mNameDel;
    @Bind(R.id.name_text)
    EditText mNameText;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    private PyroSaveInfo saveInfo;
    private String userCode;

    public ModifyPyronixUserCode() {
    }

    // Lets the listener classes show a toast through the protected base method.
    static void showEmptyTip(ModifyPyronixUserCode activity) {
        activity.showToast(R.string.company_addr_is_empty);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.modify_device_name_page);
        ButterKnife.bind(this);
        this.deviceId = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        PyroSaveInfo pyroSaveInfo = PyronixUtils.getSaveInfo(this.deviceId);
        this.saveInfo = pyroSaveInfo;
        // Expects saved info with a non-null user code, because its length places the cursor
        // below.
        this.userCode = pyroSaveInfo.userCode;
        this.mNameText.setText(this.userCode);
        // The cursor goes after the loaded code; the six-character cap added below only affects
        // later typing.
        this.mNameText.setSelection(this.userCode.length());
        this.mNameText.setInputType(2);
        this.mNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Looked up once for this ID and held for the screen's lifetime.
        this.deviceInfo = DeviceInfoManager.getInstance().getDevice(this.deviceId);
        // The hint gives the same limit of 6 as the filter above, through the shared name-limit
        // string.
        this.mNameText.setHint(this.getString(R.string.detail_modify_device_name_limit_tip, new Object[]{6}));
        this.mTitleBar.setTitle(this.getResources().getString(R.string.user_code));
        this.mTitleBar.addBackButton(new ModifyPyronixUserCode$1(this));
        this.mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new ModifyPyronixUserCode$2(this));
    }

    @OnClick(R.id.name_del)
    public void onClick() {
        this.mNameText.setText((CharSequence) null);
    }
}
