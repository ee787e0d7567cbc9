/*
 * Extracts the temporary token from a verification response; the token stays null if the object is
 * null or the read throws, and it can only be read through the getter afterward.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResult extends EFrameBaseEntity {


	public VerifyResult(JSONObject jo) {
		if (jo != null) {
			try {
				tempToken = getString(jo, "temp_token");
			} catch (JSONException e) {
				EFrameLoggerUtil.e("VerifyResult", "parse VerifyResult error");
				e.printStackTrace();
			}

		}
	}

	private String tempToken;

	public String getTempToken() {
		return tempToken;
	}
}
