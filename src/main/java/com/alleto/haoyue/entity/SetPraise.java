/*
 * Wraps the server's answer to a like or unlike request, keeping only the resulting state string.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞/取消点赞的结果
 */
public class SetPraise extends EFrameBaseEntity {

	/** 1:点赞 其他:取消点赞 */
	private String state;

	/**
	 * state stays null when the JSON is null or parsing fails. A check for "1" therefore reads
	 * that case as not liked.
	 */
	public SetPraise(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setState(getString(jsonObject, "state"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SetPraise json error!");
			}
		}
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
