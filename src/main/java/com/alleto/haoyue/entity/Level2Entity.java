/*
 * Parses one JSON object into an id, a name and a list of Level3Entity children taken from the
 * array under the third key. The selected flag is not read from JSON; it starts false and changes
 * only through setSelected.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//图片多级列表二级
public class Level2Entity extends EFrameBaseEntity {

	private String id;
	private String name;
	private boolean selected=false;

	/**
	 * Created empty so getThird returns a non-null list unless setThird replaces it; parsing
	 * appends into this list.
	 */
	private ArrayList<Level3Entity> third=new ArrayList<>();

	public Level2Entity(JSONObject json) {
		if (json != null) {
			try {
				setId(getString(json, "id"));
				setName(getString(json, "name"));
				setArrayList2(third, "third", json);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse Level2Entity json error");
			}
		}
	}

	public ArrayList<Level3Entity> getThird() {
		return third;
	}

	public void setThird(ArrayList<Level3Entity> third) {
		this.third = third;
	}


	/**
	 * Appends one Level3Entity per element of the named array to the given list, but only when
	 * getString for that key is not empty. A JSONException here is caught and logged inside this
	 * method, so entries already added stay and the constructor never sees the failure.
	 */
	private void setArrayList2(ArrayList<Level3Entity> trendList,
							   String trend_list, JSONObject json) {
		try {
			if (!getString(json, trend_list).equals("")) {
				JSONArray photoList = json.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					Level3Entity entity = new Level3Entity(photoList.getJSONObject(i));
					trendList.add(entity);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(),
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
