/*
 * Keeps the chat SDK state for the app: onInit picks the application context, makes a
 * DemoHXSDKModel for it, and starts EMChat only in the process whose name matches the model's app
 * process name. logout asks the chat manager to log out and, on success, closes the model's
 * database before passing each result on to the caller.
 */
package com.alleto.haoyue.easymob;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.List;

/**
 * Starts the chat SDK once for the process (from HuaQianApplication.onCreate) and logs out of it.
 */
public class DemoHXSDKHelper {

	/**
	 * The application context the SDK was last started for; onInit compares against it to skip a
	 * repeat start.
	 */
	private Context appContext;
	private DemoHXSDKModel hxModel;
	private boolean sdkInited = false;

	/**
	 * 初始化聊天SDK. 只在进程名与 getAppProcessName 相同的进程里初始化(其他进程返回 false).
	 * 同一个 Application 只初始化一次; 新的 Application 对象(新进程)重新初始化.
	 */
	public synchronized boolean onInit(Context context) {
		// The application context is preferred, so calls from different activities of one app
		// count as the same Application.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sdkInited && app == appContext) {
			return true;
		}
		// appContext and hxModel are replaced before the process check, so a call from another
		// process still leaves them set even though it returns false.
		appContext = app;
		hxModel = new DemoHXSDKModel(appContext);

		// A null process name, when the lookup fails, does not block the start: only a known name
		// that differs returns false.
		String processName = getProcessName(appContext, Process.myPid());
		if (processName != null && !processName.equals(hxModel.getAppProcessName())) {
			return false;
		}
		EMChat.getInstance().init(appContext);
		sdkInited = true;
		return true;
	}

	/**
	 * 退出聊天服务器; callback 在主线程收到结果
	 */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// hxModel is null if onInit was never called; then there is no database to close.
				if (hxModel != null) {
					hxModel.closeDB();
				}
				// A null callback is allowed; every result is then dropped.
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	/** 当前进程的名字, 查不到时返回 null */
	private String getProcessName(Context context, int pid) {
		// Finds the name of the process with the given pid among the running app processes,
		// returning null when the service or the list is missing or no entry matches.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return null;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}
}
