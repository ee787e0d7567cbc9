/*
 * Holds one bill entry read from JSON: type code, amount, the other party's nickname and id, and
 * time, all kept as strings exactly as received.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单明细实体类
 */
public class BillEntity extends EFrameBaseEntity {

	/** 1:支付 2:收入 3:买红酒 4:收红酒 5:退款 6:不显示 */
	private String keyid;
	/** 金额 */
	private String money;
	/** 对方昵称 */
	private String nickname;
	/** 对方id，0 表示发布需求冻结 */
	private String to_uid;
	/** 时间 */
	private String create_time;

	/**
	 * A null object leaves every field null; a JSONException from any key stops parsing there, so
	 * that field and the ones after it stay null and the error is only logged, not thrown.
	 */
	public BillEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setKeyid(getString(jsonObject, "keyid"));
				// The amount stays a string, so any sums or number formatting happen in the
				// caller.
				setMoney(getString(jsonObject, "money"));
				setNickname(getString(jsonObject, "nickname"));
				// A value of "0" here marks a frozen amount for a posted need rather than a
				// payment to another user.
				setTo_uid(getString(jsonObject, "to_uid"));
				setCreate_time(getString(jsonObject, "create_time"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse BillEntity json error!");
			}
		}
	}

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
