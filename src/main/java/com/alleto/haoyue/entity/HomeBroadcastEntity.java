/*
 * Wraps a single text read from the "content" key of a JSON object and stores it as given, without
 * touching any markup in it.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广播实体类
 */
public class HomeBroadcastEntity extends EFrameBaseEntity {

	/** 广播内容（可带html链接） */
	private String content;

	/**
	 * A null object, or a failed read, leaves content null.
	 */
	public HomeBroadcastEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setContent(getString(jsonObject, "content"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse HomeBroadcastEntity json error!");
			}
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
