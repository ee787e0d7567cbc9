/*
 * Wraps one element of a need's "list" array. Its only content is skillList2, a list of
 * SkillEntity objects parsed from the element's own nested "list" array. The constructor delegates
 * to setArrayList2, which reads the key's value as a string and parses the array only when that
 * string is non-empty. It logs rather than throws on failure and keeps any items built so far.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeedDetailList1 extends EFrameBaseEntity implements Serializable {
	
	private static final long serialVersionUID = 2002L;
	public NeedDetailList1(JSONObject json){
		if(json!=null){
			setArrayList2(skillList2,"list", json);
		}
	}	
	
	
	
	
	private ArrayList<SkillEntity> skillList2 = new ArrayList<SkillEntity>();
	
	private void setArrayList2(ArrayList<SkillEntity> trendList,
			String trend_list, JSONObject json) {
		try {
			String string = getString(json, trend_list);
			if (!string.equals("")) {
				JSONArray photoList = json.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					SkillEntity trendPhotoEntity = new SkillEntity(
							photoList.getJSONObject(i));
					trendList.add(trendPhotoEntity);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(this.getClass().getName(),
					"\t======parse SkillEntity json error!");
			e.printStackTrace();
		}
	}

	public ArrayList<SkillEntity> getSkillList() {
		return skillList2;
	}
	public void setSkillList(ArrayList<SkillEntity> skillList) {
		this.skillList2 = skillList;
	}
	
	
}
