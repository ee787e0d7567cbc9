// Stand-in for ShareSDK's Wechat platform: only its name, used to pick the platform from
// ShareSDK.getPlatform and as the app's login-style key.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
