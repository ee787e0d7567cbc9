/*
 * A ScrollView that passes every change of its scroll offset to at most one listener, along with
 * itself and the new and old x and y. A page can derive its title bar's colour and alpha from the
 * vertical offset.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能把滚动位置通知出去的 ScrollView，页面据此改变标题栏的颜色和透明度。
 */
public class ChangeColorScrollView extends ScrollView {
	private OnScrollChangedListener onScrollChangedListener;

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy);
	}

	public ChangeColorScrollView(Context context) {
		super(context);
	}

	public ChangeColorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Without a listener, scrolling does only the base behaviour. A later setter call replaces
		// the earlier listener, and null switches it off.
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
