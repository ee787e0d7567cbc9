/*
 * Holds one chat message parsed from a JSON object. The constructor copies each key through the
 * inherited getString and the matching setter into a string field. Every value stays a string,
 * including ids, paths, duration and time, so callers convert types themselves.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatItem extends EFrameBaseEntity {

	private String chatId;
	private String speakerId;
	private String portraitPath;
	private String listenerId;
	private String contentType;
	private String textContent;
	private String imagePath;
	private String imageLargePath;
	private String voicePath;
	private String duration;
	private String createTime;
	private String state;
	private String serviceId;
	private String serviceName;
	private String nickname;

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setSpeakerId(String speakerId) {
		this.speakerId = speakerId;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setListenerId(String listenerId) {
		this.listenerId = listenerId;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageLargePath(String imageLargePath) {
		this.imageLargePath = imageLargePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getChatId() {
		return chatId;
	}

	public String getSpeakerId() {
		return speakerId;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public String getListenerId() {
		return listenerId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getTextContent() {
		return textContent;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getImageLargePath() {
		return imageLargePath;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public String getDuration() {
		return duration;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getState() {
		return state;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Fills the fields in the order written, inside one try block. A JSONException at "voice", for
	 * example, keeps chatId through imageLargePath but leaves voicePath through nickname null. The
	 * error is printed and logged rather than thrown, and a null object leaves every field null.
	 */
	public ChatItem(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				// JSON key "id" becomes chatId, "from_uid" the speaker id and "to_uid" the
				// listener id.
				setChatId(getString(jsonObject, "id"));
				setSpeakerId(getString(jsonObject, "from_uid"));
				setPortraitPath(getString(jsonObject, "avatar"));
				setListenerId(getString(jsonObject, "to_uid"));
				// The "keytype" string is stored unchanged as contentType; nothing here checks it
				// against which of the text, image or voice fields are filled.
				setContentType(getString(jsonObject, "keytype"));
				setTextContent(getString(jsonObject, "content"));
				setImagePath(getString(jsonObject, "image"));
				setImageLargePath(getString(jsonObject, "image_large"));
				setVoicePath(getString(jsonObject, "voice"));
				setDuration(getString(jsonObject, "duration"));
				setCreateTime(getString(jsonObject, "create_time"));
				setState(getString(jsonObject, "state"));
				// The "activity_id" and "activity_name" keys land in the serviceId and serviceName
				// fields.
				setServiceId(getString(jsonObject, "activity_id"));
				setServiceName(getString(jsonObject, "activity_name"));
				setNickname(getString(jsonObject, "nickname"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse ContactState json error!");
			}
		}
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
