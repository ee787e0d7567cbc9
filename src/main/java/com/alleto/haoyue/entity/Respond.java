/*
 * Maps one comment object onto seven strings whose names differ from the JSON keys: nickname feeds
 * nickNameFrom, nickname_1 feeds nickNameTo, avatar feeds portraitPath, activity_name feeds
 * serviceName, and create_time feeds time. All reads run in that fixed order inside one try block.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评论/回复实体类
 */
public class Respond extends EFrameBaseEntity {

	/** 评论人id */
	private String uid;
	/** 评论人昵称 */
	private String nickNameFrom;
	/** 被回复人昵称，空表示不是回复 */
	private String nickNameTo;
	/** 评论人头像 */
	private String portraitPath;
	/** 内容 */
	private String content;
	/** 来自的服务 */
	private String serviceName;
	/** 时间 */
	private String time;

	public Respond(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// If a read throws, every later field stays null. For example, a failure on
				// "avatar" leaves portraitPath, content, serviceName and time unset, while uid and
				// both nicknames keep their values.
				setUid(getString(jsonObject, "uid"));
				setNickNameFrom(getString(jsonObject, "nickname"));
				// Callers judge from this text whether the entry is a reply; parsing stores it
				// whatever it holds.
				setNickNameTo(getString(jsonObject, "nickname_1"));
				setPortraitPath(getString(jsonObject, "avatar"));
				setContent(getString(jsonObject, "content"));
				setServiceName(getString(jsonObject, "activity_name"));
				setTime(getString(jsonObject, "create_time"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse Respond json error!");
			}
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickNameFrom() {
		return nickNameFrom;
	}

	public void setNickNameFrom(String nickNameFrom) {
		this.nickNameFrom = nickNameFrom;
	}

	public String getNickNameTo() {
		return nickNameTo;
	}

	public void setNickNameTo(String nickNameTo) {
		this.nickNameTo = nickNameTo;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
