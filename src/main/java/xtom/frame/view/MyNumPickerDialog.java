/*
 * Shows a MyNumPicker inside an AlertDialog and, when the positive button is pressed, hands the
 * last picked number to the registered listener. The picker's callback keeps num current while the
 * user scrolls, and onClick reads it.
 */
package xtom.frame.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyNumPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	
	private MyNumPicker mDateTimePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;
	/**
	 * Matches the picker's starting value, so confirming without scrolling reports 160.
	 */
	private int num = 160;
	
	
	public MyNumPickerDialog(Context context) {
		super(context);
		
		mDateTimePicker = new MyNumPicker(context);
		setView(mDateTimePicker);
		mDateTimePicker
				.setOnDateTimeChangedListener(new MyNumPicker.OnDateTimeChangedListener() {
					public void onDateTimeChanged(MyNumPicker view, int Num) {
						num = Num;
					}
				});

		setButton("确定", this);
		// With a null listener, cancel only dismisses the dialog and never reaches onClick.
		setButton2("取消", (OnClickListener) null);
		
	}
	
	private void updateTitle(long date) {
	}
	
	public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
		mOnDateTimeSetListener = callBack;
	}

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, int num);
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (mOnDateTimeSetListener != null) {
			mOnDateTimeSetListener.OnDateTimeSet(this, num);
		}
	}

}
