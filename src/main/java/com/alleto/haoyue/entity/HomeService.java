/*
 * Reads the special and activity strings from one JSON object; a null object leaves both null, and
 * a JSONException is only printed, leaving any field not yet assigned null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务实体类
 *
 */
public class HomeService extends EFrameBaseEntity {
	private String special;
	private String activity;


	public HomeService(JSONObject json) {
		super();
		if (json!=null) {
			try {
				setSpecial(getString(json, "special"));
				setActivity(getString(json, "activity"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}

}
