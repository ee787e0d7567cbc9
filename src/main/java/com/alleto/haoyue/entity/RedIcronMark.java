/*
 * Reads a new-message count from the "count" key and keeps it as text, so callers must parse it
 * before comparing it with zero. A failed read leaves it null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息红点
 */
public class RedIcronMark extends EFrameBaseEntity {

	/** 新消息数 */
	private String count;

	public RedIcronMark(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setCount(getString(jsonObject, "count"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse RedIcronMark json error!");
			}
		}
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
