// Stand-in for ShareSDK's SinaWeibo platform: only its name, used to pick the platform from
// ShareSDK.getPlatform and as the app's login-style key.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
