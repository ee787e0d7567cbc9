// Stand-in for the Easemob chat SDK (com.easemob.chat.EMChat): the SDK's start-up. init gives it
// the application context it broadcasts with; until setAppInited is called, new-message
// broadcasts are held back (the app calls it once its receivers are registered).
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private EMChat() {
	}

	public static EMChat getInstance() {
		return instance;
	}

	/** 进程启动时调用一次(由 DemoHXSDKHelper.onInit) */
	public void init(Context context) {
		EMChatManager.getInstance().init(context.getApplicationContext());
	}

	/** 界面已经准备好接收消息广播: 放出等待中的广播 */
	public void setAppInited() {
		EMChatManager.getInstance().appInited();
	}
}
