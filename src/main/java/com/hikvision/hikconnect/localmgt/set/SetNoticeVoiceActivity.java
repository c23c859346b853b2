/*
 * Settings screen for the notification sound, with three choices: slight, strong, or a custom ring
 * picked from a dialog list. Every choice goes through saveNoticeLevel, which updates both the
 * shared LiveViewConfig holder and the local noticeLevel field. refreshVoiceViews then redraws the
 * check marks from that field and the stored ring name. Picking slight or strong clears the stored
 * ring name and URI and plays a sample. Confirming the dialog stores the chosen ring's name and
 * URI. Leaving the screen clears the "new" badge flag in LocalInfoManager and its saved
 * preference.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.androidpn.NoticeVoiceUtil;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.LiveViewConfig;
import unnamed.LocalInfoManager;
import unnamed.RingAdapter;

public class SetNoticeVoiceActivity extends RootActivity implements View.OnClickListener {

    private View slightCheckView, strongCheckView, strongNewView;
    @Bind(R.id.customer_voice_check)
    ImageView mCustomerVoiceCheck;
    @Bind(R.id.customer_voice_parent)
    LinearLayout mCustomerVoiceParent;
    @Bind(R.id.customer_voice_text)
    TextView mCustomerVoiceText;
    @Bind(R.id.customer_voice_child_item)
    LinearLayout mCustomerVoiceChildItem;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    private LocalInfoManager settings;
    // 1 = slight, 2 = strong, 3 = custom ring
    private int noticeLevel;
    private Dialog ringDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_notice_voice_page);
        // Binding must come before the listener and title calls below, which use the bound fields.
        ButterKnife.bind(this);
        settings = LocalInfoManager.getInstance();
        // The saved level has to be loaded before refreshVoiceViews, which reads only this field.
        noticeLevel = LiveViewConfig.noticeLevelHolder.get();
        strongNewView = findViewById(R.id.notice_strong_new);
        slightCheckView = findViewById(R.id.notice_check_slight);
        strongCheckView = findViewById(R.id.notice_check_strong);
        mCustomerVoiceParent.setOnClickListener(this);
        mCustomerVoiceChildItem.setOnClickListener(this);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(R.string.set_voice_notice_title);
        refreshVoiceViews();
        if (settings.isNoticeVoiceNew) {
            strongNewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.lly_notice_slight:
                saveNoticeLevel(1);
                LiveViewConfig.ringName.set("");
                LiveViewConfig.ringUri.set("");
                refreshVoiceViews();
                NoticeVoiceUtil.playNoticeVoice(this, 1);
                break;
            case R.id.lly_notice_strong:
                // Choosing strong hides the "new" badge at once; finish later saves the flag as
                // cleared.
                strongNewView.setVisibility(View.GONE);
                saveNoticeLevel(2);
                LiveViewConfig.ringName.set("");
                LiveViewConfig.ringUri.set("");
                refreshVoiceViews();
                NoticeVoiceUtil.playNoticeVoice(this, 2);
                break;
            case R.id.customer_voice_parent:
                // The child row is visible only at level 3. So tapping the parent row opens the
                // picker only when custom is not already selected; otherwise the child row opens
                // it.
                if (mCustomerVoiceChildItem.getVisibility() != View.VISIBLE) {
                    showRingDialog();
                }
                break;
            case R.id.customer_voice_child_item:
                showRingDialog();
            default:
                break;
        }
    }

    /**
     * The dialog and its RingAdapter are built on the first call and then reused, so later
     * openings keep the adapter's state and its initial ring name.
     */
    private void showRingDialog() {
        if (ringDialog == null) {
            final RingAdapter adapter = new RingAdapter(SetNoticeVoiceActivity.this,
                    LiveViewConfig.ringName.get());
            View contentView = LayoutInflater.from(this)
                    .inflate(R.layout.select_ring_dialog, null);
            ringDialog = new AlertDialog.Builder(SetNoticeVoiceActivity.this)
                    .setView(contentView).create();
            ListView ringListView = (ListView) contentView.findViewById(R.id.list_view);
            final View cancelBtn = contentView.findViewById(R.id.cancel);
            final View confirmBtn = contentView.findViewById(R.id.certain);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RingAdapter.stopRing();
                    ringDialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A negative selectedPosition means no ring was picked, so the saved level
                    // stays unchanged.
                    if (adapter.selectedPosition < 0) {
                        showToast(R.string.please_select_voice);
                    } else {
                        RingAdapter.stopRing();
                        saveNoticeLevel(3);
                        // A position past the end of either list stores an empty string rather
                        // than throwing. For example, position 2 with two names stores "".
                        LiveViewConfig.ringName.set(
                                adapter.selectedPosition < adapter.ringNames.size() ?
                                        adapter.ringNames.get(adapter.selectedPosition) : "");
                        LiveViewConfig.ringUri.set(adapter.selectedPosition < adapter.ringUris.size() ?
                                adapter.ringUris.get(adapter.selectedPosition) : "");
                        // Level and ring name are set first so that the refresh shows the custom
                        // check and the new ring name.
                        refreshVoiceViews();
                        ringDialog.dismiss();
                    }
                }
            });
            ringListView.setAdapter(adapter);
        }
        ringDialog.show();
    }

    private void saveNoticeLevel(int level) {
        LiveViewConfig.noticeLevelHolder.set(level);
        noticeLevel = level;
    }

    /**
     * Every marker is hidden first and then at most one is shown. A level other than 1–3 leaves
     * nothing checked.
     */
    private void refreshVoiceViews() {
        slightCheckView.setVisibility(View.INVISIBLE);
        strongCheckView.setVisibility(View.INVISIBLE);
        mCustomerVoiceCheck.setVisibility(View.INVISIBLE);
        mCustomerVoiceChildItem.setVisibility(View.GONE);
        if (noticeLevel == 1) {
            slightCheckView.setVisibility(View.VISIBLE);
        } else if (noticeLevel == 2) {
            strongCheckView.setVisibility(View.VISIBLE);
        } else if (noticeLevel == 3) {
            mCustomerVoiceCheck.setVisibility(View.VISIBLE);
            mCustomerVoiceChildItem.setVisibility(View.VISIBLE);
            mCustomerVoiceText.setText(LiveViewConfig.ringName.get());
        }
    }

    @Override
    protected void onDestroy() {
        NoticeVoiceUtil.stopNoticeVoice();
        // The ring preview is stopped, and the dialog dismissed, only if the dialog is still open
        // when the activity is destroyed.
        if (ringDialog != null && ringDialog.isShowing()) {
            RingAdapter.stopRing();
            ringDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The in-memory flag is always cleared. It is saved to preferences only when an editor
        // exists, so with no editor the badge could come back on a later run.
        settings.isNoticeVoiceNew = false;
        if (settings.preferencesEditor != null) {
            settings.preferencesEditor.putBoolean("is_notice_voice_new", false);
            settings.preferencesEditor.commit();
        }
        super.finish();
    }
}
