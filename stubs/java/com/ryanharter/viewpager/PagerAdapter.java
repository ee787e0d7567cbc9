// Stand-in for the com.ryanharter.viewpager pager library: the adapter type its ViewPager takes.
// It is the support library's PagerAdapter, except that every notifyDataSetChanged() rebuilds the
// pages (the app refills its page list with new views and only overrides the four basic methods).
package com.ryanharter.viewpager;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

	@Override
	public int getItemPosition(Object object) {
		// Always POSITION_NONE here; the support library's default getItemPosition returns
		// POSITION_UNCHANGED.
		return POSITION_NONE;
	}
}
