/*
 * Parses an evaluation tag's id, sex and tab strings from a JSON object and carries a selected
 * flag that only callers change.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateType extends EFrameBaseEntity {

	private String id;
	private String sex;
	private String tab;
	/**
	 * Defaults to false and is not read from JSON; setSeleted and getSeleted are its only access.
	 */
	private boolean seleted = false;

	public EvaluateType(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setId(getString(jsonObject, "id"));
				setSex(getString(jsonObject, "sex"));
				setTab(getString(jsonObject, "tab"));

			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse EvaluateType json error");
			}
		}
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	/**
	 * Private, so the id is set only by the constructor and is read-only afterwards.
	 */
	private void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setSeleted(boolean seleted) {
		this.seleted = seleted;
	}

	public boolean getSeleted() {
		return seleted;
	}

}
