/*
 * Wraps the message total returned by the server, read from the count key and kept as a string.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态消息总数实体
 */
public class TrendMessageCount extends EFrameBaseEntity {
	/**
	 * 动态消息总数
	 */
	private String count;

	/**
	 * A null object leaves the count null, and on JSONException the error is logged and the count
	 * stays null, so callers must null-check and parse it.
	 */
	public TrendMessageCount(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				setCount(getString(jsonObject, "count"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse TrendMessageCount json error!");
		}
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
	

}
