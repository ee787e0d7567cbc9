/*
 * Builds one person card from a server JSON object. The constructor copies sixteen string fields
 * in a fixed order, then fills three lists through two helpers that each parse one JSON array. The
 * string reads share one try block, while each list helper has its own catch. So a failure among
 * the strings stops the remaining string reads and all list parsing, but a failure inside one list
 * still lets the other lists fill. Every value stays the string that was read; distance, price and
 * the flags are never converted here.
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
 * 首页/需求报名的人物实体类
 *
 * Serializable so a list of people can go to the map screen in an intent. The two skill lists
 * hold PeopleSkillListEntity, which is not serializable, so they are transient: a copy that went
 * through serialization has them null. The map screen reads only uid, nickname, avatar, lat and
 * lng.
 */
public class HomePeople extends EFrameBaseEntity implements Serializable {

	/**
	 * An explicit stream id keeps serialized copies readable across compatible changes to the
	 * fields; changing the value makes copies written before the change unreadable.
	 */
	private static final long serialVersionUID = 2106L;

	/** 用户id */
	private String uid;
	/** 昵称 */
	private String nickname;
	/** 性别 */
	private String sex;
	/** 年龄 */
	private String age;
	/** 头像 */
	private String avatar;
	/** 大头像 */
	private String avatar_large;
	/** 经验 */
	private String empirical_value;
	/** 标签 */
	private String tag;
	/** 报价，0 表示不收费 */
	private String price;
	/** 1:有语音 */
	private String audio;
	/** 1:有视频 */
	private String video;
	/** 距离（米） */
	private String distance;
	/** 1:已被选中接需求 */
	private String success_people;
	/** 纬度 */
	private String lat;
	/** 经度 */
	private String lng;
	/** 最后登录时间 */
	private String time;
	/** 技能（二级技能和它下面的标签） */
	private transient ArrayList<PeopleSkillListEntity> peopleSkilList = new ArrayList<PeopleSkillListEntity>();
	/** 另一组技能，没有技能可显示时用它 */
	private transient ArrayList<PeopleSkillListEntity> peopleSkilList_1 = new ArrayList<PeopleSkillListEntity>();
	/** 悬赏或服务 */
	private ArrayList<RewardOrServerEntity> rewarOrServerList = new ArrayList<RewardOrServerEntity>();

	/**
	 * Ignores a null object, leaving every string null and all three lists empty rather than null.
	 */
	public HomePeople(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setUid(getString(jsonObject, "uid"));
				setNickname(getString(jsonObject, "nickname"));
				setSex(getString(jsonObject, "sex"));
				setAge(getString(jsonObject, "age"));
				setAvatar(getString(jsonObject, "avatar"));
				setAvatar_large(getString(jsonObject, "avatar_large"));
				setEmpirical_value(getString(jsonObject, "empirical_value"));
				// The tag field comes from the "Personal_explanation" key, not from a key named
				// tag.
				setTag(getString(jsonObject, "Personal_explanation"));
				setPrice(getString(jsonObject, "price"));
				setAudio(getString(jsonObject, "audio"));
				setVideo(getString(jsonObject, "video"));
				setDistance(getString(jsonObject, "distance"));
				setSuccess_people(getString(jsonObject, "success_people"));
				setLat(getString(jsonObject, "lat"));
				setLng(getString(jsonObject, "lng"));
				// time is read from "last_login_time".
				setTime(getString(jsonObject, "last_login_time"));
				// These calls fill the lists created at declaration in place, so no setter is
				// needed here. A parse error inside a list is caught within the helper and does
				// not stop the next list.
				setSkillList(peopleSkilList, "list", jsonObject);
				setSkillList(peopleSkilList_1, "list_1", jsonObject);
				setRewardOrServerList(rewarOrServerList, "reward_list", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse HomePeople json error!");
			}
		}
	}

	/**
	 * 把数组 key 下的每个元素解析成 PeopleSkillListEntity；key 缺失或为空时不加，
	 * 某个元素出错时保留之前已加的元素。
	 */
	private void setSkillList(ArrayList<PeopleSkillListEntity> list, String key, JSONObject jsonObject) {
		// getString runs inside this try, so a failing read of the key itself is also caught here
		// and the list stays as it was.
		try {
			if (!getString(jsonObject, key).equals("")) {
				JSONArray array = jsonObject.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					// Elements are appended in array order and the list is not cleared first, so
					// calling this twice doubles the entries. For an array [A, 5, B], A is added,
					// getJSONObject throws on 5, and B is never read, leaving one entry.
					list.add(new PeopleSkillListEntity(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			// The log line names the element type, so it tells which list failed but not at which
			// index.
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse PeopleSkillListEntity json error!");
			e.printStackTrace();
		}
	}

	/**
	 * 同上，元素是 RewardOrServerEntity。
	 */
	private void setRewardOrServerList(ArrayList<RewardOrServerEntity> list, String key, JSONObject jsonObject) {
		try {
			if (!getString(jsonObject, key).equals("")) {
				JSONArray array = jsonObject.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					// Each RewardOrServerEntity constructor catches its own field errors, so a
					// malformed object still adds an entry with some fields null. Only a
					// non-object element, which makes getJSONObject throw, ends the loop early.
					list.add(new RewardOrServerEntity(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse RewardOrServerEntity json error!");
			e.printStackTrace();
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public String getEmpirical_value() {
		return empirical_value;
	}

	public void setEmpirical_value(String empirical_value) {
		this.empirical_value = empirical_value;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSuccess_people() {
		return success_people;
	}

	public void setSuccess_people(String success_people) {
		this.success_people = success_people;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<PeopleSkillListEntity> getPeopleSkilList() {
		return peopleSkilList;
	}

	public void setPeopleSkilList(ArrayList<PeopleSkillListEntity> peopleSkilList) {
		this.peopleSkilList = peopleSkilList;
	}

	public ArrayList<PeopleSkillListEntity> getPeopleSkilList_1() {
		return peopleSkilList_1;
	}

	public void setPeopleSkilList_1(ArrayList<PeopleSkillListEntity> peopleSkilList_1) {
		this.peopleSkilList_1 = peopleSkilList_1;
	}

	public ArrayList<RewardOrServerEntity> getRewarOrServerList() {
		return rewarOrServerList;
	}

	public void setRewarOrServerList(ArrayList<RewardOrServerEntity> rewarOrServerList) {
		this.rewarOrServerList = rewarOrServerList;
	}
}
