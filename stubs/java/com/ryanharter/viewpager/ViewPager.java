// Stand-in for the com.ryanharter.viewpager pager library: the support library's ViewPager that can
// also page vertically (android:orientation="vertical" in the layout), e.g. for a one-line ticker.
// Vertically, each page is moved by a page transformer and touch events are turned by 90 degrees.
package com.ryanharter.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ViewPager extends android.support.v4.view.ViewPager {

	private final boolean vertical;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.orientation });
		vertical = a.getInt(0, LinearLayout.HORIZONTAL) == LinearLayout.VERTICAL;
		a.recycle();
		if (vertical) {
			setOverScrollMode(OVER_SCROLL_NEVER);
			setPageTransformer(false, new PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					// 抵消水平位移，改为按页高上下移动
					page.setTranslationX(page.getWidth() * -position);
					page.setTranslationY(page.getHeight() * position);
				}
			});
		}
	}

	/** 竖直时把触摸坐标的 x、y 对调（按宽高比例换算） */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!vertical) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!vertical) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(swapXY(ev));
	}
}
