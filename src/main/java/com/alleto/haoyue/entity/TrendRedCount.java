/*
 * Holds the count value parsed from a JSON object; if the read throws, the error is logged and
 * count stays null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendRedCount extends EFrameBaseEntity {

	/**
	 * A null object leaves count null without logging anything.
	 */
	public TrendRedCount(JSONObject jo){
		if(jo!=null){
			try {
				setCount(getString(jo, "count"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "count");
			}
		}
	}
	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
}
