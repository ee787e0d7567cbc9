/*
 * Builds a special-service record from one server JSON object by copying three string values by
 * key. It holds no other logic, and the setters let callers overwrite any value later.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特色服务实体
 */
public class SpecialServiceDetail extends EFrameBaseEntity {
	/** 活动id字符串 */
	private String activityList;
	/** 特殊服务id */
	private String aId;
	/** 特殊服务名 */
	private String specialName;

	/**
	 * A null object leaves all three fields null. If getString throws JSONException, the trace is
	 * printed and every field after the failing key stays null.
	 */
	public SpecialServiceDetail(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				setActivityList(getString(jsonObject, "activity_list"));
				setaId(getString(jsonObject, "a_id"));
				setSpecialName(getString(jsonObject, "special_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getActivityList() {
		return activityList;
	}

	public void setActivityList(String activityList) {
		this.activityList = activityList;
	}

	public String getaId() {
		return aId;
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

}
