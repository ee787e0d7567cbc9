/*
 * Builds a user's detail profile from one JSON object without the base entity class, calling
 * org.json getString directly, so any missing key throws and stops the rest of parsing. Each text
 * field turns a value reading "null" into an empty string. The photo_list array becomes
 * HuaQianPicture objects in picList, each carrying only id, image_large and image.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详情实体类
 */
public class MinePersonInfo {
	/** 用户的昵称 */
	private String nickName;
	/** 用户的性别 */
	private String sex;
	/** 用户的年龄 */
	private String age;
	/** 用户的个性签名 */
	private String personalSignature;
	/** 用户的个性说明 */
	private String personalExplanation;
	/** 用户的爱好 */
	private String hobby;
	/** 用户的地址 */
	private String address;
	/** 用户的职业 */
	private String profession;
	/** 用户的学校 */
	private String school;
	/** 用户的学历 */
	private String education;
	/**
	 * Created empty so getPicList never returns null; with no setter, only the constructor adds
	 * pictures, and callers receive this same list.
	 */
	private ArrayList<HuaQianPicture> picList = new ArrayList<HuaQianPicture>();

	public MinePersonInfo(JSONObject json) {
		super();
		// The try encloses the null check, so a null object leaves every text field null and
		// picList empty.
		try {
			if (json != null) {
				// Pattern for each field: the key is read twice, and a value equal to "null", as
				// org.json reports a JSON null, is stored as ""; e.g. {"nickname": null} gives ""
				// while {"nickname": "abc"} gives "abc".
				this.setNickName("null".equals(json.getString("nickname")) ? ""
						: json.getString("nickname"));
				this.setSex("null".equals(json.getString("sex")) ? ""
						: json.getString("sex"));
				this.setAge("null".equals(json.getString("age")) ? ""
						: json.getString("age"));
				this.setPersonalSignature("null".equals(json
						.getString("Personal_signature")) ? "" : json
						.getString("Personal_signature"));
				this.setPersonalExplanation("null".equals(json
						.getString("Personal_explanation")) ? "" : json
						.getString("Personal_explanation"));
				this.setHobby("null".equals(json.getString("hobby")) ? ""
						: json.getString("hobby"));
				this.setAddress("null".equals(json.getString("address")) ? ""
						: json.getString("address"));
				this.setProfession("null".equals(json.getString("profession")) ? ""
						: json.getString("profession"));
				this.setSchool("null".equals(json.getString("school")) ? ""
						: json.getString("school"));
				this.setEducation("null".equals(json.getString("education")) ? ""
						: json.getString("education"));
				// Reached only after all ten text fields parse; a missing photo_list or a bad
				// element throws, keeping the pictures added before it.
				JSONArray photoList = json.getJSONArray("photo_list");
				for (int i = 0; i < photoList.length(); i++) {
					// Uses the no-argument constructor, so a_id stays null; here the element's id
					// key goes to id, whereas the JSON constructor of HuaQianPicture puts img_id
					// into id.
					HuaQianPicture picture = new HuaQianPicture();
					picture.setId(photoList.getJSONObject(i).getString("id"));
					picture.setImageLargePath(photoList.getJSONObject(i)
							.getString("image_large"));
					picture.setImagePath(photoList.getJSONObject(i).getString(
							"image"));
					picList.add(picture);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse MinePersonInfo json error!");
		}
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public String getPersonalSignature() {
		return personalSignature;
	}

	public void setPersonalSignature(String personalSignature) {
		this.personalSignature = personalSignature;
	}

	public String getPersonalExplanation() {
		return personalExplanation;
	}

	public void setPersonalExplanation(String personalExplanation) {
		this.personalExplanation = personalExplanation;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public ArrayList<HuaQianPicture> getPicList() {
		return picList;
	}
}
