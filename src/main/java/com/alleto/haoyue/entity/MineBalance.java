/*
 * Reads the money value from one JSON object as a string; a null object or a JSONException leaves
 * money null, and the exception is printed and logged.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额实体类
 *
 */
public class MineBalance extends EFrameBaseEntity {

	private String money;

	public MineBalance(JSONObject json) {
		super();
		if (json != null) {
			try {
				setMoney(getString(json, "money"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse MineBalance json error!");
			}
		}

	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
