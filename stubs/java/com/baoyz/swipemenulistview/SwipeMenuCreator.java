/*
 * Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview), not served by Maven Central:
 * the app's callback that fills the menu of the row at a given adapter position.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu, int position);
}
