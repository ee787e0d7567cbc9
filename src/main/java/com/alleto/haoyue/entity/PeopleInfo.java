package com.alleto.haoyue.entity;

import android.util.Log;

import com.alleto.eframe.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页详情实体类
 * 
 */
public class PeopleInfo extends EFrameBaseEntity {
	/**
	 * 所有需要的数据
	 */
    private String enjoyList;
    private String classList;
    private String conditionList;
    private String incomeList;
    private String professionList;

    /**
     * Empty constructor leaves all five fields null.
     */
    public PeopleInfo() {

    }

    /**
     * Reads each option list as a single string. A null object leaves every field null.
     */
    public PeopleInfo(JSONObject jsonObject) {
    	// Logs the whole incoming object, including when it is null.
    	Log.d("customtag", String.valueOf(jsonObject));
    	if (jsonObject != null) {
			// One try covers all five reads. If one read throws, the fields after it stay null and
			// the ones before it keep their values.
			try {
				setEnjoyList(getString(jsonObject, "enjoy_list"));// 爱好
				setClassList(getString(jsonObject, "class_list"));
				setConditionList(getString(jsonObject, "condition_list"));
				setIncomeList(getString(jsonObject, "income_list"));// 收入
				setProfessionList(getString(jsonObject, "profession_list"));// 职业
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the classList
	 */
	public String getClassList() {
		return classList;
	}

	/**
	 * @param classList the classList to set
	 */
	public void setClassList(String classList) {
		this.classList = classList;
	}

	/**
	 * @return the conditionList
	 */
	public String getConditionList() {
		return conditionList;
	}

	/**
	 * @param conditionList the conditionList to set
	 */
	public void setConditionList(String conditionList) {
		this.conditionList = conditionList;
	}

	/**
	 * @return the enjoyList
	 */
	public String getEnjoyList() {
		return enjoyList;
	}

	/**
	 * @param enjoyList the enjoyList to set
	 */
	public void setEnjoyList(String enjoyList) {
		this.enjoyList = enjoyList;
	}

	/**
	 * @return the incomeList
	 */
	public String getIncomeList() {
		return incomeList;
	}

	/**
	 * @param incomeList the incomeList to set
	 */
	public void setIncomeList(String incomeList) {
		this.incomeList = incomeList;
	}

	/**
	 * @return the professionList
	 */
	public String getProfessionList() {
		return professionList;
	}

	/**
	 * @param professionList the professionList to set
	 */
	public void setProfessionList(String professionList) {
		this.professionList = professionList;
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing PeopleInfo. Nothing here reads
	 * or writes its fields.
	 */
	public class DetailInfo{
		private String id;
		private String title;
		private String subtitle;
	}
}
