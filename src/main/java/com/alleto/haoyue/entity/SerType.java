/*
 * Maps one JSON object to a service type name and its service count. Both are kept as the strings
 * read, with no numeric conversion.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务类型和它的服务数
 */
public class SerType extends EFrameBaseEntity {

	/** 类型名称 */
	private String name;
	/** 服务数 */
	private String count;

	/**
	 * Fields are read in order: name, then count. A JSONException on name skips count, so both
	 * stay null; one on count keeps the name already set.
	 */
	public SerType(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setName(getString(jsonObject, "name"));
				setCount(getString(jsonObject, "count"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SerType json error!");
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
