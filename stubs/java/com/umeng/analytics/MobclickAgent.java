// Stand-in for the Umeng analytics SDK's MobclickAgent: no usage statistics are collected or
// sent, so the page start/stop calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
