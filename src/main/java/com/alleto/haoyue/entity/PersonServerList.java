/*
 * Holds one entry with an id, gift id, type name and summary, read from a server JSON object in
 * its only constructor. The setters are private, so outside the class the fields can only be read
 * after construction. A null object, or a JSONException, leaves the unread fields null, and the
 * exception is logged under a fixed tag.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonServerList extends EFrameBaseEntity {
	private String id;

	private String gift_id;

	private String typename;

	private String summary;

	public PersonServerList(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				setId(getString(jsonObject, "id"));
				// Fields are set in this order, so a throw here leaves gift_id and summary null as
				// well.
				setTypeName(getString(jsonObject, "typename"));
				setGiftId(getString(jsonObject, "gift_id"));
				setSummary(getString(jsonObject, "summary"));

			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e("LatestServiceTypeResult", "parse GiftType error");
			e.printStackTrace();
		}

	}

	private void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	private void setGiftId(String gift_id) {
		this.gift_id = gift_id;
	}

	public String getGiftId() {
		return this.gift_id;
	}

	private void setTypeName(String typename) {
		this.typename = typename;
	}

	public String getTypeName() {
		return this.typename;
	}

	private void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return this.summary;
	}
}
