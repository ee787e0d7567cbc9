/*
 * Profile summary of a person shown with an evaluation, built by AssessItemEntity for each element
 * of people_information. The constructor copies seven JSON string fields into the matching fields.
 * All values stay strings, including age and empirical_value.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessPeopleEntity extends EFrameBaseEntity{
	private String sex;  //性别
	private String uid;
	private String f_nickname;  //别人的昵称
	private String avatar;  //别人的头像
	private String age;    //年龄
	private String empirical_value;   //经验值
	private String Personal_explanation;   //人物说明
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getEmpirical_value() {
		return empirical_value;
	}
	public void setEmpirical_value(String empirical_value) {
		this.empirical_value = empirical_value;
	}

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getF_nickname() {
		return f_nickname;
	}
	public void setF_nickname(String f_nickname) {
		this.f_nickname = f_nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	
	
	public String getPersonal_explanation() {
		return Personal_explanation;
	}
	public void setPersonal_explanation(String personal_explanation) {
		Personal_explanation = personal_explanation;
	}
	public AssessPeopleEntity(JSONObject jsonObject){
		if (jsonObject!=null){
			try {
				// Setters run in order, so a JSONException on one key leaves that field and every
				// later field null. For example, if sex fails, uid is kept, but nickname, avatar,
				// age, empirical_value and Personal_explanation are not read.
				setUid(getString(jsonObject, "uid"));
				setSex(getString(jsonObject, "sex"));
				// The JSON key nickname fills f_nickname.
				setF_nickname(getString(jsonObject, "nickname"));
				setAvatar(getString(jsonObject, "avatar"));
				setAge(getString(jsonObject, "age"));
				setEmpirical_value(getString(jsonObject, "empirical_value"));
				// The key keeps its capital P, matching the field name rather than the setter
				// parameter.
				setPersonal_explanation(getString(jsonObject, "Personal_explanation"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(),
						"parse AssessPeopleEntity json error");
			}
		}
	}
	
	
	

	
}
