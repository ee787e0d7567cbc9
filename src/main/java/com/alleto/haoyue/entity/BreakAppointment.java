/*
 * Reads the "no_show" value of a JSON object into the string count; a null object or a
 * JSONException leaves count null, and the exception is printed and logged instead of thrown.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakAppointment extends EFrameBaseEntity {

	private String count;

	public BreakAppointment(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setCount(getString(jsonObject, "no_show"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse BreakAppointment json error");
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
