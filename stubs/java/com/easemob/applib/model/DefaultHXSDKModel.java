// Stand-in for the Easemob chat SDK's app library (com.easemob.applib.model.DefaultHXSDKModel):
// the settings the chat helper reads; the app's DemoHXSDKModel overrides them.
package com.easemob.applib.model;

import android.content.Context;

public class DefaultHXSDKModel {

	protected Context context;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}

	/** 聊天SDK只在这个进程里初始化 */
	public String getAppProcessName() {
		return context.getPackageName();
	}

	public boolean isDebugMode() {
		return false;
	}

	public boolean getUseHXRoster() {
		return false;
	}
}
