/*
 * Reads one recent city name from the "cityname" key into city, the only field.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近搜索过的城市
 */
public class LatestSearchCity extends EFrameBaseEntity {

	/** 城市名 */
	private String city;

	/**
	 * A null object or a failed read leaves city null; the failure is printed and logged, not
	 * rethrown.
	 */
	public LatestSearchCity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setCity(getString(jsonObject, "cityname"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse LatestSearchCity json error!");
			}
		}
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
