package xtom.frame.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.haoyue.R;

/**
 * 可勾选的一行:左边文字tv,右边勾选框。与{@link CheckView}一样拦截所有触摸,
 * 勾选状态只通过setChecked改变(由点击监听决定);勾选时文字为黑色,否则为灰色。
 */
public class CheckView1 extends LinearLayout {
	public TextView tv;
	public CheckBox cb;

	public CheckView1(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
				.getDisplayMetrics());
		setPadding(padding, padding, padding, padding);

		tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		cb = new CheckBox(context);
		cb.setClickable(false);
		cb.setFocusable(false);
		addView(cb, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		updateTextColor();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	public boolean isChecked() {
		return cb.isChecked();
	}

	public void setChecked(boolean isChecked) {
		cb.setChecked(isChecked);
		updateTextColor();
	}

	private void updateTextColor() {
		tv.setTextColor(getResources().getColor(cb.isChecked() ? R.color.color_black : R.color.color_gray_2));
	}
}
