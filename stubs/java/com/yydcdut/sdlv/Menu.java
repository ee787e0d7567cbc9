/*
 * Stand-in for the SlideAndDragListView library (com.yydcdut.sdlv), not served by Maven Central:
 * the slide menu every row of a SlideAndDragListView gets, an ordered list of MenuItems.
 * The two flags of the constructor are not used (this small list draws the menu over the row
 * and has no dragging).
 */
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
	private final List<MenuItem> items = new ArrayList<MenuItem>();

	public Menu(boolean slideOver, boolean transparentWhileDragging) {
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public List<MenuItem> getItems() {
		return items;
	}

	/** The items of one side, in the order they were added. */
	public List<MenuItem> getItems(int direction) {
		List<MenuItem> side = new ArrayList<MenuItem>();
		for (MenuItem item : items) {
			if (item.direction == direction) {
				side.add(item);
			}
		}
		return side;
	}


}
