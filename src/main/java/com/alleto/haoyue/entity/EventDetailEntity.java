/*
 * Parses an activity's details from a JSON object: scalar strings such as id, name, content,
 * times, lock state, image and three counts, plus three lists of EventPeople built from the
 * "first_people", "second_people" and "third_people" arrays. The constructor sets the scalars in
 * sequence inside one try block and fills each list through setArrayList1. That method catches its
 * own JSONException, so a bad array only truncates its own list and the later keys still parse.
 * The lists are created at declaration, so their getters return empty lists rather than null when
 * no array was read.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 事件描述: 活动详情
 * 
 */
public class EventDetailEntity extends EFrameBaseEntity {
	/**
	 * 活动id
	 */
	private String id;
	/**
	 * 活动名称
	 */
	private String name;
	/**
	 * 活动详情
	 */
	private String content;
	/**
	 * 活动开始时间
	 */
	private String activity_time;
	/**
	 * 活动状态
	 */
	private String locked;
	/**
	 * 创建时间
	 */
	private String create_time;
	/**
	 * 前10打赏资料
	 */
	private ArrayList<EventPeople> first_people = new ArrayList<EventPeople>();
	/**
	 * 10-20打赏资料
	 */
	private ArrayList<EventPeople> second_people = new ArrayList<EventPeople>();
	/**
	 * 20名之后打赏资料
	 */
	private ArrayList<EventPeople> third_people = new ArrayList<EventPeople>();
	/**
	 * 打赏人数
	 */
	private String first;
	/**
	 * Count strings for the second and third groups, read from the "second" and "third" keys.
	 */
	private String second;
	private String third;
	private String image;

	/**
	 * Runs after the field initialisers, so the three lists already exist when setArrayList1
	 * appends to them. A JSONException from any scalar key skips everything after it, including
	 * any lists not yet filled. With a null object every string stays null and every list stays
	 * empty.
	 */
	public EventDetailEntity(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				/** 设置活动头像 **/
				setImage(getString(jsonObject, "image"));

				/** 设置活动id **/
				setId(getString(jsonObject, "id"));

				/** 设置活动标题 **/
				setName(getString(jsonObject, "name"));

				/** 设置活动内容 **/
				setContent(getString(jsonObject, "content"));

				/** 设置活动开始时间 **/
				setActivity_time(getString(jsonObject, "activity_time"));

				/** 设置活动状态 **/
				setLocked(getString(jsonObject, "locked"));

				/** 设置活动发布时间 **/
				setCreate_time(getString(jsonObject, "create_time"));

				/** 设置前十名 **/
				setArrayList1(first_people, "first_people", jsonObject);

				/** 设置10-20名 **/
				setArrayList1(second_people, "second_people", jsonObject);

				/** 设置20名之后 **/
				setArrayList1(third_people, "third_people", jsonObject);

				/** 设置前10名人数 **/
				setFirst(getString(jsonObject, "first"));

				/** 设置10-20名人数 **/
				setSecond(getString(jsonObject, "second"));

				/** 设置20名之后人数 **/
				setThird(getString(jsonObject, "third"));

			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse EventDetailEntity json error!");
			}
		}
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}

	/**
	 * Appends one EventPeople per element of the array under the given key, copying each element's
	 * "uid" and "nickname". The list is appended to and never cleared, so calling this twice with
	 * the same key would duplicate entries.
	 */
	private void setArrayList1(ArrayList<EventPeople> trendList,
			String trend_list, JSONObject jsonObject) {
		try {
			// The empty branch is the skip case: when getString returns "" for the key, no array
			// is read and the list is left as it was.
			if (getString(jsonObject, trend_list).equals("")) {
			} else {
				JSONArray photoList = jsonObject.getJSONArray(trend_list);
				// If element i lacks "uid" or "nickname", the exception ends the loop there; with
				// three elements and a bad second one, only the first is added.
				for (int i = 0; i < photoList.length(); i++) {
					EventPeople trendEntity = new EventPeople();
					trendEntity
							.setUid(photoList.getJSONObject(i).getString("uid"));
					trendEntity.setNickName(photoList.getJSONObject(i).getString("nickname"));
					trendList.add(trendEntity);
				}
			}

		} catch (JSONException e) {
			// Caught here rather than passed up, so the constructor carries on with the next list
			// and the count keys.
			EFrameLoggerUtil
					.e(getClass().getName(),
							"\t======parse EventPeople json error!");
			e.printStackTrace();
		}
	}

	private void setArrayList2(ArrayList<GiftEntity> trendList,
			String trend_list, JSONObject jsonObject) {
		try {
			if (getString(jsonObject, trend_list).equals("")) {
			} else {
				JSONArray photoList = jsonObject.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					GiftEntity trendEntity = new GiftEntity();
					trendEntity.setId(photoList.getJSONObject(i).getString("id"));
					trendEntity.setName(photoList.getJSONObject(i).getString(
							"name"));
					trendEntity.setPrice(photoList.getJSONObject(i).getString(
							"price"));
					trendEntity.setImage(photoList.getJSONObject(i).getString(
							"image"));
					trendList.add(trendEntity);
				}
			}

		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(),
					"\t======parse Event   GiftEntity json error!");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the held list itself, so changes made by the caller alter this entity's data.
	 */
	public ArrayList<EventPeople> getFirst_people() {
		return first_people;
	}

	/**
	 * Replaces the held list with the caller's own list object rather than copying its elements.
	 */
	public void setFirst_people(ArrayList<EventPeople> first_people) {
		this.first_people = first_people;
	}

	public ArrayList<EventPeople> getSecond_people() {
		return second_people;
	}

	public void setSecond_people(ArrayList<EventPeople> second_people) {
		this.second_people = second_people;
	}

	public ArrayList<EventPeople> getThird_people() {
		return third_people;
	}

	public void setThird_people(ArrayList<EventPeople> third_people) {
		this.third_people = third_people;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}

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

}
