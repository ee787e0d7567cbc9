/*
 * A static facade with no state of its own. add and remove forward to the EFrameActivityManager
 * singleton, so activities registered through either class end up in one list.
 */
package xtom.frame;

import android.app.Activity;

import com.alleto.eframe.EFrameActivityManager;

/**
 * 框架Activity管理：与应用自己的{@link EFrameActivityManager}共用同一个列表，
 * 这样退出程序时所有界面都能被关闭。
 */
public class XtomActivityManager {

	private XtomActivityManager() {
	}

	/**
	 * 添加Activity
	 */
	public static void add(Activity activity) {
		EFrameActivityManager.getInstance().addActivity(activity);
	}

	/**
	 * 移除Activity
	 */
	public static void remove(Activity activity) {
		EFrameActivityManager.getInstance().removeActivity(activity);
	}
}
