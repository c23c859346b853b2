/*
 * Wires the shared verify layout to three hooks a subclass fills in: back, resend and confirm. The
 * resend lock uses countdown, timer and CountTimerTask together. For it to work, a subclass must
 * set timer, schedule a CountTimerTask on it and make sendCodeBtn unclickable. Each tick then
 * lowers the label until the count reaches zero. At that point the task cancels timer and makes
 * the button clickable again.
 */
package com.hikvision.hikconnect.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A screen asking for a verification code: a tip saying where the code went, the code field, a
 * button to send the code again (locked for a minute after a send) and a confirm button.
 */
public abstract class BaseVerifyActivity extends RootActivity {
    protected EditText codeEdit;
    protected Button sendCodeBtn;
    protected Timer timer;
    private TextView tipText;
    private TextView errorTip;
    /**
     * Shared by every CountTimerTask: each task's constructor resets it to 60, so creating a new
     * task restarts the count.
     */
    private int countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_code_page);
        tipText = (TextView) findViewById(R.id.tip_text);
        errorTip = (TextView) findViewById(R.id.error_tip);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        sendCodeBtn = (Button) findViewById(R.id.send_code_btn);
        ((TitleBar) findViewById(R.id.title_bar)).addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResendClick();
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before each confirm so that an earlier failure's message does not linger;
                // showErrorTip shows it again.
                errorTip.setVisibility(View.GONE);
                onConfirmClick();
            }
        });
    }

    protected void setTipText(String tip) {
        tipText.setText(tip);
    }

    /** Shows the message with the error code after it. */
    protected void showErrorTip(int resId, int errorCode) {
        errorTip.setText(getString(resId) + " (" + errorCode + ")");
        errorTip.setVisibility(View.VISIBLE);
    }

    protected abstract void onBackClick();

    public abstract void onConfirmClick();

    public abstract void onResendClick();

    @Override
    protected void onDestroy() {
        // Stops further ticks once the screen is gone; timer is null until a subclass sets it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /** Counts the send button down from 60 seconds, then lets the user send again. */
    protected class CountTimerTask extends TimerTask {
        public CountTimerTask() {
            countdown = 60;
        }

        @Override
        public void run() {
            // Timer runs tasks on its own thread, so the count and the button changes are posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decrements before the check: starting from 60, the first tick shows 59, and
                    // the 60th tick reaches 0 and unlocks the button.
                    countdown--;
                    if (countdown > 0) {
                        sendCodeBtn.setText(getString(R.string.resend_code_countdown, countdown));
                    } else {
                        // Cancels the whole Timer, which cannot schedule again afterwards, so the
                        // next countdown needs a new Timer.
                        timer.cancel();
                        sendCodeBtn.setText(R.string.resend_code);
                        sendCodeBtn.setClickable(true);
                    }
                }
            });
        }
    }
}
