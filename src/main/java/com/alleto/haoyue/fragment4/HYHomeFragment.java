/*
 * Home screen with two swipeable pages, a people list and a trends feed, plus a sex and age filter
 * panel. initParameter builds the two child fragments in page order, and findView hands them to a
 * ViewPager through the inner adapter. onPageSelected then restyles the tabs and swaps the right
 * icon. That icon opens the filter panel on page 0, and on page 1 it opens the publish screen
 * after login and account checks. Panel buttons edit pending sele_sex and sele_age; only OK copies
 * them into sex and age and pushes them to both children.
 */
package com.alleto.haoyue.fragment4;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity4.PublishTrendsActivity;
import com.alleto.haoyue.adapter.MyFragmentPagerAdapter;
import com.alleto.haoyue.fragment.TitleFragment;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class HYHomeFragment extends TitleFragment{

	private RelativeLayout to_people;
	private RelativeLayout to_trends;
	private TextView head_people;
	private TextView head_trend;
	private ViewPager viewPager;
	ArrayList<String> titleContainer = new ArrayList<String>();
	private ImageView rightImg;
	private HomePage4Fragment homePage4Fragment = null;
	public FindTrendsFragment findTrendsFragment = null;
	/**
	 * Pages in ViewPager order: index 0 is the people page and index 1 the trends page. The
	 * adapter reads them by position.
	 */
	private ArrayList<Fragment> ViewContainer = new ArrayList<Fragment>();
	private HYHomePagerAdapter adapter;
	private View head_people_line;
	private View head_trend_line;
	private View upView;
	public LinearLayout sele_Layout;
	public TextView sele_cancel;
	public TextView sele_ok;
	public LinearLayout sele_sex_Layout;
	public TextView sele_sex_woman;
	public TextView sele_sex_all;
	public TextView sele_sex_man;
	public TextView sele_age_1;
	public TextView sele_age_2;
	public TextView sele_age_3;
	public TextView sele_age_4;
	public LinearLayout sele_age_Layout;
	public TextView trendMsgMark;
	/**
	 * Index of the page last reported by onPageSelected.
	 */
	private int pagePosition = 0;
	/**
	 * Committed filter values, used to rebuild the panel each time it opens. They start as all
	 * sexes ("") and age option "1".
	 */
	private String sex = "";
	/**
	 * Pending values that the panel buttons edit. OK commits them; cancel leaves them to be
	 * overwritten the next time the panel opens.
	 */
	private String sele_sex = "";
	private String age = "1";
	private String sele_age = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before calling super, so fragmentView is already set when the
		// inherited onCreate runs.
		fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_hy_homepage, null, false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParameter() {
		
		// The null checks keep existing child fragments instead of replacing them.
		if(homePage4Fragment == null)
			homePage4Fragment = new HomePage4Fragment();
		if(findTrendsFragment == null)
			findTrendsFragment = new FindTrendsFragment(getActivity(),"");
		
		ViewContainer.add(homePage4Fragment);
		ViewContainer.add(findTrendsFragment);
	}

	@Override
	protected void findView() {
		super.findView();
		rightImg = (ImageView)fragmentView.findViewById(R.id.rightImg);
		viewPager = (ViewPager)fragmentView.findViewById(R.id.viewpager);
		// getFragmentManager on this Fragment type returns the hosting Activity's manager, so the
		// two pages are attached to the activity, not nested in this fragment.
		adapter = new HYHomePagerAdapter(getFragmentManager());
		viewPager.setAdapter(adapter);
		
		sele_Layout = (LinearLayout)fragmentView.findViewById(R.id.sele_Layout);
		upView = (View)fragmentView.findViewById(R.id.upView);
		sele_cancel = (TextView)fragmentView.findViewById(R.id.sele_cancel);
		sele_ok = (TextView)fragmentView.findViewById(R.id.sele_ok);
		sele_sex_Layout = (LinearLayout)fragmentView.findViewById(R.id.sele_sex_Layout);
		sele_sex_woman = (TextView)fragmentView.findViewById(R.id.sele_sex_woman);
		sele_sex_all = (TextView)fragmentView.findViewById(R.id.sele_sex_all);
		sele_sex_man = (TextView)fragmentView.findViewById(R.id.sele_sex_man);
		sele_age_Layout = (LinearLayout)fragmentView.findViewById(R.id.sele_age_Layout);
		sele_age_1 = (TextView)fragmentView.findViewById(R.id.sele_age_1);
		sele_age_2 = (TextView)fragmentView.findViewById(R.id.sele_age_2);
		sele_age_3 = (TextView)fragmentView.findViewById(R.id.sele_age_3);
		sele_age_4 = (TextView)fragmentView.findViewById(R.id.sele_age_4);
		
		trendMsgMark = (TextView)fragmentView.findViewById(R.id.trendMsgMark);
		
		to_people = (RelativeLayout)fragmentView.findViewById(R.id.to_people);
		to_trends = (RelativeLayout)fragmentView.findViewById(R.id.to_trends);
		head_people = (TextView)fragmentView.findViewById(R.id.head_people);
		head_trend = (TextView)fragmentView.findViewById(R.id.head_trend);
		head_people_line = (View)fragmentView.findViewById(R.id.head_people_line);
		head_trend_line = (View)fragmentView.findViewById(R.id.head_trend_line);
	}

	@Override
	protected void setListener() {
		super.setListener();
		rightImg.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				pagePosition = position;
				// Page 0 highlights the people tab in orange and shows the filter icon. Any other
				// page highlights the trends tab, closes an open filter panel and shows the camera
				// icon.
				if(position == 0)
				{
					head_people.setTextColor(Color.parseColor("#ff7e00"));
					head_trend.setTextColor(Color.parseColor("#4e4e4e"));
					head_people_line.setVisibility(View.VISIBLE);
					head_trend_line.setVisibility(View.INVISIBLE);
					rightImg.setImageResource(R.drawable.loudou);
				}
				else
				{
					HYHomeFragment.this.showSeleLayout(0);
					head_trend.setTextColor(Color.parseColor("#ff7e00"));
					head_people.setTextColor(Color.parseColor("#4e4e4e"));
					head_people_line.setVisibility(View.INVISIBLE);
					head_trend_line.setVisibility(View.VISIBLE);
					rightImg.setImageResource(R.drawable.camera_trend);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
		});
		// Tapping upView closes the panel the same way cancel does, without committing.
		upView.setOnClickListener(this);
		sele_cancel.setOnClickListener(this);
		sele_ok.setOnClickListener(this);
		sele_sex_woman.setOnClickListener(this);
		sele_sex_all.setOnClickListener(this);
		sele_sex_man.setOnClickListener(this);
		sele_age_Layout.setOnClickListener(this);
		sele_age_1.setOnClickListener(this);
		sele_age_2.setOnClickListener(this);
		sele_age_3.setOnClickListener(this);
		sele_age_4.setOnClickListener(this);
		to_people.setOnClickListener(this);
		to_trends.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.upView:
			showSeleLayout(0);
			break;
		case R.id.rightImg:
			// On the people page the icon first reloads the pending values from the committed ones
			// and then opens the panel, so edits abandoned by a cancel are discarded.
			if(viewPager.getCurrentItem() == 0)
			{
				refreshSelectLayout();
				showSeleLayout(1);
			}
			else
			{
				// Publishing needs a logged-in user. The checks then stop on a gag value of "1"
				// (toast) or a locked value of "2" (avatar prompt), in that order.
				if(!EFrameCommonUtil.hasLogin(getActivity()))
				{
					LoginActivity.actionStart(getActivity());
					return;
				}
				HuaQianApplication huaqian = (HuaQianApplication)getActivity().getApplication();
				if(huaqian.getPersonInfo().getGag().equals("1"))//被禁言
				{
					XtomToastUtil.showLongToast(getActivity(), "你已被管理员拉黑，如有异议可在投诉反馈中申诉");
					return;
				}
				if(huaqian.getPersonInfo().getLocked().equals("2"))
				{
					upAvatarWarn();
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), PublishTrendsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.to_people:
			viewPager.setCurrentItem(0);
			break;
		case R.id.to_trends:
			viewPager.setCurrentItem(1);
			break;
		// Each sex button stores the pending value ("" means all) and restyles the three buttons.
		case R.id.sele_sex_woman:
			sele_sex = "女";
			dealWihtSelectSexWomanClick();
			break;
		case R.id.sele_sex_all:
			sele_sex = "";
			dealWihtSelectSexAllClick();
			break;
		case R.id.sele_sex_man:
			sele_sex = "男";
			dealWihtSelectSexManClick();
			break;
		// The age buttons pass their position; dealWihtSelectAgeClick stores it as the pending
		// age.
		case R.id.sele_age_1:
			dealWihtSelectAgeClick(1);
			break;
		case R.id.sele_age_2:
			dealWihtSelectAgeClick(2);
			break;
		case R.id.sele_age_3:
			dealWihtSelectAgeClick(3);
			break;
		case R.id.sele_age_4:
			dealWihtSelectAgeClick(4);
			break;
		case R.id.sele_cancel:
			showSeleLayout(0);
			break;
		// The panel is hidden before the filter is committed and the pages reload.
		case R.id.sele_ok:
			showSeleLayout(0);
			dealWithSeleOkClick();
			break;
		}
	}
	
	/**
	 * Type 1001 tags this prompt so dealWithDialogConfirmClick knows which action to run.
	 */
	private void upAvatarWarn()
	{
		confirmWindow.setType(1001);
		confirmWindow.setRightBtnText("去上传");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("头像未通过审核，请修改后\n重新上传");
		confirmWindow.show();
	}
	
	/**
	 * For type 1001 this opens the personal info screen with the nickname as the title extra and
	 * dismisses the dialog. The inherited handling then runs for every type.
	 */
	@Override
	protected void dealWithDialogConfirmClick() {
		switch(confirmWindow.getType())
		{
		case 1001:
			HuaQianApplication huaqian = (HuaQianApplication)getActivity().getApplication();
			Intent intent = new Intent();
			intent.setClass(getActivity(), MinePersonalInfoActivity.class);
			intent.putExtra("title", huaqian.getPersonInfo().getNickName());
			startActivity(intent);
			confirmWindow.dismiss();
			break;
		}
		super.dealWithDialogConfirmClick();
	}
	
	/**
	 * Commits the pending filter and pushes it to both pages. The people page applies it through
	 * its own dealWithSeleOkClick; the trends page is reset to page 0 and reloaded with
	 * getTrendsList(0). Example: choosing man, then age button 3, then OK sets sex "男" and age "3"
	 * here and in both children.
	 */
	private void dealWithSeleOkClick()
	{
		if(homePage4Fragment == null)
			homePage4Fragment = new HomePage4Fragment();
		
		sex = sele_sex;
		age = sele_age;
		
		homePage4Fragment.sele_sex = sele_sex;
		homePage4Fragment.sele_age = sele_age;
		homePage4Fragment.dealWithSeleOkClick();
		
		findTrendsFragment.sele_sex = sele_sex;
		findTrendsFragment.sele_age = sele_age;
		findTrendsFragment.currentPage = 0;
		findTrendsFragment.getTrendsList(0);
	}
	
	/**
	 * Starts an edit session from the committed values. Age buttons are lit with contains, so age
	 * "3" lights only the third button and an empty age lights none. Sex "男" or "女" selects man or
	 * woman; any other value, including "", selects all.
	 */
	private void refreshSelectLayout()
	{
		sele_sex = sex;
		sele_age = age;
		
		if(sele_sex.equals("男"))
			dealWihtSelectSexManClick();
		else if(sele_sex.equals("女"))
			dealWihtSelectSexWomanClick();
		else
			dealWihtSelectSexAllClick();
		
		if(!sele_age.contains("1"))
		{
			sele_age_1.setBackgroundDrawable(null);
			sele_age_1.setTextColor(Color.parseColor("#ff7e00"));
		}
		else
		{
			sele_age_1.setTextColor(Color.WHITE);
			sele_age_1.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_left));				
		}
		if(!sele_age.contains("2"))
		{
			sele_age_2.setTextColor(Color.parseColor("#ff7e00"));
			sele_age_2.setBackgroundDrawable(null);
		}
		else
		{
			sele_age_2.setTextColor(Color.WHITE);
			sele_age_2.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_center));				
		}
		if(!sele_age.contains("3"))
		{
			sele_age_3.setTextColor(Color.parseColor("#ff7e00"));
			sele_age_3.setBackgroundDrawable(null);
		}
		else
		{
			sele_age_3.setTextColor(Color.WHITE);
			sele_age_3.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_center));				
		}
		if(!sele_age.contains("4"))
		{
			sele_age_4.setTextColor(Color.parseColor("#ff7e00"));
			sele_age_4.setBackgroundDrawable(null);
		}
		else
		{
			sele_age_4.setTextColor(Color.WHITE);
			sele_age_4.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_right));				
		}
	}
	
	/**
	 * Clears all four age buttons, then highlights the chosen one and stores its digit as the
	 * pending age. An i outside 1 to 4 leaves every button cleared and sele_age unchanged.
	 */
	private void dealWihtSelectAgeClick(int i)
	{
		sele_age_1.setBackgroundDrawable(null);
		sele_age_1.setTextColor(Color.parseColor("#ff7e00"));
		sele_age_2.setBackgroundDrawable(null);
		sele_age_2.setTextColor(Color.parseColor("#ff7e00"));
		sele_age_3.setBackgroundDrawable(null);
		sele_age_3.setTextColor(Color.parseColor("#ff7e00"));
		sele_age_4.setBackgroundDrawable(null);
		sele_age_4.setTextColor(Color.parseColor("#ff7e00"));
		switch(i)
		{
		case 1:
			sele_age = "1";
			sele_age_1.setTextColor(Color.WHITE);
			sele_age_1.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_left));
			break;
		case 2:
			sele_age = "2";
			sele_age_2.setTextColor(Color.WHITE);
			sele_age_2.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_center));
			break;
		case 3:
			sele_age = "3";
			sele_age_3.setTextColor(Color.WHITE);
			sele_age_3.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_center));
			break;
		case 4:
			sele_age = "4";
			sele_age_4.setTextColor(Color.WHITE);
			sele_age_4.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_right));
			break;
		}
	}
	
	/**
	 * Woman, all and man map to positions 0, 1 and 2 of setSeleColor.
	 */
	public void dealWihtSelectSexWomanClick()
	{
		setSeleColor(sele_sex_woman,sele_sex_all,sele_sex_man,0);
	}
	public void dealWihtSelectSexAllClick()
	{
		setSeleColor(sele_sex_woman,sele_sex_all,sele_sex_man,1);
	}
	
	public void dealWihtSelectSexManClick()
	{
		setSeleColor(sele_sex_woman,sele_sex_all,sele_sex_man,2);
	}
	
	/**
	 * Resets the three buttons to orange text with no background, then marks position p in white
	 * on the sele_left, sele_center or sele_right background. A p outside 0 to 2 leaves all three
	 * unmarked.
	 */
	public void setSeleColor(TextView one,TextView two,TextView three,int p)
	{
		one.setTextColor(Color.parseColor("#ff7e00"));
		two.setTextColor(Color.parseColor("#ff7e00"));
		three.setTextColor(Color.parseColor("#ff7e00"));
		one.setBackgroundDrawable(null);
		two.setBackgroundDrawable(null);
		three.setBackgroundDrawable(null);
		switch(p)
		{
		case 0:
			one.setTextColor(Color.WHITE);
			one.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_left));
			break;
		case 1:
			two.setTextColor(Color.WHITE);
			two.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_center));
			break;
		case 2:
			three.setTextColor(Color.WHITE);
			three.setBackgroundDrawable((getActivity().getResources()).getDrawable(R.drawable.sele_right));
			break;
		}
	}
	
	/**
	 * 0 hides the panel with GONE so it takes no layout space; any other value shows it.
	 */
	private void showSeleLayout(int i)
	{
		if(i == 0)
			sele_Layout.setVisibility(View.GONE);
		else
			sele_Layout.setVisibility(View.VISIBLE);
	}
	
	
	
	/**
	 * The three network callbacks are left empty; nothing in this class sends a request.
	 */
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}
	
	/**
	 * Serves the pages from ViewContainer. getCount is fixed at 2, so the list must hold both
	 * pages before the ViewPager asks for them.
	 */
	class HYHomePagerAdapter extends MyFragmentPagerAdapter
	{

		public HYHomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			return ViewContainer.get(position);
		}
		
	}

}
