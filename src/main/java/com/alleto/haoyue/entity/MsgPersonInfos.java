/*
 * Holds a user's info parsed from one JSON object into strings such as friend state, mine_code,
 * uid, age, sex, avatar, nickname, video and background image. The constructor sets every field in
 * one try block, so a JSONException leaves later fields at their initial values; empirical_value
 * alone starts as "" rather than null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户消息实体类
 *
 */
public class MsgPersonInfos extends EFrameBaseEntity {
	/**
	 * 好友关系状态
	 */
	private String friend_state;
	/**
	 * 好有全局搜素的id
	 */
	private String mine_code;
	private String uid;
	/**
	 * 个人说明
	 */
	private String tag;
	/**
	 * 年龄
	 */
	private String age;
	/**
	 * 性别
	 */
	private String sex;
	private String video;
	private String beijing_image;
	/**
	 * 用户头像
	 */
	private String avatar;
	/**
	 * 用户的昵称
	 */
	private String nickname;
	/**
	 * Starts as "" so it is non-null when the object is null or parsing fails before it; a
	 * successful read replaces it with whatever getString returns.
	 */
	private String empirical_value = "";

	
	public MsgPersonInfos(JSONObject json) {
		super();
		if (json != null) {
			try {
				setFriend_state(getString(json, "friend_state"));
				setMine_code(getString(json, "mine_code"));
				setUid(getString(json, "uid"));
				setAge(getString(json, "age"));
				// tag is filled from the Personal_explanation key, not from a key named tag.
				setTag(getString(json, "Personal_explanation"));
				setSex(getString(json, "sex"));
				setAvatar(getString(json, "avatar"));
				setNickname(getString(json, "nickname"));
				setEmpirical_value(getString(json, "empirical_value"));
				setVideo(getString(json, "video"));
				setBeijing_image(getString(json, "beijing_image"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse MsgPersonInfos json error");
			}
		}

	}

	public String getFriend_state() {
		return friend_state;
	}

	public void setFriend_state(String friend_state) {
		this.friend_state = friend_state;
	}

	public String getMine_code() {
		return mine_code;
	}

	public void setMine_code(String mine_code) {
		this.mine_code = mine_code;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBeijing_image() {
		return beijing_image;
	}

	public void setBeijing_image(String beijing_image) {
		this.beijing_image = beijing_image;
	}

	/**
	 * The setters for video, avatar, nickname, empirical_value and uid are private, so those
	 * fields can be set only by the constructor; the others have public setters.
	 */
	private void setVideo(String video) {
		this.video = video;
	}

	public String getVideo() {
		return video;
	}

	private void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	private void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	private void setEmpirical_value(String empirical_value) {
		this.empirical_value = empirical_value;
	}

	public String getEmpirical_value() {
		return empirical_value;
	}

	private void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

}
