/*
 * Holds one display row of a grouped skill list: the skills shown in that row, whether the row
 * opens its group, the group name and a row number. Nothing here parses JSON, and nothing here
 * limits how many skills the row holds, so whoever builds the rows fills every field and keeps the
 * row size.
 */
package com.alleto.haoyue.entity;

import java.util.ArrayList;

/**
 * 技能列表的一行：同一类里最多 4 个技能
 */
public class FourToOneEntity {
	/** 这一行的技能 */
	private ArrayList<AllSKillsSimEntity2> allSKillsSimEntity2s = new ArrayList<AllSKillsSimEntity2>();
	/** 是否是这一类的第一行（第一行显示类名） */
	private boolean firstLineInType;
	/** 类名 */
	private String firstName;
	/** 行号 */
	private int index;

	/**
	 * Returns the live list, so items added through it change this row directly.
	 */
	public ArrayList<AllSKillsSimEntity2> getAllSKillsSimEntity2s() {
		return allSKillsSimEntity2s;
	}

	public void setAllSKillsSimEntity2s(ArrayList<AllSKillsSimEntity2> allSKillsSimEntity2s) {
		this.allSKillsSimEntity2s = allSKillsSimEntity2s;
	}

	public boolean isFirstLineInType() {
		return firstLineInType;
	}

	public void setFirstLineInType(boolean firstLineInType) {
		this.firstLineInType = firstLineInType;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
