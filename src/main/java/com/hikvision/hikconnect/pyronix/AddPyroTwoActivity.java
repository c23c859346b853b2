package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.widget.TitleBar;

/** Last step of adding an alarm panel (device id from the intent): names it and adds it to the account. */
public class AddPyroTwoActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_hint)
    TextView mTvHint;
    @Bind(R.id.name_text)
    EditText mNameText;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_input_page);
        ButterKnife.bind(this);
        mTitleBar.addBackButton();
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new AddPyroTwoActivity$2(this));
    }
}
