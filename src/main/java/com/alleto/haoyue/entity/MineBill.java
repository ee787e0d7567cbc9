/*
 * Maps one bill record from JSON onto nine string fields, all set in order inside one try block,
 * so a JSONException leaves the fields after the failing key null. The JSON keys differ from the
 * field names, so the constructor is the only place that ties them together.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账单实体类
 *
 */
public class MineBill extends EFrameBaseEntity {

	private String serviceName;
	private String serviceCost;
	private String friendName;
	private String rechargeCost;
	private String rechargeCupNum;
	private String time;
	private String personName;
	private String type;
	private String cupNum;

	public MineBill(JSONObject json) {
		super();
		if (json != null) {
			try {
				// Key mapping: activity_name to serviceName, consume to serviceCost,
				// friend_nickname to friendName, tip to cupNum, money to rechargeCost,
				// recharge_tip to rechargeCupNum, create_time to time, nickname to personName,
				// keyid to type.
				setServiceName(getString(json, "activity_name"));
				setServiceCost(getString(json, "consume"));
				setFriendName(getString(json, "friend_nickname"));
				setCupNum(getString(json, "tip"));
				setRechargeCost(getString(json, "money"));
				setRechargeCupNum(getString(json, "recharge_tip"));
				setTime(getString(json, "create_time"));
				setPersonName(getString(json, "nickname"));
				// type holds the raw keyid value as a string; no interpretation of it is done
				// here.
				setType(getString(json,"keyid"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse MineBill json error!");
			}
		}

	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceCost(String serviceCost) {
		this.serviceCost = serviceCost;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setRechargeCost(String rechargeCost) {
		this.rechargeCost = rechargeCost;
	}

	public void setRechargeCupNum(String rechargeCupNum) {
		this.rechargeCupNum = rechargeCupNum;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceCost() {
		return serviceCost;
	}

	public String getFriendName() {
		return friendName;
	}

	public String getRechargeCost() {
		return rechargeCost;
	}

	public String getRechargeCupNum() {
		return rechargeCupNum;
	}

	public String getTime() {
		return time;
	}

	public String getPersonName() {
		return personName;
	}

	public String getType() {
		return type;
	}

	public String getCupNum() {
		return cupNum;
	}

	public void setCupNum(String cupNum) {
		this.cupNum = cupNum;
	}
}
