/*
 * Holds one personal tag and the sex it applies to, both read as strings from a JSON object.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人标签实体类
 */
public class AllTagsEntity extends EFrameBaseEntity {

	/** 适用性别 */
	private String sex;
	/** 标签 */
	private String title;

	/**
	 * A null object leaves both fields null; a JSONException stops parsing at that key, so later
	 * fields stay null and the error is only logged.
	 */
	public AllTagsEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setSex(getString(jsonObject, "sex"));
				setTitle(getString(jsonObject, "title"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse AllTagsEntity json error!");
			}
		}
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
