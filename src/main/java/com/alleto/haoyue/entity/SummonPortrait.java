/*
 * Describes an adviser who can be summoned, as a user id, nickname and avatar path read from the
 * keys uid, nickname and avatar. Objects come either empty from the no-argument constructor or
 * filled from a JSON object.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可供召唤的顾问头像对象
 */
public class SummonPortrait extends EFrameBaseEntity {
	/** 用户ID */
	private String userId;
	/** 昵称 */
	private String nickname;
	/** 头像路径 */
	private String portraitPath;

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public SummonPortrait() {

	}

	/**
	 * On JSONException the error is printed and logged, and any field not yet reached stays null.
	 */
	public SummonPortrait(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				setUserId(getString(jsonObject, "uid"));
				setNickname(getString(jsonObject, "nickname"));
				setPortraitPath(getString(jsonObject, "avatar"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse SummonPortrait json error");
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

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

}
