/*
 * Parses a JSON object's "uid", "nickname" and "code_time" values, in that order, into three
 * string fields.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeListEntity extends EFrameBaseEntity {
	private String uid;
	private String nickname;
	private String code_time;

	/**
	 * A JSONException stops parsing at the failing key, so a failure on "nickname" keeps uid but
	 * leaves nickname and code_time null. The error is printed and logged, not thrown.
	 */
	public CodeListEntity(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setUid(getString(jsonObject, "uid"));
				setNickname(getString(jsonObject, "nickname"));
				setCode_time(getString(jsonObject, "code_time"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse CodeListEntity json error");
			}
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCode_time() {
		return code_time;
	}

	public void setCode_time(String code_time) {
		this.code_time = code_time;
	}
}
