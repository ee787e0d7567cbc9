/*
 * A horizontally scrolling row of text tabs kept in step with a ViewPager. setViewPager registers
 * the indicator as the pager's page-change listener and has notifyDataSetChanged build one
 * TextView per page. Tapping a tab changes the pager's page; the pager then calls onPageSelected,
 * which recolours the tabs and scrolls the chosen one toward the centre. An optional outer
 * listener receives every page event after the indicator's own handling.
 */
package com.alleto.haoyue.uicustomviews;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方可横向滚动的标签栏：每页一个标签，文字取 PagerAdapter.getPageTitle，
 * 适配器实现 IconPagerAdapter 时标签左侧再加图标。点标签切到对应页，翻页时选中标签并滚到可见处。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private static final int COLOR_SELECTED = Color.parseColor("#ff8100");
	private static final int COLOR_NORMAL = Color.parseColor("#686868");

	/**
	 * The only child of the scroll view; it holds the tabs in page order, so a child's index
	 * equals its page index.
	 */
	private LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex = 0;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Passing the same pager again does nothing. A different pager is handled by first
		// detaching from the old one, so events from it stop arriving.
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 按适配器当前的页数和标题重建标签
	 */
	public void notifyDataSetChanged() {
		// Old tabs are dropped first, so with no pager or no adapter the bar ends up empty.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter
				? (IconPagerAdapter) adapter : null;
		// 12dp, for example 24px at density 2; each tab gets that much on the left and right and
		// half of it on top and bottom.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			// getIconResId is called twice per tab. 0 means no icon; any other value is drawn at
			// the tab's left.
			if (iconAdapter != null && iconAdapter.getIconResId(i) != 0) {
				tab.setCompoundDrawablesWithIntrinsicBounds(iconAdapter.getIconResId(i), 0, 0, 0);
			}
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		int count = tabLayout.getChildCount();
		// Keeps the selection inside the new range of tabs: current item 5 with 3 tabs gives 2.
		// With no tabs it gives 0, and setCurrentItem then highlights nothing.
		selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0));
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	private void setCurrentItem(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == index;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		if (index >= 0 && index < tabLayout.getChildCount()) {
			final View tab = tabLayout.getChildAt(index);
			// Posted so it runs after layout, when the tab's left and width are known. Example:
			// tab left 400, tab width 100, bar width 360 gives 400 - 130 = 270. smoothScrollTo
			// keeps the result within the scroll range.
			post(new Runnable() {

				@Override
				public void run() {
					// 让选中的标签居中显示
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The indicator updates its own highlight first, then the outer listener is called.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
