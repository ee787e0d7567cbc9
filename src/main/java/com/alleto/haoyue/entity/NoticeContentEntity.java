/*
 * Turns one notice object into four strings read in order: id, avatar, content and create_time.
 * The time is kept exactly as the server sent it, and content is stored without stripping any
 * markup it carries.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好约小助通知消息实体类
 */
public class NoticeContentEntity extends EFrameBaseEntity {

	/** 消息id */
	private String id;
	/** 头像 */
	private String avatar;
	/** 内容（可带html链接） */
	private String content;
	/** 时间 */
	private String create_time;

	/**
	 * Reads stop at the first one that throws. For example, an error on avatar leaves avatar,
	 * content and create_time null while id keeps its value.
	 */
	public NoticeContentEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setAvatar(getString(jsonObject, "avatar"));
				setContent(getString(jsonObject, "content"));
				setCreate_time(getString(jsonObject, "create_time"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse NoticeContentEntity json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
