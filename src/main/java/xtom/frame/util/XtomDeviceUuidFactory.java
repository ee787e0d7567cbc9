package xtom.frame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备唯一标识:第一次取时生成(有可用的ANDROID_ID时由它导出,否则随机),
 * 保存在SharedPreferences里,之后一直返回同一个值。
 */
public class XtomDeviceUuidFactory {
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	/** 部分设备上所有机器相同的ANDROID_ID,不能用 */
	private static final String BAD_ANDROID_ID = "9774d56d682e549c";

	private static String uuid;

	private XtomDeviceUuidFactory() {
	}

	public static synchronized String get(Context context) {
		if (uuid != null) {
			return uuid;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(PREFS_DEVICE_ID, null);
		if (id == null) {
			String androidId = null;
			try {
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				androidId = null;
			}
			if (androidId != null && androidId.length() > 0 && !BAD_ANDROID_ID.equals(androidId)) {
				id = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
			} else {
				id = UUID.randomUUID().toString();
			}
			prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
		}
		uuid = id;
		return uuid;
	}
}
