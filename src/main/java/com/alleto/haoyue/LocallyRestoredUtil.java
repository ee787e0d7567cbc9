/*
 * Static helpers that store app state as string keys in shared preferences and rebuild entity
 * objects from them. Init info uses keys prefixed init_, the user uses local_token and
 * local_userId, and the position uses the last* keys that LocationUtil writes. Each reader returns
 * a new object, so callers get a non-null result even before anything was saved.
 */
package com.alleto.haoyue;

import android.content.Context;

import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.Position;
import com.alleto.haoyue.entity.SysInitInfo;

/**
 * 保存在本地APIs
 *
 */
public class LocallyRestoredUtil {

	/*
	 * 初始化参数请求：保存到本地
	 */
	public static void saveSysInitInfoLocally(Context ctx, SysInitInfo sysInitInfo) {
		// sysInitInfo must be non-null. Each key must match the one read in getSysInitInfoLocally
		// exactly; a key renamed on only one side reads back as whatever getString returns for a
		// missing key.
		EFrameSharedPreferencesUtil.save(ctx, "init_sysWebRoot", sysInitInfo.getSysWebRoot());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysWebService", sysInitInfo.getSysWebService());
		EFrameSharedPreferencesUtil.save(ctx, "init_androidVersion", sysInitInfo.getAndroidVersion());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysMustUpdate", sysInitInfo.getSysMustUpdate());
		EFrameSharedPreferencesUtil.save(ctx, "init_androidUpdateUrl", sysInitInfo.getAndroidUpdateUrl());
		EFrameSharedPreferencesUtil.save(ctx, "init_updateLog", sysInitInfo.getUpdateLog());
		EFrameSharedPreferencesUtil.save(ctx, "init_msgInvite", sysInitInfo.getMsgInvite());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysServicePhone", sysInitInfo.getSysServicePhone());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysDefaultAvatar", sysInitInfo.getSysDefaultAvatar());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysDefaultAvatarbig", sysInitInfo.getSysDefaultAvatarbig());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysPagesize", sysInitInfo.getSysPagesize());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysWebsiteUrl", sysInitInfo.getSysWebsiteUrl());
		EFrameSharedPreferencesUtil.save(ctx, "init_sysPauseService", sysInitInfo.getSysPauseService());		
		EFrameSharedPreferencesUtil.save(ctx, "init_activity_type_version", sysInitInfo.getActivity_type_version());
		EFrameSharedPreferencesUtil.save(ctx, "init_skill_type_version", sysInitInfo.getSkill_type_version());
	}

	/*
	 * 初始化参数请求：从本地读取
	 */
	public static SysInitInfo getSysInitInfoLocally(Context ctx) {
		// Every value is read back with getString, so fields saved from getters of other types
		// return as their stored string form.
		SysInitInfo sysInitInfo = new SysInitInfo();
		sysInitInfo.setSysWebRoot(EFrameSharedPreferencesUtil.getString(ctx, "init_sysWebRoot"));
		sysInitInfo.setSysWebService(EFrameSharedPreferencesUtil.getString(ctx, "init_sysWebService"));
		sysInitInfo.setAndroidVersion(EFrameSharedPreferencesUtil.getString(ctx, "init_androidVersion"));
		sysInitInfo.setSysMustUpdate(EFrameSharedPreferencesUtil.getString(ctx, "init_sysMustUpdate"));
		sysInitInfo.setAndroidUpdateUrl(EFrameSharedPreferencesUtil.getString(ctx, "init_androidUpdateUrl"));
		sysInitInfo.setUpdateLog(EFrameSharedPreferencesUtil.getString(ctx, "init_updateLog"));
		sysInitInfo.setMsgInvite(EFrameSharedPreferencesUtil.getString(ctx, "init_msgInvite"));
		sysInitInfo.setSysServicePhone(EFrameSharedPreferencesUtil.getString(ctx, "init_sysServicePhone"));
		sysInitInfo.setSysDefaultAvatar(EFrameSharedPreferencesUtil.getString(ctx, "init_sysDefaultAvatar"));
		sysInitInfo.setSysDefaultAvatarbig(EFrameSharedPreferencesUtil.getString(ctx, "init_sysDefaultAvatarbig"));
		sysInitInfo.setSysWebsiteUrl(EFrameSharedPreferencesUtil.getString(ctx, "init_sysWebsiteUrl"));
		sysInitInfo.setSysPauseService(EFrameSharedPreferencesUtil.getString(ctx, "init_sysPauseService"));	
		sysInitInfo.setActivity_type_version(EFrameSharedPreferencesUtil.getString(ctx, "init_activity_type_version"));
		sysInitInfo.setSkill_type_version(EFrameSharedPreferencesUtil.getString(ctx, "init_skill_type_version"));
		return sysInitInfo;
	}

	/*
	 * 定位服务：从本地读取最后一次位置信息
	 */
	public static Position getPositionLocally(Context ctx) {
		// Only latitude, longitude, province and city are stored, so the other Position fields
		// keep their constructor defaults.
		Position position = new Position();
		position.setLat(EFrameSharedPreferencesUtil.getString(ctx, "lastLat"));
		position.setLng(EFrameSharedPreferencesUtil.getString(ctx, "lastLng"));
		position.setProvince(EFrameSharedPreferencesUtil.getString(ctx, "lastProvince"));
		position.setCity(EFrameSharedPreferencesUtil.getString(ctx, "lastCity"));
		return position;
	}

	/** 用户登录或注册：保存到本地 */
	public static void saveCurrentUserLocally(Context ctx, CurrentUser currentUser) {
		// Only token and uId persist; every other CurrentUser field, such as the nickname, is lost
		// across restarts.
		EFrameSharedPreferencesUtil.save(ctx, "local_token", currentUser.getToken());
		EFrameSharedPreferencesUtil.save(ctx, "local_userId", currentUser.getuId());
	}

	/** 用户登录或注册：清空本地 */
	public static void clearCurrentUserLocally(Context ctx) {
		// Clearing writes empty strings rather than removing keys, so a later
		// getCurrentUserLocally returns a user with an empty token and uId, not null ones.
		EFrameSharedPreferencesUtil.save(ctx, "local_token", "");
		EFrameSharedPreferencesUtil.save(ctx, "local_userId", "");
		//清空用户名
		EFrameSharedPreferencesUtil.save(ctx, "userName", "");
		//清空密码
		EFrameSharedPreferencesUtil.save(ctx, "password", "");
	}
	
	/** 用户登录或注册：从本地读取 */
	public static CurrentUser getCurrentUserLocally(Context ctx) {
		// Each call returns a new CurrentUser, so HuaQianApplication.onCreate gets its own object
		// rather than a shared one.
		CurrentUser currentUser = new CurrentUser();
		currentUser.setToken(EFrameSharedPreferencesUtil.getString(ctx, "local_token"));
		currentUser.setuId(EFrameSharedPreferencesUtil.getString(ctx, "local_userId"));
		return currentUser;
	}
}
