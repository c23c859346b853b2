package com.hikvision.hikconnect.realplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;

/**
 * Asks whom two-way talk goes to: the recorder (type 0) or the camera behind it (type 1). A choice
 * is reported to the listener and closes the dialog; cancel closes it with no choice.
 */
public class TalkTypeDialog extends Dialog {

    /** Told the chosen talk type. */
    public interface OnTalkTypeSelectListener {
        void onTalkTypeSelected(int type);
    }

    public OnTalkTypeSelectListener onTalkTypeSelectListener;
    /** Set once the user chose a type. */
    public boolean typeSelected;

    public TalkTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_type_dialog);
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voicetalk_nvr_layout:
                select(0);
                break;
            case R.id.voicetalk_ipc_layout:
                select(1);
                break;
            default:
                break;
        }
        dismiss();
    }

    private void select(int type) {
        typeSelected = true;
        if (onTalkTypeSelectListener != null) {
            onTalkTypeSelectListener.onTalkTypeSelected(type);
        }
    }
}
