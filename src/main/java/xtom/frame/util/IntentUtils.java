package xtom.frame.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转工具
 */
public class IntentUtils {

	private IntentUtils() {
	}

	/**
	 * 打开cls界面并关闭当前界面
	 */
	public static void startActivityAndFinish(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}
}
