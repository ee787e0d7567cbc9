/*
 * Reads one parentid string from a JSON object. A null object or a JSONException from getString
 * leaves parentid null, and the error is logged and printed instead of being thrown to the caller.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentIdEntity extends EFrameBaseEntity{

	private String parentid;

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public ParentIdEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				
				setParentid(getString(jsonObject, "parentid"));
		
			} catch (JSONException e) {
				EFrameLoggerUtil.e("ParentIdEntity",
						"parse ParentIdEntity error");
				e.printStackTrace();
			}
		}
	}
}
