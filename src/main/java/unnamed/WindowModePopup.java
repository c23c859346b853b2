/*
 * Offers a popup for choosing how many live-view windows to show: one, four, nine, twelve or
 * sixteen. The constructor inflates the layout and highlights the mode the LiveViewFrameLayout
 * currently uses. It then builds a wrap-content focusable window but does not show it. A tap on a
 * mode button reports that mode to the ModeSelectListener and then dismisses the popup. The
 * dismiss listener clears the window field and calls onPopupClosed, so each selection gives
 * onModeSelected followed by onPopupClosed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.mcu.racsecurity.R;
import com.videogo.util.WINDOW_MODE;

public final class WindowModePopup implements View.OnClickListener {
    private Context context;
    private LiveViewFrameLayout liveView;
    public PopupWindow popupWindow;
    public ViewGroup contentView;
    public TextView titleView;
    /**
     * This must be set before any click or dismissal, because both callbacks are called on it
     * without a null check.
     */
    public ModeSelectListener listener;

    public interface ModeSelectListener {
        void onModeSelected(WINDOW_MODE mode);
        void onPopupClosed();
    }

    public WindowModePopup(Context context, TextView titleView, LiveViewFrameLayout liveView) {
        this.context = context;
        this.titleView = titleView;
        this.liveView = liveView;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resetContent(inflater.inflate(R.layout.multi_switch_items_orientation, null, true));
        // -2 is wrap content for both width and height, and true makes the window focusable.
        popupWindow = new PopupWindow(contentView, -2, -2, true);
        // A measure spec of 0 means unspecified with size 0, so the content takes its natural size
        // and its measured width and height are set before the popup is placed.
        contentView.measure(0, 0);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Clearing the field before dismissPopup makes that call do nothing, so dismiss runs only
        // once per close. This listener is the only place the field is cleared.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                listener.onPopupClosed();
                dismissPopup();
            }
        });
    }

    public final void dismissPopup() {
        // This leaves the field as it is and relies on the dismiss listener to clear it. Nothing
        // happens while the activity is finishing, and exceptions from dismiss are only printed.
        if (popupWindow != null && !((Activity)context).isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Binds the mode buttons and highlights the current window mode
    private void resetContent(View view) {
        contentView = (ViewGroup) view;
        TextView oneBtn = (TextView) contentView.findViewById(R.id.multiswitch_one_btn);
        TextView fourBtn = (TextView) contentView.findViewById(R.id.multiswitch_four_btn);
        TextView nineBtn = (TextView) contentView.findViewById(R.id.multiswitch_nine_btn);
        TextView twelveBtn = (TextView) contentView.findViewById(R.id.multiswitch_twelve_btn);
        TextView sixteenBtn = (TextView) contentView.findViewById(R.id.multiswitch_sixteen_btn);
        oneBtn.setOnClickListener(this);
        fourBtn.setOnClickListener(this);
        nineBtn.setOnClickListener(this);
        twelveBtn.setOnClickListener(this);
        sixteenBtn.setOnClickListener(this);

        // Color c1 marks the current mode and white the rest. A mode outside these five cases
        // leaves the colors as inflated.
        switch (liveView.getWindowMode()){
            case MODE_ONE:
                oneBtn.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c1));
                fourBtn.setTextColor(context.getResources().getColor(R.color.white));
                nineBtn.setTextColor(context.getResources().getColor(R.color.white));
                twelveBtn.setTextColor(context.getResources().getColor(R.color.white));
                sixteenBtn.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case MODE_FOUR:
                oneBtn.setTextColor(context.getResources().getColor(R.color.white));
                fourBtn.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c1));
                nineBtn.setTextColor(context.getResources().getColor(R.color.white));
                twelveBtn.setTextColor(context.getResources().getColor(R.color.white));
                sixteenBtn.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case MODE_NINE:
                oneBtn.setTextColor(context.getResources().getColor(R.color.white));
                fourBtn.setTextColor(context.getResources().getColor(R.color.white));
                nineBtn.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c1));
                twelveBtn.setTextColor(context.getResources().getColor(R.color.white));
                sixteenBtn.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case MODE_TWELVE:
                oneBtn.setTextColor(context.getResources().getColor(R.color.white));
                fourBtn.setTextColor(context.getResources().getColor(R.color.white));
                nineBtn.setTextColor(context.getResources().getColor(R.color.white));
                twelveBtn.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c1));
                sixteenBtn.setTextColor(context.getResources().getColor(R.color.white));
                break;

            case MODE_SIXTEEN:
                oneBtn.setTextColor(context.getResources().getColor(R.color.white));
                fourBtn.setTextColor(context.getResources().getColor(R.color.white));
                nineBtn.setTextColor(context.getResources().getColor(R.color.white));
                twelveBtn.setTextColor(context.getResources().getColor(R.color.white));
                sixteenBtn.setTextColor(context.getResources().getColor(com.mcu.iVMS.R.color.c1));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one WINDOW_MODE value. An unlisted id reports nothing but still
        // dismisses the popup below.
        switch (v.getId()){
            case R.id.multiswitch_one_btn:
                listener.onModeSelected(WINDOW_MODE.MODE_ONE);
                break;
            case R.id.multiswitch_four_btn:
                listener.onModeSelected(WINDOW_MODE.MODE_FOUR);
                break;
            case R.id.multiswitch_nine_btn:
                listener.onModeSelected(WINDOW_MODE.MODE_NINE);
                break;
            case R.id.multiswitch_twelve_btn:
                listener.onModeSelected(WINDOW_MODE.MODE_TWELVE);
                break;
            case R.id.multiswitch_sixteen_btn:
                listener.onModeSelected(WINDOW_MODE.MODE_SIXTEEN);
                break;
        }
        // Dismissing here fires the dismiss listener, so onPopupClosed follows every
        // onModeSelected.
        dismissPopup();
    }
}
