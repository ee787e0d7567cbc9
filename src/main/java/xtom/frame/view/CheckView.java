/*
 * Wraps the inflated coupon row as a checkable view whose checkbox state recolors the tv_overtime
 * text, black when checked and gray when not, while callers read and set that state through
 * isChecked and setChecked.
 */
package xtom.frame.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.haoyue.R;

public class CheckView extends LinearLayout {
	public TextView tv;
	public CheckBox cb;

	public CheckView(Context context) {
		super(context);

		initView(context);
	}

	private void initView(Context context) {
		addView(inflate(context, R.layout.item_coupon, null));

		cb = (CheckBox) findViewById(R.id.checkbox);
		tv = (TextView) findViewById(R.id.tv_overtime);

		// The color only follows later changes, so the text keeps its layout color until the first
		// toggle.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tv.setTextColor(getResources().getColor(R.color.color_black));
				} else {
					tv.setTextColor(getResources().getColor(R.color.color_gray_2));
				}
			}
		});
	}

	/**
	 * Returning true takes every touch from the children, so the checkbox can't be tapped directly
	 * and changes come through setChecked.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	public boolean isChecked(){
		return cb.isChecked();
	}
	
	public void setChecked(boolean isChecked){
		cb.setChecked(isChecked);
	}
}
