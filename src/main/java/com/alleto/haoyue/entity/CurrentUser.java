/*
 * Holds the logged-in user's profile: login token, uid (also the chat user name), chat password,
 * display details, flags and a saved location, filled either from a login reply's JSON or field by
 * field through the no-argument constructor and setters. Every value, including the flags and
 * coordinates, is a string.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户实体类（注册、登录、第三方登录返回）
 *
 * Every field starts as "", so a user restored from local storage (token and uid only) answers
 * "" for the rest instead of null.
 */
public class CurrentUser extends EFrameBaseEntity {
	/** 登录令牌 */
	private String token = "";
	/** 用户id，也是环信用户名 */
	private String uId = "";
	/** 昵称 */
	private String nickName = "";
	/** 性别 */
	private String sex = "";
	/** 头像 */
	private String avatar = "";
	/** 1:被禁言 */
	private String gag = "";
	/** 2:被锁定 */
	private String locked = "";
	/** 环信密码 */
	private String easemob_pwd = "";
	/** 1:第一次登录 */
	private String isFirstLogin = "";
	/** 我的邀请码 */
	private String mineCode = "";
	/** 纬度 */
	private String lat = "";
	/** 经度 */
	private String lng = "";

	/**
	 * Used when a user is built from stored values; fields not set afterwards keep their "" start
	 * value.
	 */
	public CurrentUser() {
	}

	/**
	 * Each key overwrites its field with what getString returns; a JSONException stops parsing at
	 * that key, so it and all later fields keep "" and the error is only logged.
	 */
	public CurrentUser(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setToken(getString(jsonObject, "token"));
				// The JSON key is "uid" while the field is uId; this value is the chat user name,
				// so ChatActivity and others match messages against it.
				setuId(getString(jsonObject, "uid"));
				setNickName(getString(jsonObject, "nickname"));
				setSex(getString(jsonObject, "sex"));
				setAvatar(getString(jsonObject, "avatar"));
				// gag and locked are flags kept as text and compared as strings ("1", "2").
				setGag(getString(jsonObject, "gag"));
				setLocked(getString(jsonObject, "locked"));
				setEasemob_pwd(getString(jsonObject, "easemob_pwd"));
				// The JSON keys is_first_login and mine_code differ from the field names they
				// fill.
				setIsFirstLogin(getString(jsonObject, "is_first_login"));
				setMineCode(getString(jsonObject, "mine_code"));
				// Coordinates are kept as text, so callers parse them before any maths.
				setLat(getString(jsonObject, "lat"));
				setLng(getString(jsonObject, "lng"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse CurrentUser json error!");
			}
		}
	}

	public String getToken() {
		return token;
	}

	/**
	 * Setters store what they are given, null included, so the "" start value only holds until a
	 * setter replaces it.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGag() {
		return gag;
	}

	public void setGag(String gag) {
		this.gag = gag;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getEasemob_pwd() {
		return easemob_pwd;
	}

	public void setEasemob_pwd(String easemob_pwd) {
		this.easemob_pwd = easemob_pwd;
	}

	public String getIsFirstLogin() {
		return isFirstLogin;
	}

	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	public String getMineCode() {
		return mineCode;
	}

	public void setMineCode(String mineCode) {
		this.mineCode = mineCode;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
