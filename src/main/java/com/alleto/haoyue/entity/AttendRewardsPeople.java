/*
 * Person entry parsed from JSON with uid, nickname, avatar, experience value and sex. It also has
 * a hasSeleted flag that the parser never sets and that starts false, so selection is kept only in
 * memory. A null JSON object leaves all the strings null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendRewardsPeople extends EFrameBaseEntity{

	private String uid;
	private String nickname;
	private String avatar;
	private String empirical_value;
	private String sex;
	/**
	 * Toggled only through setHasSeleted and never written by the constructor.
	 */
	private boolean hasSeleted = false;
	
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
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getEmpirical_value() {
		return empirical_value;
	}
	public void setEmpirical_value(String empirical_value) {
		this.empirical_value = empirical_value;
	}
	
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	
	
	public boolean getHasSeleted() {
		return hasSeleted;
	}
	public void setHasSeleted(boolean hasSeleted) {
		this.hasSeleted = hasSeleted;
	}


	public AttendRewardsPeople(JSONObject jsonObject){
		if (jsonObject!=null){
			try {
				// Keys are read in the order uid, sex, nickname, avatar, empirical_value. A
				// JSONException on sex leaves the last three null.
				setUid(getString(jsonObject, "uid"));
				setSex(getString(jsonObject, "sex"));
				setNickname(getString(jsonObject, "nickname"));
				setAvatar(getString(jsonObject, "avatar"));
				setEmpirical_value(getString(jsonObject, "empirical_value"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(),
						"parse AttendRewardsPeople json error");
			}
		}
	}
	
}
