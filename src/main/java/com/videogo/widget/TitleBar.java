package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * The bar at the top of a screen: a back button on the left (made when first asked for), the
 * title in the middle and buttons or views on the right. A title click listener hears clicks on
 * the three parts with their Position.
 */
public class TitleBar extends LinearLayout {

    /** Where a click on the bar landed. */
    public enum Position {
        STATE_LEFT_VIEW,
        STATE_MIDDLE_VIEW,
        STATE_RIGHT_VIEW
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v, Position position);
    }

    public interface OnBackClickListener {
        void onBack();
    }

    private final LinearLayout leftLayout;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private Button backButton;
    private View.OnClickListener backListener;
    private OnTitleClickListener titleClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v, Position.STATE_MIDDLE_VIEW);
                }
            }
        });
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The bar's usual look: dark background, white title. */
    public void initDefaultStyle() {
        setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setTextColor(Color.WHITE);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /** The back button, made on first use; its clicks go to the back listener, else finish. */
    private Button backButton() {
        if (backButton == null) {
            backButton = new Button(getContext());
            backButton.setText("<");
            backButton.setContentDescription("Back");
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        backListener.onClick(v);
                    } else if (titleClickListener == null && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(v, Position.STATE_LEFT_VIEW);
                    }
                }
            });
            leftLayout.addView(backButton, 0);
        }
        return backButton;
    }

    /** A back button that finishes the screen. */
    public Button addBackButton() {
        backListener = null;
        return backButton();
    }

    public Button addDefaultBackButton() {
        return addBackButton();
    }

    public Button addBackButton(View.OnClickListener listener) {
        backListener = listener;
        return backButton();
    }

    public void setOnBackListener(View.OnClickListener listener) {
        addBackButton(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        addBackButton(listener);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }

    /** Clicks on the back button, the title and the right buttons are reported with their place. */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
        backButton();
    }

    /**
     * A button on the right with the given background and text (0 for none) at index 0, first of
     * the right side. The edit, save and confirm backgrounds are plain placeholders, so the button
     * shows the word of its background, and follows it when the screen switches the background.
     */
    public Button addRightButton(int backgroundResId, int textResId, final View.OnClickListener listener) {
        Button button = new Button(getContext()) {
            @Override
            public void setBackgroundResource(int resId) {
                super.setBackgroundResource(resId);
                int word = wordOf(resId);
                if (word != 0) {
                    setText(word);
                }
            }
        };
        if (backgroundResId != 0) {
            button.setBackgroundResource(backgroundResId);
        }
        if (textResId != 0) {
            button.setText(textResId);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(v, Position.STATE_RIGHT_VIEW);
                }
            }
        });
        rightLayout.addView(button, 0);
        return button;
    }

    private static int wordOf(int backgroundResId) {
        if (backgroundResId == R.drawable.device_edit_s) {
            return R.string.edit;
        }
        if (backgroundResId == R.drawable.device_save_s) {
            return R.string.save;
        }
        return backgroundResId == R.drawable.common_title_confirm_selector ? R.string.confirm : 0;
    }

    /** Puts the view on the right side at the index. */
    public void addRightView(View view, int index) {
        rightLayout.addView(view, index);
    }
}
