/*
 * Keeps only the id of a hobby, read from the "id" key. A null object or a failed read leaves it
 * null and logs the error instead of throwing.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的爱好实体类
 */
public class MyHobbyInfo extends EFrameBaseEntity {

	/** 爱好id */
	private String id;

	public MyHobbyInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse MyHobbyInfo json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
