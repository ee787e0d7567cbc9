/*
 * A LinearLayout fixed to vertical orientation. The one-argument constructor passes null
 * attributes to the two-argument one, so both paths set the orientation.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * TitleFragment 在布局里查找的容器(id 为 refreshableView)，纵向排列其中的内容。
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
