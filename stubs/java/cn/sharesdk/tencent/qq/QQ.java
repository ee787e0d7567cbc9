// Stand-in for ShareSDK's QQ platform: only its name, used to pick the platform from
// ShareSDK.getPlatform and as the app's login-style key.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";

	private QQ() {
	}
}
