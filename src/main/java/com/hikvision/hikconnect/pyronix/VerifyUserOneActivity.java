package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.widget.TitleBar;

/** First step of verifying the panel's user: a hint and a text field. */
public class VerifyUserOneActivity extends BaseActivity {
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
