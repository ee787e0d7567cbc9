/*
 * Turns one JSON object describing a need into string fields plus two nested lists: skillList,
 * built as NeedDetailList1 items from the "list" array, and success_list, built as HomePeople
 * items from the "success_list" array. The constructor reads every scalar key through the base
 * class getString and then passes the two array keys to setArrayList2 and setArrayList3. Both of
 * those follow one pattern: check the key's value, then parse each element into its own entity.
 * Parse failures are logged and swallowed, so a constructed object may be only partly filled.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNeedEntity  extends EFrameBaseEntity implements Serializable{

	private static final long serialVersionUID = 2001L;
	
	private String finish_time;
	
	
	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	private String success_time;
	
	
	public String getSuccess_time() {
		return success_time;
	}

	public void setSuccess_time(String success_time) {
		this.success_time = success_time;
	}

	private String buyer;
	
	
	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	private String locked;
	
	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	private String count_bao;
	
	
	public String getCount_bao() {
		return count_bao;
	}

	public void setCount_bao(String count_bao) {
		this.count_bao = count_bao;
	}
	
	private String count_new;
	
	public String getCount_new() {
		return count_new;
	}

	public void setCount_new(String count_new) {
		this.count_new = count_new;
	}

	private String assess;
	
	
	public String getAssess() {
		return assess;
	}

	public void setAssess(String assess) {
		this.assess = assess;
	}

	private String pay;
	
	
	public String getPay() {
		return pay;
	}
	
	private String success_uid;
	
	public String getSuccess_uid() {
		return success_uid;
	}

	public void setSuccess_uid(String success_uid) {
		this.success_uid = success_uid;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	private String price;
	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * A null json leaves every string field null and both lists empty. Keys are read in the order
	 * shown, and a JSONException from any getString skips every setter after it. For example, a
	 * failure on "buyer" leaves success_uid through count unset and both lists empty. The two list
	 * calls run last and catch their own errors.
	 */
	public MyNeedEntity(JSONObject json) {
		if(json!=null){
		try {
			setFinish_time(getString(json, "finish_time"));
			setSuccess_time(getString(json, "success_time"));
			setLocked(getString(json, "locked"));
			setCount_bao(getString(json, "count_bao"));
			setCount_new(getString(json, "count_new"));
			setBuyer(getString(json, "buyer"));
			setSuccess_uid(getString(json, "success_uid"));
			setAssess(getString(json, "assess"));
			setPay(getString(json, "pay"));
			setPrice(getString(json, "price"));
			setId(getString(json, "id"));
			setSecond_id(getString(json, "second_id"));
			setCreate_time(getString(json, "create_time"));
			setContent(getString(json, "content"));
			setName(getString(json, "name"));
			setSkill_id(getString(json, "skill_id"));
			setCount(getString(json, "count"));
			// skillList is already an empty list here, because field initializers run before the
			// constructor body even though the declaration appears later in the class.
			setArrayList2(skillList,"list", json);
			setArrayList3(success_list,"success_list", json);
		} catch (JSONException e) {
			EFrameLoggerUtil.e("PeopleSkillListEntity", "parse PeopleSkillListEntity error");
			e.printStackTrace();
		}
		
		}

	}
	
	/**
	 * Starts empty, and only the constructor appends to it; setSuccess_list replaces the list
	 * object itself rather than its contents.
	 */
	private ArrayList<HomePeople> success_list = new ArrayList<HomePeople>();
	public ArrayList<HomePeople> getSuccess_list() {
		return success_list;
	}

	public void setSuccess_list(ArrayList<HomePeople> success_list) {
		this.success_list = success_list;
	}

	/**
	 * Appends one HomePeople per element of the array at json[trend_list] to trendList. The value
	 * is first read as a string, and the array is parsed only when that string is non-empty, so an
	 * empty value adds nothing. A JSONException in the loop is caught here and entries already
	 * added are kept, so a three-element array that fails at index 2 leaves two entries.
	 */
	private void setArrayList3(ArrayList<HomePeople> trendList,
			String trend_list, JSONObject json) {
		try {
			String string = getString(json, trend_list);
			if (!string.equals("")) {
				JSONArray photoList = json.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					HomePeople trendPhotoEntity = new HomePeople(
							photoList.getJSONObject(i));
					trendList.add(trendPhotoEntity);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(this.getClass().getName(),
					"\t======parse NeedDetailEntity json error!");
			e.printStackTrace();
		}
	}
	
	private String create_time;

	
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	private String count;
	
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	private String id;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	private ArrayList<NeedDetailList1> skillList = new ArrayList<NeedDetailList1>();
	
	
	/**
	 * Uses the same read, check and loop steps as setArrayList3 but builds NeedDetailList1 items,
	 * and each of those parses its own nested "list" array.
	 */
	private void setArrayList2(ArrayList<NeedDetailList1> trendList,
			String trend_list, JSONObject json) {
		try {
			String string = getString(json, trend_list);
			if (!string.equals("")) {
				JSONArray photoList = json.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					NeedDetailList1 trendPhotoEntity = new NeedDetailList1(
							photoList.getJSONObject(i));
					trendList.add(trendPhotoEntity);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(this.getClass().getName(),
					"\t======parse NeedDetailEntity json error!");
			e.printStackTrace();
		}
	}
	

	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}

	private String content;
	
	private String second_id;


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

	private String name;
	
	
	private String  skill_id;



	public String getSkill_id() {
		return skill_id;
	}



	public void setSkill_id(String skill_id) {
		this.skill_id = skill_id;
	}

	
	
	/**
	 * Returns the live list, not a copy, so changes made by callers show up in this entity.
	 */
	public ArrayList<NeedDetailList1> getSkillList() {
		return skillList;
	}



	
	
}
