package com.hikvision.hikconnect.pyronix;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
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

    /** What a step does with the trimmed entry once confirmed. */
    interface Entry {
        void entered(String text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyro_input_page);
        ButterKnife.bind(this);
        mTitleBar.addBackButton();
    }

    /**
     * Sets the step's title, hint and field (input type, at most maxLength characters). The confirm
     * button passes the trimmed entry on; a blank one is refused with a toast, as on the panel's editors.
     */
    void askFor(int title, int hint, int inputType, int maxLength, final Entry entry) {
        mTitleBar.setTitle(title);
        mTvHint.setText(hint);
        mNameText.setInputType(inputType);
        mNameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mNameText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast(R.string.company_addr_is_empty);
                    return;
                }
                entry.entered(text);
            }
        });
    }
}
