/*
 * Keeps a static list of live activities in the order they were added; activities add themselves
 * when created and remove themselves when destroyed. Lookups by class scan the list for exact
 * class matches, and exit finishes each listed activity and then ends the process.
 */
package com.alleto.eframe;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @文件名： EFrameActivityManager.java <br>
 * @功能描述：管理所有activity <br>
 */

public class EFrameActivityManager
{
	private static EFrameActivityManager activityManager;
	/**
	 * Static and shared across the whole process; the singleton instance has no state of its own.
	 */
	private static List<Activity> activityList = new LinkedList<Activity>();

	private EFrameActivityManager()
	{
	}

	// 单例模式中获取唯一的EFrameActivityManager实例
	public static EFrameActivityManager getInstance()
	{
		if (activityManager == null)
		{
			activityManager = new EFrameActivityManager();
		}
		return activityManager;
	}

	public static Activity getActivityByClass(Class<?> cl)
	{
		Activity activity = null;
		ArrayList<Activity> temp = EFrameActivityManager.getActivitysByClass(cl);
		if (temp.size() != 0)
		{
			// The last match is the most recently added instance of that class; an empty list
			// gives null.
			activity = temp.get(temp.size() - 1);
		}
		return activity;
	}

	public static ArrayList<Activity> getActivitysByClass(Class<?> cl)
	{
		ArrayList<Activity> temp = new ArrayList<Activity>();
		Iterator<Activity> ite = activityList.iterator();
		while (ite.hasNext())
		{
			Activity ac = (Activity) ite.next();
			// Exact class equality, so instances of subclasses are not matched.
			if (ac.getClass().equals(cl))
			{
				temp.add(ac);
			}
		}
		return temp;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity)
	{
		activityList.add(activity);
	}

	/**
	 * @Title: removeActivity
	 * @Description: 把退出的activity从存放集合中移除
	 * @param ac 要移除的activity
	 */
	public void removeActivity(Activity ac)
	{
		activityList.remove(ac);
	}

	// 遍历所有Activity并finish
	public void exit()
	{
		Iterator<Activity> ite = activityList.iterator();
		while (ite.hasNext())
		{
			Activity activity = (Activity) ite.next();
			activity.finish();
		}
		// Ends the process right after the finish requests are made.
		System.exit(0);
	}
}
