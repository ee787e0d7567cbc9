/*
 * Parses a skill category that also carries purchase and progress values. Price, state, locked,
 * count_need and count_new are read alongside six descriptive strings, and each object in the
 * array under the key list becomes a SkillEntity in skillList. Every value stays as the raw string
 * returned by getString, with no numeric conversion. All parsing runs once in the JSON
 * constructor, and the no-argument constructor leaves the strings null and skillList empty.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleSkillListEntity1 extends EFrameBaseEntity{
    private String second_id;
    private String name;
    private String parent_id;
    private String name_1;
    private String content;
    private String show;
    
    private String state;
    private String locked;
    private String count_need;
    private String count_new;
    private String price;
    public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getShow() {
		return show;
	}
	public void setShow(String show) {
		this.show = show;
	}
	/**
	 * Initialized at declaration, so setArrayList2 always has a list to append to during
	 * construction. setSkillList replaces the list object itself.
	 */
	private ArrayList<SkillEntity> skillList = new ArrayList<SkillEntity>();
    public PeopleSkillListEntity1() {

    }
    /**
     * The five purchase and progress keys are read first. A JSONException on any of them therefore
     * leaves every later field, including skillList, unset. A null object leaves all fields at
     * their defaults.
     */
    public PeopleSkillListEntity1(JSONObject jsonObject) {
    	if (jsonObject != null) {
    		try {
    			setPrice(getString(jsonObject, "price"));
    			setState(getString(jsonObject, "state"));
    			setLocked(getString(jsonObject, "locked"));
    			setCount_need(getString(jsonObject, "count_need"));
    			setCount_new(getString(jsonObject, "count_new"));
    			setSecond_id(getString(jsonObject, "second_id"));
    			setName(getString(jsonObject, "name"));
    			setParent_id(getString(jsonObject, "parent_id"));
    			setName_1(getString(jsonObject, "name_1"));
    			setContent(getString(jsonObject, "content"));
    			setShow(getString(jsonObject, "show"));
    			// The nested array is read from the key list. Since this call comes last, it runs
    			// only when every earlier getString succeeded.
    			setArrayList2(skillList, "list", jsonObject);
    		} catch (JSONException e) {
    			EFrameLoggerUtil.e("PeopleSkillListEntity", "parse PeopleSkillListEntity error");
				e.printStackTrace();
			}
    		
    	}

    }
    /**
     * Reads the array only when getString for the key is not the empty string. A JSONException is
     * logged and swallowed here, so items added before the failing element remain. For example, if
     * element 3 of 5 fails, the list keeps elements 0 through 2.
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
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getLocked() {
		return locked;
	}
	public void setLocked(String locked) {
		this.locked = locked;
	}
	public String getCount_need() {
		return count_need;
	}
	public void setCount_need(String count_need) {
		this.count_need = count_need;
	}
	public String getCount_new() {
		return count_new;
	}
	public void setCount_new(String count_new) {
		this.count_new = count_new;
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
