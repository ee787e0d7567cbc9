/*
 * Parses a tag entry's "tab_id", "tab" and "count" values from a JSON object into strings; count
 * is kept as text, so any arithmetic on it needs parsing by the caller.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateType_2 extends EFrameBaseEntity {

	private String tab_id;
	private String tab;
	private String count;

	/**
	 * On a JSONException the keys after the failing one stay null, and the error is only printed
	 * and logged.
	 */
	public EvaluateType_2(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setTab_id(getString(jsonObject, "tab_id"));
				setTab(getString(jsonObject, "tab"));
				setCount(getString(jsonObject, "count"));

			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse EvaluateType json error");
			}
		}
	}

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public String getTab_id() {
		return tab_id;
	}

	public void setTab_id(String tab_id) {
		this.tab_id = tab_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
