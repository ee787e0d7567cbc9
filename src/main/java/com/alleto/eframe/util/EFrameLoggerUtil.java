/*
 * Thin wrappers over android.util.Log and System.out that do nothing unless BuildConfig.DEBUG is
 * true.
 */
package com.alleto.eframe.util;

import android.util.Log;

import com.alleto.haoyue.BuildConfig;

/**
 * @文件名： EFrameLoggerUtil.java <br>
 * @功能描述：日志工具，只在调试版本(BuildConfig.DEBUG)输出 <br>
 */
public class EFrameLoggerUtil
{
	/**
	 * Read once when the class loads; in release builds every call below returns without output.
	 */
	private static final boolean DEBUG = BuildConfig.DEBUG;

	private EFrameLoggerUtil()
	{
	}

	public static void e(String tag, String msg)
	{
		// String.valueOf turns a null message into the text "null" before it is logged.
		if (DEBUG)
			Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg)
	{
		if (DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg)
	{
		if (DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg)
	{
		if (DEBUG)
			Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg)
	{
		if (DEBUG)
			Log.w(tag, String.valueOf(msg));
	}

	public static void println(Object msg)
	{
		if (DEBUG)
			System.out.println(msg);
	}
}
