/*
 * Holds one skill category parsed from a JSON object. The constructor copies six string values by
 * key, then turns the array under skill_list into SkillEntity items appended to skillList. All
 * parsing happens once, in the constructor, and the getters and setters afterwards only read or
 * replace stored values. The no-argument constructor leaves every string null and skillList empty.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSkillListEntity extends EFrameBaseEntity{
    private String second_id;
    private String name;
    private String parent_id;
    private String name_1;
    private String content;
    private String show;
    public String getShow() {
		return show;
	}
	public void setShow(String show) {
		this.show = show;
	}
	/**
	 * Created at declaration, so it exists before the JSON constructor body runs. setArrayList2
	 * appends to this list rather than replacing it, while setSkillList swaps in the caller's list
	 * object itself.
	 */
	private ArrayList<SkillEntity> skillList = new ArrayList<SkillEntity>();
    public PeopleSkillListEntity() {

    }
    /**
     * A null object leaves every field unset. A JSONException from any getString call jumps to the
     * catch, so fields set before it keep their values and later ones, including the list, stay at
     * their defaults.
     */
    public PeopleSkillListEntity(JSONObject jsonObject) {
    	if (jsonObject != null) {
    		try {
    			setSecond_id(getString(jsonObject, "second_id"));
    			setName(getString(jsonObject, "name"));
    			setParent_id(getString(jsonObject, "parent_id"));
    			setName_1(getString(jsonObject, "name_1"));
    			setContent(getString(jsonObject, "content"));
    			setShow(getString(jsonObject, "show"));
    			setArrayList2(skillList, "skill_list", jsonObject);
    		} catch (JSONException e) {
    			EFrameLoggerUtil.e("PeopleSkillListEntity", "parse PeopleSkillListEntity error");
				e.printStackTrace();
			}
    		
    	}

    }
    /**
     * Parses the named array only when getString for that key does not return the empty string.
     * Errors are caught here, not in the constructor, so entries built before a failing element
     * stay in the list. For example, if reading element 2 of 4 throws, the list keeps elements 0
     * and 1.
     */
    private void setArrayList2(ArrayList<SkillEntity> trendList, String trend_list,
			JSONObject jsonObject) {
		try {
			if (!getString(jsonObject, trend_list).equals("")) {
				JSONArray photoList = jsonObject.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					SkillEntity entity = new SkillEntity(photoList.getJSONObject(i));
					trendList.add(entity);
				}
			}

		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse SkillEntity json error!");
			e.printStackTrace();
		}
	}
	public String getSecond_id() {
		return second_id;
	}
	public void setSecond_id(String second_id) {
		this.second_id = second_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getName_1() {
		return name_1;
	}
	public void setName_1(String name_1) {
		this.name_1 = name_1;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public ArrayList<SkillEntity> getSkillList() {
		return skillList;
	}
	public void setSkillList(ArrayList<SkillEntity> skillList) {
		this.skillList = skillList;
	}
}
