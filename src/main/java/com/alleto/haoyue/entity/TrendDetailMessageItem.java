/*
 * Parses one comment on a trend detail page into strings: the commenter's profile fields, the
 * comment text and time, its id, and the nickname of the person being replied to. The tag field is
 * read from a JSON key with a different name, and no value is converted or checked here.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情的留言实体类
 */
public class TrendDetailMessageItem extends EFrameBaseEntity {

	/** 留言人id */
	private String uid;
	/** 性别 */
	private String sex;
	/** 年龄 */
	private String age;
	/** 留言人昵称 */
	private String nickname;
	/** 被回复人昵称，空表示不是回复 */
	private String nickname_1;
	/** 头像 */
	private String avatar;
	/** 标签 */
	private String tag;
	/** 留言内容 */
	private String content;
	/** 留言id，回复时传回 */
	private String content_id;
	/** 留言时间 */
	private String create_time;

	/**
	 * Ten keys are read in order, from uid to create_time, and a JSONException stops at the
	 * failing key. For example, a failure on avatar leaves avatar, tag, content, content_id and
	 * create_time null, while uid, sex, age and both nicknames keep their values.
	 */
	public TrendDetailMessageItem(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setUid(getString(jsonObject, "uid"));
				setSex(getString(jsonObject, "sex"));
				setAge(getString(jsonObject, "age"));
				setNickname(getString(jsonObject, "nickname"));
				setNickname_1(getString(jsonObject, "nickname_1"));
				setAvatar(getString(jsonObject, "avatar"));
				// The tag comes from the Personal_explanation key, not from a key named tag.
				setTag(getString(jsonObject, "Personal_explanation"));
				setContent(getString(jsonObject, "content"));
				setContent_id(getString(jsonObject, "content_id"));
				setCreate_time(getString(jsonObject, "create_time"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse TrendDetailMessageItem json error!");
			}
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname_1() {
		return nickname_1;
	}

	public void setNickname_1(String nickname_1) {
		this.nickname_1 = nickname_1;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
