/*
 * Reads the sum_tip value from one JSON object into cup as a string; a null object or a
 * JSONException leaves cup null, and the exception is printed and logged.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我当前的红酒杯实体类
 *
 */
public class MineRedWine extends EFrameBaseEntity {

	private String cup;

	public MineRedWine(JSONObject json) {
		super();
		if (json != null) {
			try {
				setCup(getString(json, "sum_tip"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse MineRedWine json error!");
			}
		}

	}

	public String getCup() {
		return cup;
	}

	public void setCup(String cup) {
		this.cup = cup;
	}
}
