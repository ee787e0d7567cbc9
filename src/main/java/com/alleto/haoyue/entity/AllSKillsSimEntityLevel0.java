/*
 * Top level of the skill tree: a name and a first list of AllSKillsSimEntity2 groups, each of
 * which parses its own second list. The constructor reads name, then setArrayList2 appends one
 * child per element of the first array, so the whole three-level tree is built from one JSON
 * object. selected is UI state only and starts false.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSKillsSimEntityLevel0 extends EFrameBaseEntity {
	private String name;
	private boolean selected = false;
	private ArrayList<AllSKillsSimEntity2> first = new ArrayList<AllSKillsSimEntity2>();
	
	public AllSKillsSimEntityLevel0(JSONObject jsonObject){
		if (jsonObject!=null){
			try {
				// If reading name throws, the catch skips the list too, leaving first empty.
				setName(getString(jsonObject, "name"));
				setArrayList2(first, "first", jsonObject);

			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(),
						"parse AllSKillsSimEntityLevel0 json error");
			}
		}
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public ArrayList<AllSKillsSimEntity2> getFirst() {
		return first;
	}
	public void setFirst(ArrayList<AllSKillsSimEntity2> first) {
		this.first = first;
	}
	
	private void setArrayList2(ArrayList<AllSKillsSimEntity2> trendList,
							   String trend_list, JSONObject jsonObject) {
		try {
			
			// An empty value for the key adds nothing. A failure partway keeps the groups already
			// added, since the exception is caught inside this helper.
			if (!getString(jsonObject, trend_list).equals("")) {
				JSONArray photoList = jsonObject.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {

					AllSKillsSimEntity2 entity = new AllSKillsSimEntity2(
							photoList.getJSONObject(i));
					trendList.add(entity);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(this.getClass().getName(),
					"\t======parse Level2Entity json error!");
			e.printStackTrace();
		}
	}
}
