/*
 * Reads the stored push user id and channel id from the private "baidupush" preferences; the class
 * holds only static helpers.
 */
package com.alleto.haoyue.baidupush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 百度推送的 user id 与 channel id, as the push receiver stored them under the names it
 * broadcasts them with ("com.alleto.haoyue.baidupush.sendid": "userId", "channelId").
 * Each is "" while none has been stored.
 */
public class Utils {

	private static final String PREFERENCES = "baidupush";

	/**
	 * Private so the class is never instantiated; callers use the static getters.
	 */
	private Utils() {
	}

	public static String getuid(Context context) {
		return get(context, "userId");
	}

	public static String getcid(Context context) {
		return get(context, "channelId");
	}

	/**
	 * Both getters share this read; a missing key returns the default "", never null.
	 */
	private static String get(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
}
