package com.videogo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.LoadingLayout;

/** The footer of the pull-to-refresh lists: a spinner and "Loading more" while loading more. */
public class PullToRefreshFooter extends LoadingLayout {

    /** The footer's look; NORMAL is a spinner with a line of text. */
    public enum Style {
        NORMAL
    }

    public PullToRefreshFooter(Context context, Style style) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("Loading more");
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
