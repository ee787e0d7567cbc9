/*
 * Carries the shared start-up settings sent by the server: web roots, the latest Android version
 * and its update link, the service phone, default avatars, and version numbers for activity and
 * skill types. The JSON constructor copies thirteen string values by key. The other two settings
 * are never read from JSON, so the must-update flag stays null and the page size stays 20 unless
 * their setters are called. Every value except the page size is kept as a raw string.
 */
package com.alleto.haoyue.entity;

import android.util.Log;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统初始化的公用数据
 */
public class SysInitInfo extends EFrameBaseEntity {
	/** 是否强制升级 */
	private String sysMustUpdate;
	
	/** 网站根路径 */
	private String sysWebRoot;
	/** 网站服务 */
	private String sysWebService;
	/** 分页数,默认20 */
	private int sysPagesize = 20;
	/** 安卓最新版本号 */
	private String androidVersion;
	/** 客服电话 */
	private String sysServicePhone;
	/** 默认头像 */
	private String sysDefaultAvatar;
	/** 默认大头像 */
	private String sysDefaultAvatarbig;
	/** Android 更新地址 */
	private String androidUpdateUrl;
	/** Android 更新日志 */
	private String updateLog;
	/**
	 * Filled from the msg_invite key; its setter is its only other writer.
	 */
	private String msgInvite;
	/** 官网地址 */
	private String sysWebsiteUrl;
	/** 暂停服务 */
	private String sysPauseService;
	/** 活动主题协议版本号 */
	private String activity_type_version;
	/** 技能类型版本号 */
	private String skill_type_version;
	/**
	 * Kept as the raw string from the activity_type_version key, so any numeric comparison needs
	 * parsing first.
	 */
	public String getActivity_type_version() {
		return activity_type_version;
	}

	public void setActivity_type_version(String activity_type_version) {
		this.activity_type_version = activity_type_version;
	}

	public String getSkill_type_version() {
		return skill_type_version;
	}

	public void setSkill_type_version(String skill_type_version) {
		this.skill_type_version = skill_type_version;
	}

	/**
	 * Leaves every string null and the page size at its default of 20.
	 */
	public SysInitInfo() {

	}

	/**
	 * The whole incoming object is written to the debug log under the tag ttag before parsing,
	 * even when it is null. Keys are read in a fixed order. If getString throws JSONException, the
	 * error is printed and logged, and every field after the failing key keeps its default.
	 */
	public SysInitInfo(JSONObject jsonObject) {
		Log.d("ttag", "jinit info ==>" + jsonObject);
		try {
			if (jsonObject != null) {
				setSysWebRoot(getString(jsonObject, "sys_web_root"));
				setSysWebService(getString(jsonObject, "sys_web_service"));
				setAndroidVersion(getString(jsonObject, "android_version"));
				setAndroidUpdateUrl(getString(jsonObject, "android_update_url"));
				setSysServicePhone(getString(jsonObject, "sys_service_phone"));
				setSysDefaultAvatar(getString(jsonObject, "sys_default_avatar"));
				setSysDefaultAvatarbig(getString(jsonObject,"sys_default_avatarbig"));
				setUpdateLog(getString(jsonObject, "update_log"));
				setMsgInvite(getString(jsonObject, "msg_invite"));
				setSysWebsiteUrl(getString(jsonObject, "sys_website_url"));
				setSysPauseService(getString(jsonObject, "sys_pause_service"));
				setActivity_type_version(getString(jsonObject, "activity_type_version"));
				setSkill_type_version(getString(jsonObject, "skill_type_version"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse SysInitInfo json error!");
		}
	}

	public void setSysWebRoot(String sysWebRoot) {
		this.sysWebRoot = sysWebRoot;
	}

	public void setSysWebService(String sysWebService) {
		this.sysWebService = sysWebService;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	/**
	 * This is the only way the must-update flag gets a value, since the JSON constructor does not
	 * read it.
	 */
	public void setSysMustUpdate(String sysMustUpdate) {
		this.sysMustUpdate = sysMustUpdate;
	}

	public void setAndroidUpdateUrl(String androidUpdateUrl) {
		this.androidUpdateUrl = androidUpdateUrl;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public void setMsgInvite(String msgInvite) {
		this.msgInvite = msgInvite;
	}

	public void setSysServicePhone(String sysServicePhone) {
		this.sysServicePhone = sysServicePhone;
	}

	public void setSysDefaultAvatar(String sysDefaultAvatar) {
		this.sysDefaultAvatar = sysDefaultAvatar;
	}
	public void setSysDefaultAvatarbig(String sysDefaultAvatarbig) {
		this.sysDefaultAvatarbig = sysDefaultAvatarbig;
	}
	/**
	 * This is the only writer of the page size, which otherwise stays 20. No range check is made,
	 * so zero or negative values are stored as given.
	 */
	public void setSysPagesize(int sysPagesize) {
		this.sysPagesize = sysPagesize;
	}	

	public void setSysWebsiteUrl(String sysWebsiteUrl) {
		this.sysWebsiteUrl = sysWebsiteUrl;
	}

	public void setSysPauseService(String sysPauseService) {
		this.sysPauseService = sysPauseService;
	}
	public String getSysMustUpdate() {
		return sysMustUpdate;
	}
	
	public String getSysWebRoot() {
		return sysWebRoot;
	}

	public String getSysWebService() {
		return sysWebService;
	}

	public int getSysPagesize() {
		return sysPagesize;
	}
	
	public String getAndroidVersion() {
		return androidVersion;
	}

	public String getSysServicePhone() {
		return sysServicePhone;
	}
	
	public String getSysDefaultAvatar() {
		return sysDefaultAvatar;
	}
	public String getSysDefaultAvatarbig() {
		return sysDefaultAvatarbig;
	}

	public String getAndroidUpdateUrl() {
		return androidUpdateUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public String getMsgInvite() {
		return msgInvite;
	}

	public String getSysWebsiteUrl() {
		return sysWebsiteUrl;
	}

	public String getSysPauseService() {
		return sysPauseService;
	}
}
