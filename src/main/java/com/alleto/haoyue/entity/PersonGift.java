/*
 * Parses one received gift into name, image, the giver's nickname and create_time, read in that
 * order from keys of the same names. Everything is kept as a string; nothing here formats the time
 * or checks the image path.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到的礼物实体类
 */
public class PersonGift extends EFrameBaseEntity {

	/** 礼物名称 */
	private String name;
	/** 礼物图片 */
	private String image;
	/** 赠送人昵称 */
	private String nickname;
	/** 赠送时间 */
	private String create_time;

	/**
	 * A null object gives all-null fields. If the nickname read throws, create_time is skipped as
	 * well and the error is only logged.
	 */
	public PersonGift(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setName(getString(jsonObject, "name"));
				setImage(getString(jsonObject, "image"));
				setNickname(getString(jsonObject, "nickname"));
				setCreate_time(getString(jsonObject, "create_time"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse PersonGift json error!");
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
