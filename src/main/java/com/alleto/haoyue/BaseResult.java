/*
 * Holds the fields common to every JSON reply: the constructor reads status, msg, error_code and
 * infor. Status, error_code and infor keep 0 or null when their key is absent or null, and
 * everything keeps its default when json is null.
 */
package com.alleto.haoyue;

import com.alleto.eframe.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResult extends EFrameBaseEntity {
	private int status;
	private String msg;
	private int error_code;
	private String infor;

	public BaseResult(JSONObject json) {
		super();
		try {
			if (json != null) {
				if (!json.isNull("status"))
					this.status = json.getInt("status");
				this.msg = getString(json, "msg");
				if (!json.isNull("error_code"))
					this.error_code = json.getInt("error_code");
				if (!json.isNull("infor"))
					this.infor = json.getString("infor");
			}
		} catch (JSONException e) {
			// Printing instead of rethrowing means the object is still built, and the failing
			// field and every later one keep their defaults.
			e.printStackTrace();
		}
	}

	public String getInfo() {
		return infor;
	}

	public int getStatus() {
		return status;
	}

	public String getMsgStr() {
		return msg;
	}

	public String getMsg() {
		return msg;
	}

	public int getError_code() {
		return error_code;
	}
}
