/*
 * Service type parsed from JSON into an id and a type name; the name is read from the typename
 * key.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务类型实体类
 */
public class TypeListData extends EFrameBaseEntity {

	/** 类型id */
	private String id;
	/** 类型名称 */
	private String typename;

	/**
	 * id is read first. A JSONException there leaves both fields null, while one on typename keeps
	 * the id; a null object gives an instance with both fields null.
	 */
	public TypeListData(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setTypename(getString(jsonObject, "typename"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse TypeListData json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
