/*
 * Third level of the skill tree: a named group with a show flag and a list of SingleSkillEntity4
 * options, parsed from its nested list array. It is built by SingleSkillEntity2 for each element
 * of the parent's list and is Serializable like the parent, so a group and its options are written
 * out together.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三级技能分组实体类，带它下面的四级选项
 */
public class SingleSkillEntity3 extends EFrameBaseEntity implements Serializable {

	private static final long serialVersionUID = 2103L;

	/** 分组id */
	private String id;
	/** 分组名称 */
	private String name;
	/** 1:在列表里显示 */
	private String show;
	/** 四级选项 */
	private ArrayList<SingleSkillEntity4> entitylist4 = new ArrayList<SingleSkillEntity4>();

	/**
	 * The options list is parsed after id, name and show, so a JSONException on any of those
	 * leaves entitylist4 empty. show is stored as the raw string, so callers compare it against
	 * "1".
	 */
	public SingleSkillEntity3(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
				setShow(getString(jsonObject, "show"));
				setArrayList(entitylist4, "list", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SingleSkillEntity3 json error!");
			}
		}
	}

	/**
	 * 把数组 key 下的每个元素解析成 SingleSkillEntity4 加到 list 里；key 缺失或为空时不加，
	 * 某个元素出错时保留之前已加的元素。
	 */
	private void setArrayList(ArrayList<SingleSkillEntity4> list, String key, JSONObject jsonObject) {
		try {
			// The presence test and the array fetch follow the same pattern as in
			// SingleSkillEntity2. A non-object element stops the loop at that index. An option
			// whose own keys fail is still added, because SingleSkillEntity4 catches its errors
			// itself.
			if (!getString(jsonObject, key).equals("")) {
				JSONArray array = jsonObject.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					list.add(new SingleSkillEntity4(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse SingleSkillEntity4 json error!");
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public ArrayList<SingleSkillEntity4> getEntitylist4() {
		return entitylist4;
	}

	public void setEntitylist4(ArrayList<SingleSkillEntity4> entitylist4) {
		this.entitylist4 = entitylist4;
	}
}
