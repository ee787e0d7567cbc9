/*
 * Base activity for the chat screens that ties each instance into app-wide bookkeeping: onCreate
 * registers it with XtomActivityManager and onDestroy removes it, while onResume and onPause
 * report to the chat SDK and the analytics agent. getApplicationContext is narrowed to
 * HuaQianApplication so getUser_2 can read the current user from it. back() returns to the front
 * page, launching it first when no instance is found.
 */
package com.alleto.haoyue.easymob.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.alleto.eframe.EFrameActivityManager;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.entity.CurrentUser;
import com.umeng.analytics.MobclickAgent;

import xtom.frame.XtomActivityManager;

public class BaseActivity extends Activity {

	protected NotificationManager notificationManager;
	private static final int notifiId = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetched once here, so subclasses can use notificationManager only after calling
		// super.onCreate.
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 添加该Activity到所有Activity的list中
		XtomActivityManager.add(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XtomActivityManager.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the analytics agent.
		MobclickAgent.onPause(this);
	}

	public CurrentUser getUser_2() {
		return getApplicationContext().getPersonInfo();
	}

	/**
	 * The cast throws ClassCastException if the application object is not a HuaQianApplication,
	 * and getUser_2 depends on it.
	 */
	public HuaQianApplication getApplicationContext() {
		return (HuaQianApplication) super.getApplicationContext();
		}

	protected void notifyNewMessage(EMMessage message) {
		return;
	}

	public void back(View v) {

		// Looks the front page up in EFrameActivityManager, not in the XtomActivityManager list
		// that onCreate fills.
		Activity ac = EFrameActivityManager
				.getActivityByClass(FrontPageFragmentActivity.class);

		// With no front page found, it is started before this activity finishes so finishing does
		// not leave the user without it; either way this activity finishes.
		if (ac == null) {
			Intent it = new Intent(this, FrontPageFragmentActivity.class);

			startActivity(it);

			finish();
		} else {
			finish();
		}

	}
}
