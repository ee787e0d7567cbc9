/*
 * Holds one service type that can be summoned, filled from a JSON object, plus a selection flag
 * that only the app sets. The constructor copies four string values by key. The counts stay raw
 * strings, so callers must parse them before doing any arithmetic.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 召唤顾问条目
 */
public class SummonItem extends EFrameBaseEntity {
	/** 服务ID */
	private String serviceTypeId;
	/** 服务名称 */
	private String serviceTypeName;
	/** 可召唤次数 */
	private String count;
	/** 服务总数 */
	private String sumCount;
	/** 条目选择状态 */
	private boolean isSelected = false;

	/**
	 * The selection flag is not read from JSON; it stays false until setSelected is called. On
	 * JSONException the stack trace is printed and an error is logged, and any field after the
	 * failing key stays null.
	 */
	public SummonItem(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				setServiceTypeId(getString(jsonObject, "id"));
				setServiceTypeName(getString(jsonObject, "name"));
				setCount(getString(jsonObject, "count"));
				setSumCount(getString(jsonObject, "sum_count"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse SummonItem json error!");
		}
	}

	public void setServiceTypeId(String serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setSumCount(String sumCount) {
		this.sumCount = sumCount;
	}

	public String getServiceTypeId() {
		return serviceTypeId;
	}

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public String getCount() {
		return count;
	}

	public String getSumCount() {
		return sumCount;
	}
    
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
