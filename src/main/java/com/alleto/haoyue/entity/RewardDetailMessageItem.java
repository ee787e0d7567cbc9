/*
 * Holds one message entry with the sender's id, sex, nickname, avatar, content and creation time,
 * plus a second nickname and an experience value, parsed from a server JSON object through the
 * inherited getString helper. Every value stays as the raw server string. A null object, or a
 * JSONException caught in the constructor, leaves the unread fields null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetailMessageItem extends EFrameBaseEntity {
	
	private String uid;
	private String sex;
	private String nickname;
	/**
	 * Holds the "nickname_1" key, kept separate from nickname; this class does not tie the two
	 * together.
	 */
	private String nickname_1;
	private String avatar;
	private String content;
	private String create_time;
	private String empirical_value;
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * Fields are set in key order; if one read throws, the remaining setters are skipped.
	 */
	public RewardDetailMessageItem(JSONObject jsonObject) {
		try{
			if (jsonObject != null) {
				setUid(getString(jsonObject, "uid"));
				setSex(getString(jsonObject, "sex"));
				setNickname(getString(jsonObject, "nickname"));
				setNickname_1(getString(jsonObject, "nickname_1"));
				setAvatar(getString(jsonObject, "avatar"));
				setContent(getString(jsonObject, "content"));
				setCreate_time(getString(jsonObject, "create_time"));
				// The experience value stays a string, so any arithmetic on it needs parsing
				// first.
				setEmpirical_value(getString(jsonObject, "empirical_value"));
			}
		} catch (JSONException e) {
			// The trace is printed and an error is logged, and the partly filled object is still
			// returned.
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse RewardDetailMessageItem json error!");
		}
	}
	public String getEmpirical_value() {
		return empirical_value;
	}
	public void setEmpirical_value(String empirical_value) {
		this.empirical_value = empirical_value;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname_1() {
		return nickname_1;
	}
	public void setNickname_1(String nickname_1) {
		this.nickname_1 = nickname_1;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
