// Stand-in for the Baidu push SDK's PushManager: Baidu's push service is not rebuilt, so this
// client never holds any tag and removing tags has nothing to do.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public class PushManager {

	private PushManager() {
	}

	public static void delTags(Context context, List<String> tags) {
	}
}
