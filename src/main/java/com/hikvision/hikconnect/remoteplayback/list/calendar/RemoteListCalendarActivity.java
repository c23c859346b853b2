/*
 * Shows a month calendar for one device channel, marks the days that hold recordings, and returns
 * the day the user picks. The device serial, channel and starting date come from the launching
 * intent. A CalendarLoadTask asks two sources for the month's recording days in the background and
 * marks their union on the calendar. Months that loaded are cached in loadedMonths, so a month
 * change only reloads months not yet cached, and it cancels any load still running. Picking a day
 * other than the selected one puts it in the result as "click_date" with RESULT_OK and closes the
 * screen.
 */
package com.hikvision.hikconnect.remoteplayback.list.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.RotateProgressBar;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.ActivityStack;
import unnamed.DeviceInfoManager;
import unnamed.RemoteCalendarHelper;

/**
 * 回播查询录像日历模块
 *
 */
public class RemoteListCalendarActivity extends RootActivity implements ExCalendarView.OnDateChangeListener, ExCalendarView.OnMonthChangeListener {
    private String deviceSerial = null;
    private DeviceInfoEx deviceInfo = null;
    private int channelNo = 0;
    private Date queryDate = null;

    private TitleBar titleBar;
    private ExCalendarView calendarView;

    private int selectedDay, selectedMonth, selectedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putActivity(getLocalClassName(), this);
        setContentView(R.layout.remote_list_calender);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSerial = bundle.getString("deviceSerial");
            // When the bundle lacks the extra, the channel defaults to 1; the field's 0 only
            // remains when there is no bundle at all.
            channelNo = bundle.getInt("channelNo",1);
            queryDate = (Date)bundle.getSerializable("queryDate");

            // Calendar.MONTH is zero-based (January is 0), and onDateChange compares the
            // calendar's callback values directly against these three fields.
            Calendar c = Calendar.getInstance();
            c.setTime(queryDate);
            selectedDay = c.get(Calendar.DAY_OF_MONTH);
            selectedMonth = c.get(Calendar.MONTH);
            selectedYear = c.get(Calendar.YEAR);

            deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo(deviceSerial);
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.no_network_connection_search_fail);
        }else{
            mTask = new CalendarLoadTask();
            mTask.execute(new Date[]{queryDate});
        }

        titleBar = findViewById(R.id.title);
        calendarView = findViewById(R.id.calendar_view);

        titleBar.setTitle(getResources().getString(R.string.cal));

        calendarView.setDate(queryDate.getTime());

        progressBar = new RotateProgressBar(RemoteListCalendarActivity.this);
        titleBar.addRightView(progressBar, 0);
        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        progressParams.rightMargin = Utils.dip2px(RemoteListCalendarActivity.this, 13);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        calendarView.setOnDateChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    @Override
	public final void onDateChange(int y, int m, int d) {
    	// Tapping the day that is already selected does nothing, so the screen stays open; any
    	// other day ends it.
    	if (!(selectedDay == d && y == selectedYear && m == selectedMonth)){
        	Intent intent = new Intent();
        	// GregorianCalendar(y, m, d) gives local midnight of the picked day, and that Date is
        	// what the caller receives.
        	Calendar cal = new GregorianCalendar(y, m, d);
        	intent.putExtra("click_date", cal.getTime());
    		setResult(RESULT_OK, intent);
    		finish();
    	}
    }
       
    @Override
	public final void onMonthChange(int y, int m) {
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			showToast(R.string.no_network_connection_search_fail);
		}else{	
	    	// The key must be built exactly as onPostExecute builds it, year + "/" + zero-based
	    	// month, or cached months would never match and would be fetched again.
	    	if (!loadedMonths.containsKey(y + "/" + m)) {
	    		Calendar cal = Calendar.getInstance();
	            // Only the year and month matter to the load; the day is set to 1 and the time of
	            // day is left as it is.
	            cal.set(y, m, 1);

	            // Cancels the load in progress before mTask is replaced, so only one load is
	            // tracked at a time.
	            if (mTask != null) {
	                mTask.cancel();
	    			mTask = null;
	            }
		    	mTask = new CalendarLoadTask();                        
		        mTask.execute(new Date[]{cal.getTime()});
		    	
		    	if (progressBar != null) {
		    		progressBar.setVisibility(View.VISIBLE);
		    	}
	    	}
		}
	}

    /**
     * Keys of the form "year/zeroBasedMonth" for months whose load did not fail on both sources;
     * the value just repeats the key.
     */
    private HashMap<String, String> loadedMonths = new HashMap<String, String>();
    private CalendarLoadTask mTask;
    private RotateProgressBar progressBar;
	
    final class CalendarLoadTask extends HikAsyncTask {
        private volatile boolean cancelled = false;
        /**
         * Union of both sources' days for one month. It is filled by loadDays on the background
         * thread and read in onPostExecute after the load ends.
         */
        private Set<Integer> days = new HashSet<Integer>();

        /**
         * The month this task loaded, set by loadDays so onPostExecute can mark days and build the
         * cache key for the same month.
         */
        private Date date;

        @Override
        protected final Object doInBackground(Object[] params) {
            return loadDays((Date)params[0]);
        }

        @Override
        protected final void onPostExecute(Object result) {
        	// loadDays returns non-zero only when both sources failed; the month is then not cached.
        	Integer errorCode = (Integer)result;
            // All UI work, marking, hiding the spinner and caching, is skipped when the task is
            // flagged cancelled.
            if (!cancelled) {
                if (CollectionUtil.isNotEmpty(days)) {
                	Calendar c = Calendar.getInstance();
                	c.setTime(date);
                	int y = c.get(Calendar.YEAR);
                	int m = c.get(Calendar.MONTH);
                	for (Integer d : days) {
                		// Marks with the zero-based month taken from Calendar, the same base the
                		// calendar's callbacks use.
                		calendarView.markDay(y, m, d);
                	}
                }
                
                if (progressBar != null) {
                	progressBar.setVisibility(View.GONE);
                }
                
                String k = null;
                Calendar c = Calendar.getInstance();
            	c.setTime(date);
            	k = c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH);
        		if (errorCode == 0 && !loadedMonths.containsKey(k)) {
        			loadedMonths.put(k, k);
        		}
            }
        }

        /**
         * Each source is queried in its own try, so one throwing does not stop the other; failures
         * ends at 0, 1 or 2. For example, if the server query throws and the device returns {3,
         * 7}, failures is 1, days becomes {3, 7}, 0 is returned, and the month is cached.
         */
        private Integer loadDays(Date date) {
            Set<Integer> recordDays = null;
            Set<Integer> daySet = null;
            int failures = 0;
            this.date = date;
            
            try {
                RemoteCalendarHelper.init();
                recordDays = RemoteCalendarHelper.getRecordDays(deviceSerial,
                        channelNo,
                        date);
    		} catch (Exception e2) {
    			e2.printStackTrace();
    			failures++;
    		}

            try {
                RemoteCalendarHelper.init();
                daySet = RemoteCalendarHelper.getDeviceRecordDays(deviceInfo,
                        channelNo,
                        date);
    		} catch (Exception e) {
                e.printStackTrace();
                failures++;
    		}

            // A null or empty result from either source adds nothing; the union keeps duplicates
            // out.
            if (CollectionUtil.isNotEmpty(recordDays)) {
                days.addAll(recordDays);
            }
            if (CollectionUtil.isNotEmpty(daySet)) {
                days.addAll(daySet);
            }

            return failures == 2 ? 1 : 0;
        }
    }

}
