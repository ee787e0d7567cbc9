// Stand-in for ShareSDK's ShareSDK: hands out one Platform per name. The share and sign-in
// services behind the platforms are not rebuilt (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	/**
	 * Empty here; the real initSDK sets the SDK up for the app.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
