/*
 * Parses an assessment summary. The values fuwu_count and av_xing are kept as raw strings, and
 * each object in the tab_list array becomes an EvaluateType_2 appended to typeList. Parsing
 * happens only in the constructor, and there is no no-argument constructor.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerosnAssessEntity extends EFrameBaseEntity{
    /**
     * The field initializers run before the constructor body, even though fuwu_count and av_xing
     * are declared lower down. setArrayList2 therefore always has a non-null list to append to.
     */
    private ArrayList<EvaluateType_2> typeList = new ArrayList<EvaluateType_2>();
    public PerosnAssessEntity(JSONObject jsonObject) {
    	if (jsonObject != null) {
			try {
				setFuwu_count(getString(jsonObject, "fuwu_count"));
				setAv_xing(getString(jsonObject, "av_xing"));
				setArrayList2(typeList, "tab_list", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse PerosnAssessEntity json error");
			}
		}
	}
	/**
	 * Reads tab_list only when getString for it is not the empty string. A JSONException here is
	 * logged and swallowed, so entries added before the failure stay in typeList.
	 */
	private void setArrayList2(
			ArrayList<EvaluateType_2> trendList,
			String trend_list, JSONObject jsonObject) {
		try {
			if (!getString(jsonObject, trend_list).equals("")) {
				JSONArray photoList = jsonObject.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					EvaluateType_2 entity = new EvaluateType_2(photoList.getJSONObject(i));
					trendList.add(entity);
				}
			}

		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse EvaluateType_2 List json error!");
			e.printStackTrace();
		}
		
	}
	public ArrayList<EvaluateType_2> getTypeList() {
		return typeList;
	}
	public void setTypeList(ArrayList<EvaluateType_2> typeList) {
		this.typeList = typeList;
	}
	private String fuwu_count;
	private String av_xing;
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
