/*
 * Stand-in for the SlideAndDragListView library (com.yydcdut.sdlv), not served by Maven Central:
 * one button of the rows' slide menu, made with MenuItem.Builder. The direction says on which side
 * of the row it shows: DIRECTION_RIGHT (-1) at the right end, opened by sliding the row to the left,
 * DIRECTION_LEFT (1) at the left end, opened by sliding it to the right.
 */
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_RIGHT = -1;

	public final int width;
	public final Drawable background;
	public final String text;
	public final int textColor;
	public final int textSize;
	public final int direction;

	private MenuItem(Builder b) {
		width = b.width;
		background = b.background;
		text = b.text;
		textColor = b.textColor;
		textSize = b.textSize;
		direction = b.direction;
	}

	public static class Builder {
		private int width;
		private Drawable background;
		private String text;
		private int textColor = 0xFF000000;
		private int textSize;
		private int direction = DIRECTION_RIGHT;

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builder setBackground(Drawable background) {
			this.background = background;
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		/** text size in sp */
		public Builder setTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		public Builder setDirection(int direction) {
			this.direction = direction;
			return this;
		}

		public MenuItem build() {
			return new MenuItem(this);
		}
	}
}
