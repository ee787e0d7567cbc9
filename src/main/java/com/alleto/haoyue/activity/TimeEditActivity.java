/*
 * Lets the user pick a date and a 24-hour time that start 30 minutes ahead of now, with earlier
 * days blocked, and returns the choice as zero-padded strings. The picker listeners keep
 * currentYear, month, day, hour and min in step with the user's edits. The save button raises a
 * time earlier than the opening moment on the opening day, then sets RESULT_OK and finishes.
 */
package com.alleto.haoyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alleto.haoyue.R;

import java.util.Calendar;

import xtom.frame.XtomActivity;
import xtom.frame.net.XtomNetTask;

public class TimeEditActivity extends XtomActivity implements View.OnClickListener {

    private TextView back,title,save;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * month is zero-based as in Calendar; it becomes 1 to 12 only when the result is written.
     */
    private int month,day,hour,min;
    /**
     * Hour and minute when the screen opened, not the +30 default; save uses them as the earliest
     * allowed time on today's date.
     */
    private int minHourOfDay,minMinuteOfHour;
    private int currentYear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_edit);
        super.onCreate(savedInstanceState);
        
        title.setText(R.string.chooseTime);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        
        timePicker.setIs24HourView(true);
       Calendar ca = Calendar.getInstance();
		 int year = ca.get(Calendar.YEAR); // 年份
		 month = ca.get(Calendar.MONTH);// 月份
		 day = ca.get(Calendar.DATE);// 日期
		 hour = ca.get(Calendar.HOUR_OF_DAY);// 小时
		 minHourOfDay = hour;
		 min = ca.get(Calendar.MINUTE);// 分钟
		 minMinuteOfHour = min;
		// Default time is now plus 30 minutes; at 10:45 this gives 11:15. At 23:45 it gives
		// 00:15 on the next day.
		if (min + 30 >= 60) {
			hour += 1;
			min = (min + 30) % 60;
			if (hour == 24) {
				hour = 0;
				ca.add(Calendar.DATE, 1);
				year = ca.get(Calendar.YEAR);
				month = ca.get(Calendar.MONTH);
				day = ca.get(Calendar.DATE);
			}
		} else {
			min += 30;
		}
		currentYear = year;

		// The minimum date is today's midnight, so any time today stays selectable in the picker,
		// and the earliest-time check is left to save.
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long time = cal.getTimeInMillis();
		datePicker.setMinDate(time);
		datePicker.init(
				year, month, day, new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						currentYear = year;
						month = monthOfYear;
						day = dayOfMonth;
					}
				});
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(min);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				hour = hourOfDay;
				min = minute;
			}

		});
    }
    
    @Override
    protected void findView() {
        back = (TextView) findViewById(R.id.textLeft);
        title = (TextView) findViewById(R.id.textCenter);
        save = (TextView) findViewById(R.id.textRight);
        datePicker = (DatePicker) this.findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
    }
    
    @Override
    protected void getExras() {
        
    }
    
    @Override
    protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
    }

	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask netTask) {
		
	}

	@Override
	protected void callAfterDataBack(XtomNetTask netTask) {
		
	}

	@Override
	protected void callBackForGetDataSuccess(XtomNetTask netTask,
			Object result) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			// Closes without setResult, so the caller gets the default cancelled result.
			finish();
			break;
		case R.id.textRight:
			dealWithSaveBtnClick();
			break;
		}
		
	}
	
	private void dealWithSaveBtnClick() {
		// Hour and minute are compared with the opening time only when the chosen date is the
		// opening day; on a later day the chosen time is kept.
		Calendar minDay = Calendar.getInstance();
		minDay.setTimeInMillis(datePicker.getMinDate());
		boolean sameDay = currentYear == minDay.get(Calendar.YEAR)
				&& month == minDay.get(Calendar.MONTH)
				&& day == minDay.get(Calendar.DAY_OF_MONTH);
		// Opened at 14:20 with today chosen, 13:50 becomes 14:20 here; 14:10 keeps hour 14 and
		// gets minute 20 below.
		if (sameDay && hour < minHourOfDay) {
			hour = minHourOfDay;
			min = minMinuteOfHour;
		}
		if (sameDay && hour == minHourOfDay) {
			if (min < minMinuteOfHour) {
				min = minMinuteOfHour;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("year", String.valueOf(currentYear));
		// Month moves from zero-based to 1 to 12, and single digits get a leading zero: month 2 is
		// sent as "03", day 5 as "05", hour 9 as "09".
		intent.putExtra("month", month + 1 < 10 ? "0" + String.valueOf(month + 1)
				: String.valueOf(month + 1));
		intent.putExtra("day", day < 10 ? "0" + String.valueOf(day)
				: String.valueOf(day));
		intent.putExtra("hour",
				hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
		intent.putExtra("min",
				min < 10 ? "0" + String.valueOf(min) : String.valueOf(min));
		setResult(RESULT_OK, intent);
		finish();
	}
}
