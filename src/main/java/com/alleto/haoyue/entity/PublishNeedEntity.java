/*
 * Parses a publish result into the need id and a list of people, with each array element built by
 * HomePeople. The id is read first, so a failing id read skips the people list. Errors inside the
 * list are caught by the helper and leave the id in place.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布需求的结果：需求id和附近可以接这个需求的人
 */
public class PublishNeedEntity extends EFrameBaseEntity {

	/** 需求id */
	private String need_id;
	/** 附近可接需求的人 */
	private ArrayList<HomePeople> peoples = new ArrayList<HomePeople>();

	public PublishNeedEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setNeed_id(getString(jsonObject, "need_id"));
				setArrayList(peoples, "peoples", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse PublishNeedEntity json error!");
			}
		}
	}

	/**
	 * 把数组 key 下的每个元素解析成 HomePeople 加到 list 里；key 缺失或为空时不加，
	 * 某个元素出错时保留之前已加的元素。
	 */
	private void setArrayList(ArrayList<HomePeople> list, String key, JSONObject jsonObject) {
		try {
			if (!getString(jsonObject, key).equals("")) {
				JSONArray array = jsonObject.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					// HomePeople handles its own field errors, so a malformed person still becomes
					// an entry. The loop stops early only when an element is not a JSON object,
					// and everyone added before that element is kept.
					list.add(new HomePeople(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse HomePeople json error!");
			e.printStackTrace();
		}
	}

	public String getNeed_id() {
		return need_id;
	}

	public void setNeed_id(String need_id) {
		this.need_id = need_id;
	}

	public ArrayList<HomePeople> getPeoples() {
		return peoples;
	}

	public void setPeoples(ArrayList<HomePeople> peoples) {
		this.peoples = peoples;
	}
}
