/*
 * Reads the "gold" value of a JSON object into a string that outside code can only read, since its
 * setter is private; parse errors are printed and logged and leave gold null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCoinNum extends EFrameBaseEntity {
	private String gold;

	public GetMyCoinNum(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setGold(getString(jsonObject, "gold"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse HomePageImage json error");
			}
		}
	}

	private void setGold(String gold) {
		this.gold = gold;
	}

	public String getGold() {
		return gold;
	}

}
