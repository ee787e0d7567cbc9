/*
 * Holds one user entry with a distance, parsed from a server JSON object by mapping each key onto
 * a string field through the inherited getString helper. Sex, distance, hobby and the verification
 * flags are kept as raw text, so any numeric or flag handling is left to callers. The JSON
 * constructor catches JSONException, which leaves the fields read before the failure set and the
 * rest null. The no-argument constructor leaves every field null for filling through the setters.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonNearby extends EFrameBaseEntity {
	private String	id;
	private String	portraitPath;
	private String	nickname;
	private String	sex;
	private String	vipWork;
	private String	vipFriend;
	private String	vipMoney;
	private String	vipIdCard;
	private String	hobbys;
	private String	signature;

	/**
	 * Distance is stored exactly as the server sends it, with no unit or number conversion.
	 */
	private String	distance;

	public PersonNearby() {
	}

	public PersonNearby(JSONObject jsonObject) {
		try {
			// A null jsonObject is skipped, so every field stays null.
			if (jsonObject != null) {
				// The id field is filled from the "uid" key, so getId returns the user id.
				setId(getString(jsonObject, "uid"));
				setPortraitPath(getString(jsonObject, "avatar"));
				setNickname(getString(jsonObject, "nickname"));
				setSex(getString(jsonObject, "sex"));
				setVipWork(getString(jsonObject, "is_work"));
				setVipFriend(getString(jsonObject, "is_friends"));
				setVipMoney(getString(jsonObject, "is_dail"));
				setVipIdCard(getString(jsonObject, "is_ID card"));
				setSignature(getString(jsonObject, "Personal_signature"));
				setDistance(getString(jsonObject, "distance"));
				// Hobby is read last, so any earlier JSONException leaves it null.
				setHobbys(getString(jsonObject, "hobby"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse NearbyPerson json error!");
		}
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getVipWork() {
		return vipWork;
	}

	public String getHobbys() {
		return hobbys;
	}

	public void setVipWork(String vipWork) {
		this.vipWork = vipWork;
	}

	public String getVipIdCard() {
		return vipIdCard;
	}

	public void setVipIdCard(String vipIdCard) {
		this.vipIdCard = vipIdCard;
	}

	public String getVipFriend() {
		return vipFriend;
	}

	public void setVipFriend(String vipFriend) {
		this.vipFriend = vipFriend;
	}

	public String getVipMoney() {
		return vipMoney;
	}

	public void setVipMoney(String vipMoney) {
		this.vipMoney = vipMoney;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setHobbys(String hobbys) {
		this.hobbys = hobbys;
	}
}
