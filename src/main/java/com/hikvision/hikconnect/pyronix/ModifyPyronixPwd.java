/*
 * Screen for editing the password kept locally for a Pyronix device. It reuses the rename layout,
 * loads the saved entry for the intent's device ID and shows the stored password in the field.
 * Confirm clicks go to a listener that saves the trimmed text, and the delete button clears the
 * field.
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
import com.videogo.pyronix.bean.PyroSaveInfo;
import com.videogo.util.PyronixUtils;
import com.videogo.widget.TitleBar;

public class ModifyPyronixPwd extends BaseActivity {
    String deviceId;

    @Bind(R.id.name_del)
    Button mNameDel;
    @Bind(R.id.name_text)
    EditText mNameText;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    private String password;
    private PyroSaveInfo saveInfo;

    public ModifyPyronixPwd() {
    }

    // Lets the listener classes show a toast through the protected base method.
    static void showEmptyTip(ModifyPyronixPwd activity) {
        activity.showToast(R.string.company_addr_is_empty);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.modify_device_name_page);
        ButterKnife.bind(this);
        this.deviceId = this.getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // Expects saved info with a non-null password for this ID, since its length is read below.
        PyroSaveInfo pyroSaveInfo = PyronixUtils.getSaveInfo(this.deviceId);
        this.saveInfo = pyroSaveInfo;
        this.password = pyroSaveInfo.password;
        this.mNameText.setText(this.password);
        // The filter is added after the stored value is shown, so it caps what the user types at
        // 16 characters, the figure also given in the hint.
        this.mNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        this.mNameText.setInputType(129);
        this.mNameText.setHint(this.getString(R.string.detail_modify_device_name_limit_tip, new Object[]{16}));
        // Puts the cursor after the stored password.
        this.mNameText.setSelection(this.password.length());
        this.mTitleBar.setTitle(R.string.setting_pwd);
        this.mTitleBar.addBackButton(new ModifyPyronixPwd$1(this));
        this.mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new ModifyPyronixPwd$2(this));
    }

    @OnClick(R.id.name_del)
    public void onClick() {
        this.mNameText.setText((CharSequence) null);
    }
}
