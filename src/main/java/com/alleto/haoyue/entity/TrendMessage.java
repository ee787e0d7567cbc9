/*
 * Holds one feed message as received from the server: the sender's id, nickname and avatar, four
 * verification flags, the post's image and id, and four spare fields. The constructor copies
 * thirteen string values by key and does no conversion, so flags and ids stay raw strings for
 * callers to interpret.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态消息 实体
 */
public class TrendMessage extends EFrameBaseEntity {
	/** 用户ID */
	private String userId;
	/** 昵称 */
	private String nickname;
	/** 头像路径 */
	private String portraitPath;
	/** 上班 */
	private String vipWork;
	/** 个人证件 */
	private String vipId;
	/** 亲友认证 */
	private String vipFriend;
	/** 零钱认证 */
	private String vipMoney;
	/** 动态/消息图片 */
	private String trendPicPath;
	/** 动态Id */
	private String trendId;
	/** 预留字段 */
	private String field1; 
	/**
	 * Like field1, these are filled from field_2, field_3 and field_4 and are otherwise untouched
	 * by this class.
	 */
	private String field2;
	private String field3;
	private String field4;

	/**
	 * A null object leaves every field null. If getString throws JSONException, the trace is
	 * printed and an error logged, and every field after the failing key stays null; for example,
	 * a failure on the image key also leaves the id and the four spare fields unset.
	 */
	public TrendMessage(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				setUserId(getString(jsonObject, "uid"));
				setNickname(getString(jsonObject, "nickname"));
				setPortraitPath(getString(jsonObject, "avatar"));
				setVipWork(getString(jsonObject, "is_work"));
				setVipId(getString(jsonObject, "is_ID card"));
				setVipFriend(getString(jsonObject, "is_friends"));
				// vipMoney is read from is_dail, the same key TrendDetail uses for this flag.
				setVipMoney(getString(jsonObject, "is_dail"));
				setTrendPicPath(getString(jsonObject, "image"));
				// The id key here fills trendId, not the sender's id, which comes from uid.
				setTrendId(getString(jsonObject, "id"));
				setField1(getString(jsonObject, "field_1"));
				setField2(getString(jsonObject, "field_2"));
				setField3(getString(jsonObject, "field_3"));
				setField4(getString(jsonObject, "field_4"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse TrendMessageCount json error!");
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setVipWork(String vipWork) {
		this.vipWork = vipWork;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public void setVipFriend(String vipFriend) {
		this.vipFriend = vipFriend;
	}

	public void setVipMoney(String vipMoney) {
		this.vipMoney = vipMoney;
	}

	public void setTrendPicPath(String trendPicPath) {
		this.trendPicPath = trendPicPath;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public String getVipWork() {
		return vipWork;
	}

	public String getVipId() {
		return vipId;
	}

	public String getVipFriend() {
		return vipFriend;
	}

	public String getVipMoney() {
		return vipMoney;
	}

	public String getTrendPicPath() {
		return trendPicPath;
	}

	public String getField1() {
		return field1;
	}

	public String getField2() {
		return field2;
	}

	public String getField3() {
		return field3;
	}

	public String getField4() {
		return field4;
	}

	public String getTrendId() {
		return trendId;
	}

	public void setTrendId(String trendId) {
		this.trendId = trendId;
	}
	
   

}
