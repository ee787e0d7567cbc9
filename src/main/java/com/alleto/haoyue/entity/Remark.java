/*
 * Holds a friend's remark name read from the "remark" key. A null object or a failed read leaves
 * it null and only logs the error.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友备注
 */
public class Remark extends EFrameBaseEntity {

	/** 备注名 */
	private String remark;

	public Remark(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setRemark(getString(jsonObject, "remark"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse Remark json error!");
			}
		}
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
