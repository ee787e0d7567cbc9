/*
 * Holds one person record with a service name and a time, parsed from a server JSON object by
 * mapping each key onto a string field through the inherited getString helper. The JSON
 * constructor sets the fields in a fixed order and catches JSONException, so a failed read still
 * yields an object in which the earlier fields are set and the later ones are null. The
 * no-argument constructor leaves every field null for callers that fill it through the public
 * setters.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonBrowseService extends EFrameBaseEntity {
	private String	id;
	private String	uId;
	private String	portraitPath;
	private String	nickname;
	/**
	 * The vip flags are kept as the raw strings the server sends; nothing here parses or checks
	 * them, so callers must interpret the values.
	 */
	private String	vipWork;
	private String	vipFriend;
	private String	vipMoney;
	private String	vipIdCard;
	private String	signature;
	
	private String	time;
	private String	serviceName;

	public PersonBrowseService() {
	}

	/**
	 * A null jsonObject is skipped, which gives the same all-null object as the no-argument
	 * constructor.
	 */
	public PersonBrowseService(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				setId(getString(jsonObject, "id"));
				// The user id comes from the "uid" key and is kept apart from the record's own
				// "id".
				setuId(getString(jsonObject, "uid"));
				setPortraitPath(getString(jsonObject, "avatar"));
				setNickname(getString(jsonObject, "nickname"));
				setVipWork(getString(jsonObject, "is_work"));
				setVipFriend(getString(jsonObject, "is_friends"));
				setVipMoney(getString(jsonObject, "is_dail"));
				// The key, space included, is passed unchanged to getString, so it must match the
				// server's key exactly.
				setVipIdCard(getString(jsonObject, "is_ID card"));
				setSignature(getString(jsonObject, "Personal_signature"));
				setTime(getString(jsonObject, "create_time"));
				setServiceName(getString(jsonObject,"name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse PersonBrowseService json error!");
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
