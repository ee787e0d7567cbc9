/*
 * Groups a parent PagePlaceType, its child list and an expanded flag; both setters copy incoming
 * data into objects this class created itself.
 */
package com.alleto.haoyue.entity;

import java.util.ArrayList;

public class FatherPagePlaceType {

	private boolean isExpand;

	private PagePlaceType father = new PagePlaceType();

	private ArrayList<PagePlaceType> childrenList = new ArrayList<PagePlaceType>();

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public PagePlaceType getFather() {
		return father;
	}

	/**
	 * Copies three fields into the existing father, so getFather always returns the same instance
	 * and later changes to the argument don't reach it.
	 */
	public void setFather(PagePlaceType father) {
		this.father.setId(father.getId());
		this.father.setImagePath(father.getImagePath());
		this.father.setName(father.getName());
	}

	public ArrayList<PagePlaceType> getChildrenList() {
		return childrenList;
	}

	/**
	 * Clears first, so passing the list returned by getChildrenList would leave it empty.
	 */
	public void setChildrenList(ArrayList<PagePlaceType> childrenList) {
		this.childrenList.clear();
		this.childrenList.addAll(childrenList);
	}

}
