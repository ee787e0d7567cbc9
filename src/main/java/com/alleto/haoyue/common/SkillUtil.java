/*
 * Stores a string value under a caller-given key and reads it back, by passing both to
 * EFrameSharedPreferencesUtil's save and getString.
 */
package com.alleto.haoyue.common;

import android.content.Context;

import com.alleto.eframe.util.EFrameSharedPreferencesUtil;

public class SkillUtil {

	
	public static void saveDate(Context context, String date,String value) {
		EFrameSharedPreferencesUtil.save(context, date, value);
	}

	public static String getDate(Context context,String date) {
		return EFrameSharedPreferencesUtil.getString(context, date);
	}
	
}
