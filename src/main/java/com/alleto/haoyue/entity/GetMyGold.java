/*
 * Reads the "gold" value of a JSON object into a string field that callers can also replace
 * through setGold; a null object or a JSONException leaves it null, with the error printed and
 * logged.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyGold extends EFrameBaseEntity {

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	private String gold;
	
	public GetMyGold(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setGold(getString(jsonObject, "gold"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse GetMyGold json error!");
			}
		}
	}
}
