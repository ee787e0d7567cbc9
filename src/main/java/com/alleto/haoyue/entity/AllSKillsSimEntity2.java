/*
 * Middle level of a parsed skill tree: an id and name plus a second list of Level2Entity children,
 * all built from one JSON object. The constructor reads id and name and then fills second through
 * setArrayList2. AllSKillsSimEntityLevel0 builds one of these for each element of its own first
 * array. The selected flag is not read from JSON and starts false.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSKillsSimEntity2 extends EFrameBaseEntity {
	private String id;
	private String name;
	private boolean selected=false;
	private ArrayList<Level2Entity> second = new ArrayList<Level2Entity>();
	
	public AllSKillsSimEntity2(JSONObject jsonObject){
		if (jsonObject!=null){
			try {
				// If reading id or name throws, the catch also skips the list, leaving second
				// empty.
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
				setArrayList2(second, "second", jsonObject);

			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(),
						"parse AllSKillsSimEntity json error");
			}
		}
	}
	
	public ArrayList<Level2Entity> getSecond() {
		return second;
	}
	public void setSecond(ArrayList<Level2Entity> second) {
		this.second = second;
	}
	private void setArrayList2(ArrayList<Level2Entity> trendList,
							   String trend_list, JSONObject jsonObject) {
		try {
			
			// The key is skipped when getString gives an empty string; otherwise each element
			// becomes one Level2Entity. The JSONException is caught here, so children parsed
			// before a failure are kept: with three elements where the second is not an object,
			// the list ends with one entry.
			if (!getString(jsonObject, trend_list).equals("")) {
				JSONArray photoList = jsonObject.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {

					Level2Entity entity = new Level2Entity(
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
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
