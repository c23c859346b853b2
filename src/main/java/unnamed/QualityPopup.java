/*
 * Builds and immediately shows a full-width picture-quality chooser over a live view, with three
 * levels numbered 0 fluent, 1 balanced and 2 high definition. The constructor marks the camera's
 * current level as selected and sizes the window to the screen height minus the status bar and the
 * given navigation height. It also hides levels the camera reports as unavailable. A tap on a
 * level logs a statistics event and, when a network is available, forwards the level to the
 * RealPlayController. The close button and the dismiss listener both end in dismissPopup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mcu.racsecurity.R;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;

public final class QualityPopup {
    public PopupWindow popupWindow;
    private Context context;
    private RealPlayController callback;
    private LoadingDialog dialog = null;

    /**
     * One instance is created per button. It switches on the view id, and an id not listed does
     * nothing.
     */
    final class QualityClickListener implements View.OnClickListener {
        QualityClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quality_close_btn:
                    dismissPopup();
                    break;
                case R.id.quality_hd_btn:
                    HikStat.onEvent(context, HikAction.RP_highQuality);
                    changeQuality(2);
                    break;
                case R.id.quality_balanced_btn:
                    HikStat.onEvent(context, HikAction.RP_midQuality);
                    changeQuality(1);
                    break;
                case R.id.quality_flunet_btn:
                    HikStat.onEvent(context, HikAction.RP_lowQuality);
                    changeQuality(0);
                    break;
            }
        }
    }

    private Handler handler= null;

    // Requests the given quality level, or reports a failure when there is no network
    private void changeQuality(int quality) {
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            Utils.showToast(context, R.string.realplay_set_fail_network);
        } else if (callback != null) {
            callback.setVideoQuality(quality, true, null, false);
        }
    }

    public QualityPopup(Context context, ViewGroup parent, int navHeight, RealPlayController callback) {
        this.context = context;
        this.callback = callback;
        dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.realplay_quality_wnd, null, true);
        ((Button) contentView.findViewById(R.id.quality_close_btn)).setOnClickListener(new QualityClickListener());
        Button hdButton = (Button) contentView.findViewById(R.id.quality_hd_btn);
        hdButton.setOnClickListener(new QualityClickListener());
        hdButton.setText(R.string.high_definition);
        Button balancedButton = (Button) contentView.findViewById(R.id.quality_balanced_btn);
        balancedButton.setOnClickListener(new QualityClickListener());
        balancedButton.setText(R.string.standard_definition);
        Button fluentButton = (Button) contentView.findViewById(R.id.quality_flunet_btn);
        fluentButton.setOnClickListener(new QualityClickListener());
        fluentButton.setText(R.string.fluency_definition);
        // The camera's current video level selects the matching button, using the same numbering
        // as changeQuality. Any other level leaves no button selected.
        if (callback.getCameraInfo().getVideoLevel() == 0) {
            fluentButton.setSelected(true);
        } else if (callback.getCameraInfo().getVideoLevel() == 1) {
            balancedButton.setSelected(true);
        } else if (callback.getCameraInfo().getVideoLevel() == 2) {
            hdButton.setSelected(true);
        }
        // The top edge of the visible display frame is taken as the status bar height.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1920 px display with a 144 px navigation height and a 72 px status bar
        // gives a 1704 px popup. A width of -1 means match parent.
        int popupHeight = dm.heightPixels - navHeight - statusBarHeight;
        popupWindow = new PopupWindow(contentView, -1, popupHeight, true);
        // Setting a background together with outside-touchable lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Below API 24 the popup is placed at the bottom of the parent's window (80 is
        // Gravity.BOTTOM). From 24 on it is anchored below the parent as a drop-down.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAtLocation(parent, 80, 0, 0);
        } else {
            popupWindow.showAsDropDown(parent);
        }
        // The field is nulled first, so the dismissPopup call inside finds nothing to dismiss and
        // only clears the field again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                dismissPopup();
            }
        });
        popupWindow.update();

        String[] strs;
        // The string is split on dashes in fluent, balanced, HD order, and a part equal to "0"
        // hides that button. "1-0-1" hides only balanced, "0" hides only fluent, and any missing
        // part leaves its button visible. A null string closes the popup that was just shown.
        String q = callback.getCameraInfo().getQualityVisibility();
        if (q == null) {
            dismissPopup();
        } else {
            strs = q.split("-");
            if (strs.length > 0 && strs[0].equals("0")) {
                fluentButton.setVisibility(View.GONE);
            } else {
                fluentButton.setVisibility(View.VISIBLE);
            }
            if (strs.length > 1 && strs[1].equals("0")) {
                balancedButton.setVisibility(View.GONE);
            } else {
                balancedButton.setVisibility(View.VISIBLE);
            }
            if (strs.length > 2 && strs[2].equals("0")) {
                hdButton.setVisibility(View.GONE);
            } else {
                hdButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog is created non-cancelable in the constructor, so the back key cannot close it and
     * closing it depends on this call.
     */
    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public final void dismissPopup() {
        // This skips the dismiss while the activity is finishing and only prints exceptions from
        // dismiss. The field is cleared in every case, so later calls do nothing.
        if (popupWindow != null && !((Activity) context).isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        popupWindow = null;
    }
}
