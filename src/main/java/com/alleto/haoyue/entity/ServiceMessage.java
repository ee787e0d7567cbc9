/*
 * Holds one message entry parsed from a JSON object. The constructor copies six keys into string
 * fields through the inherited getString helper, and getters expose them. A null argument leaves
 * every field null, and a JSONException is logged without rethrowing, keeping the fields set
 * before it.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMessage extends EFrameBaseEntity {

	private String userId;
	private String nicknameFrom;
	private String nicknameTo;
	private String portraitPath;
	private String content;
	private String time;
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNicknameFrom(String nicknameFrom) {
		this.nicknameFrom = nicknameFrom;
	}

	public void setNicknameTo(String nicknameTo) {
		this.nicknameTo = nicknameTo;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public ServiceMessage(JSONObject serviceMessageItemJSON) {
		if (serviceMessageItemJSON != null ) {
			try {
				setUserId(getString(serviceMessageItemJSON, "uid"));
				setNicknameFrom(getString(serviceMessageItemJSON, "nickname"));
				// The nickname key goes to nicknameFrom and nickname_1 to nicknameTo.
				setNicknameTo(getString(serviceMessageItemJSON, "nickname_1"));
				setPortraitPath(getString(serviceMessageItemJSON, "avatar"));
				setContent(getString(serviceMessageItemJSON, "content"));
				// create_time is kept as the raw string, with no date parsing.
				setTime(getString(serviceMessageItemJSON, "create_time"));
				
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse ServiceMessage json error!");
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getNicknameFrom() {
		return nicknameFrom;
	}

	public String getNicknameTo() {
		return nicknameTo;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
