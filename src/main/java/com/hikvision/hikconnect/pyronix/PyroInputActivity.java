package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.widget.TitleBar;

/** An alarm-panel step with a hint and a text field under a title bar with a back button. */
class PyroInputActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_hint)
    TextView mTvHint;
    @Bind(R.id.name_text)
    EditText mNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_input_page);
        ButterKnife.bind(this);
        mTitleBar.addBackButton();
    }
}
