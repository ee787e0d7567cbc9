/*
 * Shows skill categories as tabs in a ViewPager, with one AllSkillsFragment per category. onCreate
 * reads the activity-type version from locally stored SysInitInfo and looks up cached JSON under
 * "Large" plus that version. When nothing is cached, GET_ALL_SKILLS is requested, and the response
 * is saved under the same key before it is parsed. refresh fills two parallel lists of titles and
 * ids and then notifies the adapter and the tab indicator. The "registe" extra changes the title,
 * is passed to every fragment, and decides whether pressing back reports RESULT_OK.
 */
package com.alleto.haoyue.activity4;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.SkillUtil;
import com.alleto.haoyue.entity.SingleSkillEntity;
import com.alleto.haoyue.entity.SysInitInfo;
import com.alleto.haoyue.fragment4.AllSkillsFragment;
import com.alleto.haoyue.net.NetRequestFactory;
import com.alleto.haoyue.uicustomviews.TabPageIndicator;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;

/**
 * 所有技能
 * 
 */
public class AllSkillsActivity extends FragmentActivity implements
		XtomNetTaskProcessor, View.OnClickListener {
	private NetRequestFactory netRequestFactory;

	ViewPager pager = null;
	private TabPageIndicator page_indicator;
	PagerTabStrip tabStrip = null;
	/**
	 * Parallel to idContainer: index i in both lists describes the same skill, and getCount reads
	 * this list's size.
	 */
	ArrayList<String> titleContainer = new ArrayList<String>();
	ArrayList<String> idContainer = new ArrayList<String>();
	private AllSkillsAdapter pagerAdapter;

	/**
	 * 整个activity的标题
	 */
	protected TextView textCenter;
	/**
	 * Title返回按钮
	 */
	protected TextView textLeft;

	protected TextView textRight;

	/**
	 * Fragments keyed by page position and held through soft references, so the garbage collector
	 * may drop them under memory pressure.
	 */
	private HashMap<Integer, SoftReference<AllSkillsFragment>> mFragments = new HashMap<Integer, SoftReference<AllSkillsFragment>>();
	private AllSkillsFragment allSkillsFragment = null;

	/**
	 * Read from the "registe" extra; it must be present, because onCreate and onBackPressed call
	 * equals on it.
	 */
	public String isResigte;
	/**
	 * Part of the cache key, so a new version string makes the cache lookup miss and the skills
	 * are fetched again.
	 */
	private String skillVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_all_skill);
		super.onCreate(savedInstanceState);
		netRequestFactory = new NetRequestFactory(this, this);
		// These three calls must come before the cached data is loaded: refresh notifies
		// pagerAdapter and page_indicator, and the title check reads isResigte.
		initParameter();
		findView();
		setListener();
		SysInitInfo sysInfo = LocallyRestoredUtil.getSysInitInfoLocally(this);
		skillVersion = sysInfo.getActivity_type_version();
		// An empty string means nothing is cached for this version; for example, version "3" looks
		// up the key "Large3".
		if (SkillUtil.getDate(this, "Large" + skillVersion).equals("")) {
			netRequestFactory.getSkills("0");
		} else {
			String date = SkillUtil.getDate(this, "Large" + skillVersion);
			System.out.println("" + date);
			JSONObject myJsonObject;
			try {
				// Parses back the string that processWhenSuccess saved; a parse error is only
				// printed, which leaves the pager with no tabs.
				myJsonObject = new JSONObject(date);
				refresh(myJsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (!isResigte.equals("2")) {
			textCenter.setText("选择你的技能");
		} else {
			textCenter.setText("选择需求类型");
		}
	}

	protected void initParameter() {
		isResigte = getIntent().getStringExtra("registe");
	}

	/**
	 * 查找各组件
	 */
	protected void findView() {

		pager = (ViewPager) findViewById(R.id.viewpager);

		page_indicator = (TabPageIndicator) findViewById(R.id.page_indicator);
		textLeft = (TextView) findViewById(R.id.textLeft);
		textRight = (TextView) findViewById(R.id.textRight);
		textCenter = (TextView) findViewById(R.id.textCenter);

		textCenter.setTextColor(Color.parseColor("#ff8100"));
	}

	protected void setListener() {

		textLeft.setOnClickListener(this);

		pagerAdapter = new AllSkillsAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		page_indicator.setViewPager(pager);

		page_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				page_indicator.getChildAt(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	class AllSkillsAdapter extends FragmentPagerAdapter {

		public AllSkillsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titleContainer.size();
		}

		@Override
		public Fragment getItem(int position) {

			// A new fragment is created from the id at this position only on the first request;
			// later calls reuse the cached entry.
			if (!mFragments.containsKey(position)) {
				mFragments
						.put(position,
								new SoftReference<AllSkillsFragment>(
										new AllSkillsFragment(idContainer
												.get(position), position,
												isResigte)));
			}
			return getServiceFragmentFromCache(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titleContainer.get(position);
		}

	}

	private AllSkillsFragment getServiceFragmentFromCache(int key) {
		if (mFragments.containsKey(key)) {
			SoftReference<AllSkillsFragment> softReference = mFragments
					.get(key);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}
		// Reached when no live fragment is cached; the new fragment is built from the title at
		// this position and is not stored in mFragments.
		String typeName = titleContainer.get(key);
		return new AllSkillsFragment(typeName, key, isResigte);
	}

	@Override
	public void onBackPressed() {
		// Only mode "0" reports RESULT_OK on back; tapping textLeft finishes with no result set.
		if (isResigte.equals("0")) {
			System.out.println("AllSkillsActivity---onBackPressed");
			setResult(RESULT_OK);
		}
		finish();
	}

	/**
	 * 点击事件。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		default:
			break;
		}
	}

	/**
	 * Public so callers can close the screen and report RESULT_OK.
	 */
	public void setResultByF() {
		setResult(RESULT_OK);
		finish();
	}

	public void finishByF1() {
		finish();
	}

	@Override
	public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task) {

	}

	@Override
	public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {

	}

	private void refresh(JSONObject myJsonObject) {

		MResult<SingleSkillEntity> entity = new MResult<SingleSkillEntity>(
				myJsonObject) {

			@Override
			public SingleSkillEntity parse(JSONObject jsonObject) {
				return new SingleSkillEntity(jsonObject);
			}
		};

		// Cleared first so that a second refresh replaces the tabs instead of adding to them.
		idContainer.clear();
		titleContainer.clear();

		// 赋值，保证service类型顺序
		for (int i = 0; i < entity.getObjects().size(); i++) {

			SingleSkillEntity sentity = entity.getObjects().get(i);
			titleContainer.add(sentity.getName());

			idContainer.add(sentity.getId());

		}
		// Both must be notified: the adapter recounts its pages and the indicator rebuilds its tab
		// labels.
		pagerAdapter.notifyDataSetChanged();
		page_indicator.notifyDataSetChanged();
	}

	@Override
	public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task,
			Object result) {
		switch (task.getType()) {
		case NetTaskType.GET_ALL_SKILLS:
			// Saved as a string before parsing, so the next launch with the same version reads the
			// cache and skips the request.
			SkillUtil.saveDate(this, "Large" + skillVersion, result.toString());

			refresh((JSONObject) result);
			break;

		default:
			break;
		}
	}

	/**
	 * Failures are ignored, so the tabs stay empty.
	 */
	@Override
	public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task,
			int failedType) {

	}

}
