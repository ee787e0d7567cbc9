/*
 * One evaluation record parsed from JSON: service count, text, average stars, creation time, a
 * list of tag types and a list of people. The constructor reads the fields in a fixed order. It
 * fills the two lists through setArrayList2 and setArrayList1, which build one EvaluateType_2 or
 * AssessPeopleEntity per array element.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessItemEntity extends EFrameBaseEntity{

	private String content;
	private String create_time;
	private ArrayList<AssessPeopleEntity> peopleList=new ArrayList<AssessPeopleEntity>();
	private ArrayList<EvaluateType_2> typeList = new ArrayList<EvaluateType_2>();
	private String fuwu_count;
	private String av_xing;   //平均星数
	
	public AssessItemEntity(JSONObject jsonObject){
		if (jsonObject!=null){
			// A JSONException from any getString here jumps to the catch and skips every later
			// step. For example, if reading content throws, fuwu_count is kept, but av_xing and
			// create_time stay null and both lists stay empty. List errors are caught inside the
			// helpers, so they never stop create_time from being read.
			try {
				setFuwu_count(getString(jsonObject, "fuwu_count"));
				setContent(getString(jsonObject, "content"));
				// The average star count comes from the JSON key xing.
				setAv_xing(getString(jsonObject, "xing"));
				setArrayList2(typeList, "assess_tab",
						jsonObject);
				setArrayList1(peopleList, "people_information",
						jsonObject);
				setCreate_time(getString(jsonObject, "create_time"));
				
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(),
						"parse PerosnAssessEntity json error");
			}
		}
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

	public ArrayList<AssessPeopleEntity> getPeopleList() {
		return peopleList;
	}

	public void setPeopleList(ArrayList<AssessPeopleEntity> peopleList) {
		this.peopleList = peopleList;
	}
	private void setArrayList1(ArrayList<AssessPeopleEntity> trendList,
							   String trend_list, JSONObject jsonObject) {
		try {
			
			// An empty value skips the key. An element that fails stops the loop but keeps the
			// people already added.
			if (!getString(jsonObject, trend_list).equals("")) {
				JSONArray photoList = jsonObject.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {

					AssessPeopleEntity entity = new AssessPeopleEntity(
							photoList.getJSONObject(i));
					trendList.add(entity);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(this.getClass().getName(),
					"\t======parse AssessPeopleEntity List json error!");
			e.printStackTrace();
		}
	}
	
	
	private void setArrayList2(ArrayList<EvaluateType_2> trendList,
			   String trend_list, JSONObject jsonObject) {
try {

	// Same rule as setArrayList1, applied to the assess_tab tags.
	if (!getString(jsonObject, trend_list).equals("")) {
		JSONArray photoList = jsonObject.getJSONArray(trend_list);
		for (int i = 0; i < photoList.length(); i++) {

			EvaluateType_2 entity = new EvaluateType_2(
					photoList.getJSONObject(i));
			trendList.add(entity);
		}
	}
} catch (JSONException e) {
	EFrameLoggerUtil.e(this.getClass().getName(),
			"\t======parse EvaluateType_2 List json error!");
	e.printStackTrace();
}
}

	public ArrayList<EvaluateType_2> getTypeList() {
		return typeList;
	}

	public void setTypeList(ArrayList<EvaluateType_2> typeList) {
		this.typeList = typeList;
	}


	public String getFuwu_count() {
		return fuwu_count;
	}
	
	public void setFuwu_count(String fuwu_count) {
		this.fuwu_count = fuwu_count;
	}
	
	public String getAv_xing() {
		return av_xing;
	}
	public void setAv_xing(String av_xing) {
		this.av_xing = av_xing;
	}
	
	
	
	
}
