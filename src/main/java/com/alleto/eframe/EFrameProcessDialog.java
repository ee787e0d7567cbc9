/*
 * Shows one shared, non-cancelable "please wait" dialog, kept in static fields. It is rebuilt when
 * the context changes and otherwise shown again. Every show schedules cancel for eight seconds
 * later. cancel dismisses whichever dialog is showing at that moment.
 */
package com.alleto.eframe;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alleto.haoyue.R;

public class EFrameProcessDialog {
	private static AlertDialog mAlertDialog;
	private static tlRunnable cancelRunable;
	/**
	 * This handler and the single runnable it posts are shared by every show call.
	 */
	private static Handler wait = new Handler();
	private static TextView mTextView;
	private static Context mContext;
	
	static 
	{
		cancelRunable = new tlRunnable();
	}
	
	private static class tlRunnable implements Runnable {
		@Override
		public void run() {
			cancel();
		}
	}

	public static void show(Context context, String text) {
		init(context);

		// A null text falls back to the pleaseWait string resource.
		if (text != null) {
			mTextView.setText(text);
		} else {
			mTextView.setText(R.string.pleaseWait);
		}
		// 8秒后自动关闭对话框
		wait.postDelayed(cancelRunable, 8000);

	}

	private static void init(Context context) {
		// Passing a different context dismisses the old dialog and builds a new one tied to that
		// context. Passing the same context re-shows the existing dialog.
		if (mAlertDialog == null || !mContext.equals(context)) {
			cancel();
			mAlertDialog = new AlertDialog.Builder(context).show();
			// 调用AlertDialog的show()来显示
			View view = LayoutInflater.from(context).inflate(R.layout.dialog,
					null);
			mTextView = (TextView) view.findViewById(R.id.textView);
			mAlertDialog.setCancelable(false);
			mAlertDialog.setContentView(view);
			mContext = context;
		} else {
			mAlertDialog.show();
		}
	}

	public static void cancel() {
		// Calling cancel when no dialog is showing does nothing.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	public static boolean isshow() {
		if (mAlertDialog != null) {
			return mAlertDialog.isShowing();
		}
		return false;
	}
}
