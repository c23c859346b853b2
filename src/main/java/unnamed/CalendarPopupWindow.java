package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.videogo.widget.ExCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * The playback screen's date picker: a calendar at the bottom of the screen, content height high,
 * with the days that hold recordings marked. Picking a day hands it to dateSelectListener. Paging
 * to another month marks the days monthRecordDays gives for it.
 */
public class CalendarPopupWindow implements ExCalendarView.OnDateChangeListener, ExCalendarView.OnMonthChangeListener {

    public interface DateSelectListener {
        void onDateSelected(PopupWindow popupWindow, Date date);
    }

    public PopupWindow popupWindow;
    public DateSelectListener dateSelectListener;
    /** The days (1-31) holding recordings in the month of the given day. */
    public Function<Calendar, Set<Integer>> monthRecordDays;

    public CalendarPopupWindow(Activity activity, RelativeLayout parent, int height, Date selectedDate, List<Calendar> recordDays) {
        ExCalendarView calendarView = new ExCalendarView(activity);
        calendarView.setDate(selectedDate.getTime());
        for (Calendar day : recordDays) {
            calendarView.markDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        calendarView.setOnDateChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        popupWindow = new PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDateChange(int year, int month, int day) {
        if (dateSelectListener != null) {
            Calendar date = Calendar.getInstance();
            date.set(year, month, day, 0, 0, 0);
            date.set(Calendar.MILLISECOND, 0);
            dateSelectListener.onDateSelected(popupWindow, date.getTime());
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        for (int day : monthRecordDays.apply(new GregorianCalendar(year, month, 1))) {
            ((ExCalendarView) popupWindow.getContentView()).markDay(year, month, day);
        }
    }
}
