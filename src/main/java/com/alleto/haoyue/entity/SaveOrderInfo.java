/*
 * Holds the order id returned after placing an order. The constructor reads it from the response
 * JSON with getString, which comes from EFrameBaseEntity.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单的结果
 */
public class SaveOrderInfo extends EFrameBaseEntity {

	/** 订单id */
	private String id;

	/**
	 * A null object leaves id null. A JSONException is printed and logged, and also leaves id
	 * unset.
	 */
	public SaveOrderInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SaveOrderInfo json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
