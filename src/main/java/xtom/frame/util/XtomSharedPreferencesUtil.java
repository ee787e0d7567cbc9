package xtom.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架自己的SharedPreferences工具
 */
public class XtomSharedPreferencesUtil {
	private static final String FILE_NAME = "xtom_preferences";

	private XtomSharedPreferencesUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取布尔值,没有时为false
	 */
	public static boolean getboolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void save(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
