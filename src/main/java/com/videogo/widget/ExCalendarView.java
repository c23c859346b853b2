package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar: a header with the month and buttons to the month before and after, and the
 * days in weeks. Days can be marked (days with recordings); the selected day is highlighted.
 * Tapping a day reports it to the date listener, changing the month reports the new month to the
 * month listener. Months are 0-based, as in Calendar.
 */
public class ExCalendarView extends LinearLayout {

    public interface OnDateChangeListener {
        void onDateChange(int year, int month, int day);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int MARKED_COLOR = Color.rgb(0xcc, 0xe5, 0xff);
    private static final int SELECTED_COLOR = Color.rgb(0x33, 0x99, 0xff);

    private final TextView monthView;
    private final LinearLayout weeksLayout;
    private final Set<String> markedDays = new HashSet<String>();
    private final Calendar month = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private OnDateChangeListener dateChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public ExCalendarView(Context context) {
        this(context, null);
    }

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        header.addView(previous);
        monthView = new TextView(context);
        monthView.setGravity(Gravity.CENTER);
        header.addView(monthView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekDays = new LinearLayout(context);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[i]);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weeksLayout = new LinearLayout(context);
        weeksLayout.setOrientation(VERTICAL);
        addView(weeksLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** Selects the day at the given time and shows its month. */
    public void setDate(long millis) {
        selected.setTimeInMillis(millis);
        month.setTimeInMillis(millis);
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    /** Marks a day (month 0-based). */
    public void markDay(int year, int month, int day) {
        markedDays.add(key(year, month, day));
        refresh();
    }

    public boolean isDayMarked(int year, int month, int day) {
        return markedDays.contains(key(year, month, day));
    }

    public int getYear() {
        return month.get(Calendar.YEAR);
    }

    public int getMonth() {
        return month.get(Calendar.MONTH);
    }

    private static String key(int year, int month, int day) {
        return year + "/" + month + "/" + day;
    }

    private void changeMonth(int amount) {
        month.add(Calendar.MONTH, amount);
        refresh();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
        }
    }

    private void refresh() {
        final int year = month.get(Calendar.YEAR);
        final int monthOfYear = month.get(Calendar.MONTH);
        monthView.setText(year + "-" + (monthOfYear + 1));
        weeksLayout.removeAllViews();
        int firstColumn = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < firstColumn + days; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                weeksLayout.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            if (cell >= firstColumn) {
                final int day = cell - firstColumn + 1;
                dayView.setText(String.valueOf(day));
                if (year == selected.get(Calendar.YEAR) && monthOfYear == selected.get(Calendar.MONTH)
                        && day == selected.get(Calendar.DAY_OF_MONTH)) {
                    dayView.setBackgroundColor(SELECTED_COLOR);
                } else if (isDayMarked(year, monthOfYear, day)) {
                    dayView.setBackgroundColor(MARKED_COLOR);
                }
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dateChangeListener != null) {
                            dateChangeListener.onDateChange(year, monthOfYear, day);
                        }
                    }
                });
            }
            week.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
