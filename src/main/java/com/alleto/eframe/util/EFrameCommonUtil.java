/*
 * Answers whether a user is signed in, preferring the in-memory user held by the application and
 * otherwise falling back to the stored "local_token" preference.
 */
package com.alleto.eframe.util;

import android.content.Context;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.entity.CurrentUser;

/**
 * @文件名： EFrameCommonUtil.java <br>
 * @功能描述：通用工具 <br>
 */
public class EFrameCommonUtil
{
	private EFrameCommonUtil()
	{
	}

	/**
	 * 是否已登录:应用持有的当前用户有token即为已登录
	 * (登录成功时HuaQianApplication.setPersonInfo保存用户,退出时token被清空)
	 */
	public static boolean hasLogin(Context context)
	{
		if (context == null)
		{
			return false;
		}
		// Going through the application context lets any Activity or Service context be passed in.
		Context app = context.getApplicationContext();
		if (app instanceof HuaQianApplication)
		{
			CurrentUser user = ((HuaQianApplication) app).getPersonInfo();
			return user != null && !isEmpty(user.getToken());
		}
		// 不在本应用的Application中运行时,以本地保存的token为准
		return !isEmpty(EFrameSharedPreferencesUtil.getString(context, "local_token"));
	}

	private static boolean isEmpty(String s)
	{
		// Whitespace-only counts as empty, so a token of "  " means signed out.
		return s == null || s.trim().length() == 0;
	}
}
