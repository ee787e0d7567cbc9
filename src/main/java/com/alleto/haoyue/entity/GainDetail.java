/*
 * Parsing reads just two keys, so an instance built from JSON keeps nickName and keyType null
 * until a caller sets them. The no-argument constructor leaves all four fields null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友的收益；用 JSON 构造时是总计，逐条明细由调用者 set
 */
public class GainDetail extends EFrameBaseEntity {

	/** 邀请的人（JSON 数组的文本） */
	private String allInvitors;
	/** 收益总计 */
	private String sum;
	/** 被邀请人昵称 */
	private String nickName;
	/** 1:已注册 2:交易成功 */
	private String keyType;

	public GainDetail() {
	}

	/**
	 * A null object is ignored and yields an instance with every field null.
	 */
	public GainDetail(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// Reads run in order; if this read throws, the catch below also skips the sum
				// read, so sum stays null too.
				setAllInvitors(getString(jsonObject, "all_invitors"));
				setSum(getString(jsonObject, "sum"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse GainDetail json error!");
			}
		}
	}

	public String getAllInvitors() {
		return allInvitors;
	}

	public void setAllInvitors(String allInvitors) {
		this.allInvitors = allInvitors;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}
}
