/*
 * Shows and hides the soft keyboard for one EditText and tracks whether it was opened here.
 * showKeyboard focuses the field, moves the cursor to the end and posts the actual show request.
 * hideKeyboard and any loss of focus clear the flag, and the posted request checks that flag, so a
 * hide issued before the request runs wins.
 */
package com.alleto.haoyue.uicustomviews;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 价格输入框的键盘：showKeyboard 让输入框得到焦点并弹出输入法，hideKeyboard 收起，
 * keyboardState 表示是否由这里弹出且尚未收起(返回键先收键盘再退出页面)。
 * unitView 是输入框旁的单位文字(如“元/次”)，点它同样弹出键盘；没有单位的页面传一个不用的 TextView。
 */
public class KeyboardUtil {
	private Activity activity;
	private EditText editText;
	private InputMethodManager inputMethodManager;
	/**
	 * True from showKeyboard until hideKeyboard or loss of focus; keyboardState returns it.
	 */
	private boolean showing = false;

	public KeyboardUtil(Activity activity, Context context, EditText editText, TextView unitView) {
		this.activity = activity;
		this.editText = editText;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (unitView != null) {
			unitView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showKeyboard();
				}
			});
		}
		// Leaving the field by any means, including the clearFocus in hideKeyboard, also clears
		// the flag.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					showing = false;
				}
			}
		});
	}

	public void showKeyboard() {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.setSelection(editText.getText().length());
		showing = true;
		// 调用方在调用前后临时把输入类型设成 TYPE_NULL 再恢复，所以等这次触摸处理完再弹出输入法
		editText.post(new Runnable() {

			@Override
			public void run() {
				// Skipped if the keyboard was hidden in the meantime or the Activity is finishing.
				if (showing && !activity.isFinishing()) {
					inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	public void hideKeyboard() {
		// Cleared before hiding, so a show request that is still pending does nothing.
		showing = false;
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.clearFocus();
	}

	public boolean keyboardState() {
		return showing;
	}
}
