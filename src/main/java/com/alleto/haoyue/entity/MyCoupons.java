/*
 * Holds one coupon record read from a JSON object: its money amount, expiry time, id and used
 * flag, all kept as strings exactly as read. The constructor fills the fields in a fixed order
 * through the base class getString. A JSONException stops the remaining setters, leaving later
 * fields null, and is logged rather than thrown.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoupons extends EFrameBaseEntity{

	private String id;
	private String money;
	private String expire_time;
	private String used;
	
	public void setUsed(String used) {
		this.used = used;
	}

	public String getUsed() {
		return used;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getExpireTime() {
		return expire_time;
	}

	public void setExpireTime(String expire_time) {
		this.expire_time = expire_time;
	}

	public MyCoupons(JSONObject json) {
		super();
		if (json != null) {
			try {
				setMoney(getString(json, "money"));
				setExpireTime(getString(json, "expire_time"));
				setId(getString(json, "id"));
				setUsed(getString(json, "used"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(), "parse BreakAppointment json error");
			}
		}
	}
}
