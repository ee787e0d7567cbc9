/*
 * Parses the "ke_tixian" and "ke_gold" values of a JSON object into two string fields, reading
 * ke_tixian first.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCanWithDraw extends EFrameBaseEntity {

	private String ke_gold;
	private String ke_tixian;

	public String getKe_gold() {
		return ke_gold;
	}

	public void setKe_gold(String ke_gold) {
		this.ke_gold = ke_gold;
	}

	public String getKe_tixian() {
		return ke_tixian;
	}

	public void setKe_tixian(String ke_tixian) {
		this.ke_tixian = ke_tixian;
	}

	/**
	 * A JSONException on ke_tixian leaves both fields null, while one on ke_gold keeps ke_tixian.
	 * A null object leaves both null, and errors are printed and logged, not thrown.
	 */
	public GetMyCanWithDraw(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setKe_tixian(getString(jsonObject, "ke_tixian"));
				setKe_gold(getString(jsonObject, "ke_gold"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse GetMyCanWithDraw json error!");
			}
		}
	}

}
