/*
 * Models a city parsed from a JSON object, with its id, its name and a spelling that
 * PinYin.getSpells produces from the name. It also carries a selection flag and a first-letter
 * field, which only callers fill.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;
import com.alleto.haoyue.tools.PinYin;

import org.json.JSONException;
import org.json.JSONObject;

public class City extends EFrameBaseEntity {

	private String id;
	private String name;

	private String allWords;    //小写拼音全称
	private String fWord;       //大写拼音首字母
	/**
	 * Not read from JSON; it starts false and changes only through setSelected.
	 */
	private boolean selected = false;
	
	/**
	 * Leaves every string null and selected false, for callers that fill the city through its
	 * setters.
	 */
	public City() {
		super();
	}	

	public City(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
				// Reads "name" a second time and passes it to PinYin.getSpells; if reading id or
				// name throws, this line is skipped and allWords stays null.
				setAllWords(PinYin.getSpells(getString(jsonObject, "name")));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e("City", "parse City error");
			}
		}
	}
	
	public String getfWord() {
		return fWord;
	}

	public void setfWord(String fCharacter) {
		this.fWord = fCharacter;
	}	

	public String getAllWords() {
		return allWords;
	}

	public void setAllWords(String allWords) {
		this.allWords = allWords;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
