/*
 * Parses a service or reward type from JSON and adds an isChecked flag that the JSON never sets;
 * screens change it through setIsChecked. The reward description and the activity description are
 * kept in separate fields.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务/悬赏类型实体类；isChecked 是界面上的选中状态
 */
public class ServiceType4 extends EFrameBaseEntity {

	/** 类型id */
	private String id;
	/** 类型名称 */
	private String name;
	/** 悬赏说明 */
	private String content_reward;
	/** 服务说明 */
	private String content_activity;
	/** 是否选中 */
	private boolean isChecked = false;

	/**
	 * Keys are read in order id, name, content_reward, content_activity, and a JSONException stops
	 * the rest, leaving later fields null. isChecked is not touched here, so every new instance
	 * starts unchecked.
	 */
	public ServiceType4(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
				setContent_reward(getString(jsonObject, "content_reward"));
				setContent_activity(getString(jsonObject, "content_activity"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse ServiceType4 json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent_reward() {
		return content_reward;
	}

	public void setContent_reward(String content_reward) {
		this.content_reward = content_reward;
	}

	public String getContent_activity() {
		return content_activity;
	}

	public void setContent_activity(String content_activity) {
		this.content_activity = content_activity;
	}

	/**
	 * The accessor is named getIsChecked rather than isIsChecked, and callers must use this exact
	 * name.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
