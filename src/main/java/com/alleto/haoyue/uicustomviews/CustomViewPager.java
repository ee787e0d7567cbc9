/*
 * A ViewPager subclass that adds nothing: both constructors pass straight through, so it measures,
 * pages and handles touches exactly like ViewPager.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 我的爱好页用的 ViewPager，行为与 ViewPager 相同。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
