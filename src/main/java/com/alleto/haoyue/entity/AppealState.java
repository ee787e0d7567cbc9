/*
 * Holds the appeal state string read from the JSON field complain. A null object or a
 * JSONException leaves it null, and the error is only logged.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppealState extends EFrameBaseEntity{

	private String state;
	public AppealState(JSONObject jsonObject){
		if (jsonObject!=null){
			try {
				setState(getString(jsonObject, "complain"));
				
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(),
						"parse CurrentUser json error");
			}
		}
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	
}
