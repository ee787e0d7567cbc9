/*
 * Reads and writes settings in a single private SharedPreferences file shared by every caller, so
 * keys such as "userName" or "local_token" are global across the app. Getters return fixed
 * defaults for missing keys, and every save overload writes synchronously.
 */
package com.alleto.eframe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @文件名： EFrameSharedPreferencesUtil.java <br>
 * @功能描述：应用配置的读写，全部保存在同一个SharedPreferences文件中 <br>
 */
public class EFrameSharedPreferencesUtil
{
	private static final String FILE_NAME = "eframe_preferences";

	private EFrameSharedPreferencesUtil()
	{
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串,没有时返回""
	 */
	public static String getString(Context context, String key)
	{
		return prefs(context).getString(key, "");
	}

	/**
	 * 读取布尔值,没有时返回false
	 */
	public static boolean getBoolean(Context context, String key)
	{
		return prefs(context).getBoolean(key, false);
	}

	/**
	 * 读取整数,没有时返回0
	 */
	public static int getInt(Context context, String key)
	{
		return prefs(context).getInt(key, 0);
	}

	/**
	 * 保存字符串(null保存为"")
	 */
	public static void save(Context context, String key, String value)
	{
		// commit() writes on the calling thread before returning, so a read right after sees the
		// value; null is stored as "", so getString never returns null.
		prefs(context).edit().putString(key, value == null ? "" : value).commit();
	}

	public static void save(Context context, String key, int value)
	{
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void save(Context context, String key, boolean value)
	{
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
