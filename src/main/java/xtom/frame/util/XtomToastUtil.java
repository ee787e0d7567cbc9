package xtom.frame.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Toast工具:showLongToast/showShortToast显示在屏幕中间,showShortToastOnBottom显示在底部。
 * 显示过的Toast都记下,界面销毁时{@link #cancelAllToast()}统一取消。须在主线程调用。
 */
public class XtomToastUtil {

	private static final List<Toast> toasts = new ArrayList<Toast>();

	private XtomToastUtil() {
	}

	public static void showLongToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	public static void showShortToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public static void showShortToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		showShortToast(context, context.getString(resId));
	}

	public static void showShortToastOnBottom(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT, -1);
	}

	/**
	 * 取消所有显示中的Toast
	 */
	public static void cancelAllToast() {
		synchronized (toasts) {
			for (Toast toast : toasts) {
				toast.cancel();
			}
			toasts.clear();
		}
	}

	private static void show(Context context, String msg, int duration, int gravity) {
		if (context == null) {
			return;
		}
		Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		Toast toast = Toast.makeText(appContext, msg, duration);
		if (gravity != -1) {
			toast.setGravity(gravity, 0, 0);
		}
		toast.show();
		synchronized (toasts) {
			// 只保留最近的几个,防止列表无限增长
			if (toasts.size() >= 10) {
				toasts.remove(0);
			}
			toasts.add(toast);
		}
	}
}
