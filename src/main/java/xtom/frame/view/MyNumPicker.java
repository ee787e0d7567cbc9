/*
 * Hosts one NumberPicker limited to 100 through 220 and starting at 160, and forwards each new
 * value to an optional listener. The picker's change callback stores the value in num and then
 * calls onDateTimeChanged, which passes this view and num to the registered listener if one is
 * set.
 */
package xtom.frame.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.alleto.haoyue.R;

import java.util.Calendar;

public class MyNumPicker extends FrameLayout {

	private Calendar mDate;

	private String[] mDateDisplayValues = new String[7];

	private final NumberPicker mDateSpinner;
	
	/**
	 * Stays 0 until the first value change, so it does not reflect the initial 160.
	 */
	private int num;
	
	private OnDateTimeChangedListener mOnDateTimeChangedListener;
	
	private NumberPicker.OnValueChangeListener mOnNumChangedListener = new NumberPicker.OnValueChangeListener(){

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			num = mDateSpinner.getValue();
			onDateTimeChanged();
		}
	};

	public MyNumPicker(Context context) {
		super(context);
		inflate(context, R.layout.number_picker, this);
		mDateSpinner = (NumberPicker) findViewById(R.id.numberPicker);
		mDateSpinner.setMinValue(100);
		mDateSpinner.setMaxValue(220);
		mDateSpinner.setValue(160);
		mDateSpinner.setOnValueChangedListener(mOnNumChangedListener);
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}

	private void onDateTimeChanged() {
		if (mOnDateTimeChangedListener != null) {
			mOnDateTimeChangedListener.onDateTimeChanged(this, num);
		}
	}

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(MyNumPicker view, int num);
	}

}
