// Stand-in for ShareSDK's WechatMoments platform: only its name, used to pick the platform from
// ShareSDK.getPlatform and as the app's login-style key.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
