/*
 * Keeps one fragment per page, tagged by the ViewPager's id and the page index. A page coming into
 * range is reattached, or created through getItem and added the first time. A page leaving range
 * is only detached. All changes in one pager update share a single transaction, committed in
 * finishUpdate.
 */
package com.alleto.haoyue.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以 android.app.Fragment 为页面的 PagerAdapter(子类只给出 getCount 和 getItem)。
 * 每页的 Fragment 第一次用到时加进 ViewPager，之后离开可见范围只 detach、回来再 attach，
 * 所以每页的 Fragment 一直是同一个实例。
 */
public abstract class MyFragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction = null;
	private Fragment primaryItem = null;

	public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * 第 position 页的 Fragment
	 */
	public abstract Fragment getItem(int position);

	private static String tagOf(int containerId, int position) {
		// The tag lets instantiateItem find a page's fragment again; for example, page 2 in a
		// pager with id 7 gets "haoyue:pager:7:2".
		return "haoyue:pager:" + containerId + ":" + position;
	}

	private FragmentTransaction transaction() {
		// The transaction is begun lazily, so an update that changes nothing commits nothing.
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		return transaction;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		// add() needs the container's id, so a pager without one is refused up front.
		if (container.getId() == View.NO_ID) {
			throw new IllegalStateException("ViewPager 需要一个 id 才能放 Fragment");
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = tagOf(container.getId(), position);
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction().attach(fragment);
		} else {
			fragment = getItem(position);
			transaction().add(container.getId(), fragment, tag);
		}
		// New and reattached pages start with their menu and user-visible hint off until
		// setPrimaryItem selects them.
		if (fragment != primaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primaryItem) {
			if (primaryItem != null) {
				primaryItem.setMenuVisibility(false);
				primaryItem.setUserVisibleHint(false);
			}
			fragment.setMenuVisibility(true);
			fragment.setUserVisibleHint(true);
			primaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Pending transactions run right away, so the fragments' views exist when ViewPager
			// calls isViewFromObject.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
