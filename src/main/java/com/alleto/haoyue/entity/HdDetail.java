/*
 * Parses an item's id, keytype, share URL, large image and title from a JSON object into strings,
 * after writing the whole object to the Android debug log.
 */
package com.alleto.haoyue.entity;

import android.util.Log;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HdDetail extends EFrameBaseEntity {

	private String id;
	private String keytype;
	private String hd_url;//分享地址
	private String imag_large; // 图片地址
	private String hd_name; // 标题

	/**
	 * Reads hd_name first; a JSONException leaves the failing key and all later ones null, and it
	 * is printed and logged rather than thrown.
	 */
	public HdDetail(JSONObject jsonObject) {
		if (null != jsonObject) {
			// Logs the full JSON text under the tag "ttag" before any field is read, so the raw
			// input shows even when parsing fails.
			Log.d("ttag", jsonObject.toString());
			try {
				setHd_name(getString(jsonObject, "hd_name"));
				setHd_url(getString(jsonObject, "hd_url"));
				setId(getString(jsonObject, "id"));
				// The JSON key is "image_large", while the field is imag_large.
				setImag_large(getString(jsonObject, "image_large"));
				setKeytype(getString(jsonObject, "keytype"));
			} catch (JSONException e) {
				EFrameLoggerUtil.e("VerifyResult", "parse VerifyResult error");
				e.printStackTrace();
			}
		}
	}

	

	public String getHd_url() {
		return hd_url;
	}



	public void setHd_url(String hd_url) {
		this.hd_url = hd_url;
	}



	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImag_large() {
		return imag_large;
	}

	public void setImag_large(String imag_large) {
		this.imag_large = imag_large;
	}

	public String getKeytype() {
		return keytype;
	}

	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}

	public String getHd_name() {
		return hd_name;
	}

	public void setHd_name(String hd_name) {
		this.hd_name = hd_name;
	}
}
