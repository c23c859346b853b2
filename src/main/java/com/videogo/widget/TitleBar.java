package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/** A screen's title bar: a back button on the left, the title, and buttons on the right. */
public class TitleBar extends LinearLayout {
    private final TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** A back button that closes the screen. */
    public View addBackButton() {
        return addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public View addBackButton(OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setId(R.id.back_btn);
        button.setOnClickListener(listener);
        addView(button, 0);
        return button;
    }

    public View addRightButton(int drawableId, int index, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(drawableId);
        button.setOnClickListener(listener);
        addRightView(button, index);
        return button;
    }

    /** Adds a view at the right end; index counts the right-hand views from the left. */
    public void addRightView(View view, int index) {
        addView(view, indexOfChild(titleView) + 1 + index);
    }
}
