/*
 * Maps one JSON object for a need's detail onto string fields and skillList, a list of
 * NeedDetailList1 items parsed from the "list" array. The string fields include uid, f_nickname,
 * avatar, sex, age, distance and several prices. The constructor calls one setter per key through
 * the base class getString, and setArrayList2 fills the list partway through that sequence.
 * Because setArrayList2 catches its own JSONException, a bad list still lets tag, bao_price and
 * my_price be read afterwards. A failure on any scalar key ends the constructor at that point.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedDetailEntity extends EFrameBaseEntity {

	private String success_time;
	
	
	public String getSuccess_time() {
		return success_time;
	}

	public void setSuccess_time(String success_time) {
		this.success_time = success_time;
	}

	private String liao_price;
	
	
	
	public String getLiao_price() {
		return liao_price;
	}

	public void setLiao_price(String liao_price) {
		this.liao_price = liao_price;
	}

	private String id;

	private String enroll;

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getServant() {
		return servant;
	}

	public void setServant(String servant) {
		this.servant = servant;
	}

	private String buyer;
	private String servant;
	
	private String my_price;
	
	
	
	public String getMy_price() {
		return my_price;
	}

	public void setMy_price(String my_price) {
		this.my_price = my_price;
	}

	public String getBao_price() {
		return bao_price;
	}

	public void setBao_price(String bao_price) {
		this.bao_price = bao_price;
	}

	private String bao_price;

	private String tag;
	
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	private String success_uid;

	public String getSuccess_uid() {
		return success_uid;
	}

	public void setSuccess_uid(String success_uid) {
		this.success_uid = success_uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEnroll() {
		return enroll;
	}

	public void setEnroll(String enroll) {
		this.enroll = enroll;
	}

	private String create_time;

	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	private String distance;
	private String sex;
	private String age;

	/**
	 * With a null json every field stays null and skillList stays empty. Otherwise keys are read
	 * top to bottom. A JSONException from getString on any scalar key, for example "pay", leaves
	 * that key and every setter after it unrun, including the list. The error is logged and the
	 * partly filled object is still returned.
	 */
	public NeedDetailEntity(JSONObject json) {
		if (json != null) {
			try {
				setSuccess_time(getString(json, "success_time"));
				setLiao_price(getString(json, "liao_price"));
				setId(getString(json, "id"));
				setBuyer(getString(json, "buyer"));
				setServant(getString(json, "servant"));
				setId(getString(json, "id"));
				setSuccess_uid(getString(json, "success_uid"));
				setUid(getString(json, "uid"));
				setSecond_id(getString(json, "second_id"));
				setF_nickname(getString(json, "f_nickname"));
				setAvatar(getString(json, "avatar"));
				setEmpirical_value(getString(json, "empirical_value"));
				setContent(getString(json, "content"));
				setSecond_id(getString(json, "second_id"));
				setName(getString(json, "name"));
				setSkill_id(getString(json, "skill_id"));
				setPay(getString(json, "pay"));
				setLocked(getString(json, "locked"));
				setCreate_time(getString(json, "create_time"));
				setSex(getString(json, "sex"));
				setDistance(getString(json, "distance"));
				setAge(getString(json, "age"));
				setPrice(getString(json, "price"));
				setEnroll(getString(json, "enroll"));
				// skillList is non-null here because field initializers run before the constructor
				// body, even though it is declared near the end of the class.
				setArrayList2(skillList, "list", json);
				// The tag field is filled from the "Personal_explanation" key, not from a key
				// named tag.
				setTag(getString(json, "Personal_explanation"));
				setBao_price(getString(json, "bao_price"));
				setMy_price(getString(json, "my_price"));
			} catch (JSONException e) {
				EFrameLoggerUtil.e("PeopleSkillListEntity",
						"parse PeopleSkillListEntity error");
				e.printStackTrace();
			}

		}

	}


	

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Reads json[trend_list] as a string first and parses it as a JSONArray only when that string
	 * is non-empty, then appends one NeedDetailList1 per element. A JSONException is logged here
	 * and not rethrown. Entries added before the failing index stay in the list, and the caller
	 * continues with its next setter.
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

	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	private String f_nickname;

	public String getF_nickname() {
		return f_nickname;
	}

	public void setF_nickname(String f_nickname) {
		this.f_nickname = f_nickname;
	}

	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	private String empirical_value;

	public String getEmpirical_value() {
		return empirical_value;
	}

	public void setEmpirical_value(String empirical_value) {
		this.empirical_value = empirical_value;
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

	private String skill_id;

	public String getSkill_id() {
		return skill_id;
	}

	public void setSkill_id(String skill_id) {
		this.skill_id = skill_id;
	}

	private String pay;

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	private String locked;

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Starts empty, and only setArrayList2 adds to it. getSkillList hands out this same list
	 * object, so changes made by callers are visible here.
	 */
	private ArrayList<NeedDetailList1> skillList = new ArrayList<NeedDetailList1>();

	public ArrayList<NeedDetailList1> getSkillList() {
		return skillList;
	}

}
