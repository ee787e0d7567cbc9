/*
 * Lists the reviews a user has received, under a header showing that user's service count, average
 * stars and per-tag counts. onCreate starts two requests: one for the header summary and one for
 * the first page of reviews. The page counter currentPage is shared by both reply handlers and by
 * the pull-to-refresh layout. Refresh resets it to 0 and reloads, load-more requests the current
 * page, and freshList advances the counter only when a page returns items. AssessAdapter draws
 * entityList, which freshList clears for page 0 and appends to on later pages.
 */
package com.alleto.haoyue.activity4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.entity.AssessItemEntity;
import com.alleto.haoyue.entity.AssessPeopleEntity;
import com.alleto.haoyue.entity.EvaluateType_2;
import com.alleto.haoyue.entity.PerosnAssessEntity;
import com.alleto.haoyue.uicustomviews.FlowRadioGroup;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class PersonEvaluates extends TitleActivity {
	private ListView evaluatesListView;
	private String uid;

	private View headView;
	private TextView textEval;
	private RatingBar ratingBar;
	private FlowRadioGroup group_tags;

	public RefreshLoadmoreLayout refreshlayout;
	private AssessAdapter adapter;

	/**
	 * Zero-based number of the next page to request. It starts at 0 and grows by one for each page
	 * that returns items.
	 */
	private int currentPage = 0;
	private String sex = "";
	/**
	 * Shared with AssessAdapter, which reads it for its count and its rows.
	 */
	private ArrayList<AssessItemEntity> entityList = new ArrayList<AssessItemEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_evaluates);
		super.onCreate(savedInstanceState);
		netRequestFactory.getPersonAssess(uid);
		// The title uses "他" only when sex is exactly "男"; any other value, including an empty
		// one, gives "她".
		if (sex.equals("男"))
			textCenter.setText("他的评价");
		else
			textCenter.setText("她的评价");
		HuaQianApplication huaqian = (HuaQianApplication) getApplication();
		// When uid is the logged-in user, the title chosen above is replaced.
		if (huaqian.getPersonInfo().getuId().equals(uid))
			textCenter.setText("我的评价");
		getList();

	}

	private void getList() {
		HuaQianApplication huaqian = (HuaQianApplication) getApplication();
		// Sends the user's token, the reviewed uid, the fixed "1" argument and currentPage as a
		// string. With currentPage 2 the page argument is "2".
		netRequestFactory.getPersonAssessList(huaqian.getPersonInfo().getToken(), uid, "1", currentPage + "");
	}

	@Override
	protected void findView() {
		super.findView();
		headView = View.inflate(this, R.layout.headview_activity_person_evaluates, null);
		textEval = (TextView) headView.findViewById(R.id.textEval);
		ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);
		group_tags = (FlowRadioGroup) headView.findViewById(R.id.group_tags);

		evaluatesListView = (ListView) findViewById(R.id.evaluatesListView);
		// On older platform versions ListView accepts headers only before setAdapter. That call
		// happens in setListener, so this line must stay ahead of it.
		evaluatesListView.addHeaderView(headView);
		refreshlayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshlayout);
	}

	private void freshList(ArrayList<AssessItemEntity> pageList) {
		// A page-0 reply replaces the list instead of adding to it. The clear happens even when
		// the page is empty, so an empty refresh leaves the list empty.
		if (currentPage == 0)
			entityList.clear();
		int size = pageList.size();
		// On an empty page the counter is not advanced, so the next load-more asks for the same
		// page again.
		if (size == 0) {
			XtomToastUtil.showShortToastOnBottom(this, "没有更多了");
		} else {
			entityList.addAll(pageList);
			currentPage++;
			adapter.notifyDataSetChanged();
		}
	}

	private void refreshHeadView(PerosnAssessEntity perosnAssessEntity) {
		textEval.setText(perosnAssessEntity.getFuwu_count());
		// av_xing is parsed as a float. A value that is not a number makes parseFloat throw.
		ratingBar.setRating(Float.parseFloat(perosnAssessEntity.getAv_xing()));
		refreshTopicGroup(perosnAssessEntity.getTypeList());

	}

	private void refreshTopicGroup(ArrayList<EvaluateType_2> arrayList) {
		// Old tag buttons are removed first, so repeated replies do not pile up buttons. An empty
		// list leaves the group empty.
		group_tags.removeAllViews();
		if (arrayList.size() != 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				RadioButton serviceBt1 = new RadioButton(PersonEvaluates.this);
				// Each button reads as the tag, two spaces and its count, for example "耐心  3".
				serviceBt1.setText(arrayList.get(i).getTab() + "  " + arrayList.get(i).getCount());
				serviceBt1.setTextSize(14);
				serviceBt1.setGravity(Gravity.CENTER);
				// Setting a transparent drawable hides the radio circle, so the button shows as a
				// plain white label.
				serviceBt1.setButtonDrawable(android.R.color.transparent);
				serviceBt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_white));
				serviceBt1.setTextColor(Color.parseColor("#535353"));
				group_tags.addView(serviceBt1);
			}
		}
	}

	@Override
	protected void initParameter() {
		uid = getIntent().getStringExtra("uid");
		sex = getIntent().getStringExtra("sex");
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);

		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Going back to page 0 makes freshList clear the list when the reply arrives.
				currentPage = 0;
				getList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				getList();
			}
		});
		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);
		adapter = new AssessAdapter(this);
		evaluatesListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:// 返回
			finish();
			break;
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask task) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask task) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask task, Object result) {
		switch (task.getType()) {

		case NetTaskType.GET_PERSON_ASSESS:
			doWhenGetPersonAssessFinish(result);
			break;
		case NetTaskType.GET_PERSON_ASSESS_LIST:
			doWhenGetPersonAssessListFinish(result);
			break;
		}
		return;
	}

	private void doWhenGetPersonAssessListFinish(Object result) {
		// Whether the layout is told a refresh or a load-more finished depends on the shared
		// currentPage value at the time the reply arrives.
		if (currentPage == 0)
			refreshlayout.refreshSuccess();
		else
			refreshlayout.loadmoreSuccess();
		MResult<AssessItemEntity> myResult = (MResult<AssessItemEntity>) result;
		if (myResult.getStatus() == 1) {
			freshList(myResult.getObjects());
		}
	}

	private void doWhenGetPersonAssessFinish(Object result) {
		if (currentPage == 0)
			refreshlayout.refreshSuccess();
		else
			refreshlayout.loadmoreSuccess();
		MResult<PerosnAssessEntity> myResult = (MResult<PerosnAssessEntity>) result;
		if (myResult.getStatus() == 1) {
			// A successful reply with no objects leaves the header unchanged.
			if (myResult.getObjects().size() != 0) {
				PerosnAssessEntity perosnAssessEntity = myResult.getObjects().get(0);
				refreshHeadView(perosnAssessEntity);
			}
		}
	}

	/**
	 * Renders one review per row from entityList and reuses row views through a MyHolder stored as
	 * the view tag.
	 */
	class AssessAdapter extends BaseAdapter {
		Context inputContext;
		private BitmapUtils utils;

		public AssessAdapter(Context context) {
			inputContext = context;
			utils = new BitmapUtils(context);
		}

		@Override
		public int getCount() {
			return entityList.size();
		}

		class MyHolder {
			ImageView portrait;
			TextView nickname, level, lastlogintime, sex_age, tag, tab_1, tab_2, tab_3, content;
			RatingBar itemRatingBar;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already holds its views in its tag, so inflating and looking them up
			// happens only for new rows.
			MyHolder holder = null;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = View.inflate(inputContext, R.layout.item_evaluates, null);
				holder.portrait = (ImageView) convertView.findViewById(R.id.portraitPic);
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
				holder.level = (TextView) convertView.findViewById(R.id.level);
				holder.lastlogintime = (TextView) convertView.findViewById(R.id.lastlogintime);
				holder.sex_age = (TextView) convertView.findViewById(R.id.sex_age);
				holder.tag = (TextView) convertView.findViewById(R.id.tag_tv);
				holder.itemRatingBar = (RatingBar) convertView.findViewById(R.id.itemRatingBar);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.tab_1 = (TextView) convertView.findViewById(R.id.tab_1);
				holder.tab_2 = (TextView) convertView.findViewById(R.id.tab_2);
				holder.tab_3 = (TextView) convertView.findViewById(R.id.tab_3);
				convertView.setTag(holder);
			} else
				holder = (MyHolder) convertView.getTag();
			AssessItemEntity entity = entityList.get(position);
			// Only the first reviewer in the peopleList is shown. Each entity needs at least one,
			// or get(0) throws.
			AssessPeopleEntity people = entity.getPeopleList().get(0);
			utils.display(holder.portrait, people.getAvatar());
			holder.nickname.setText(people.getF_nickname());
			holder.level.setText("LV" + getLevelUtil.getLevel(people.getEmpirical_value()));
			Drawable sexImgDrawable = null;
			if (people.getSex().equals("男"))
				sexImgDrawable = inputContext.getResources().getDrawable(R.drawable.ico_boy);
			else if (people.getSex().equals("女"))
				sexImgDrawable = inputContext.getResources().getDrawable(R.drawable.ico_girl);
			// The icon is drawn at three quarters of its natural size; a 40x40 minimum becomes
			// 30x30.
			if (sexImgDrawable != null)
				sexImgDrawable.setBounds(0, 0, (int) (sexImgDrawable.getMinimumWidth() * 0.75),
						(int) (sexImgDrawable.getMinimumHeight() * 0.75));
			// Passing null for any sex other than 男 or 女 removes an icon left on a recycled row.
			holder.sex_age.setCompoundDrawables(sexImgDrawable, null, null, null);
			holder.sex_age.setText(people.getAge());
			holder.tag.setText(people.getPersonal_explanation());
			holder.lastlogintime.setText(EFrameTimeUtil.dealWithTime(entity.getCreate_time()));
			ArrayList<EvaluateType_2> typeList = entity.getTypeList();
			// Up to 3 tabs are laid out. With no tags all three are hidden, and tags beyond the
			// third are not shown.
			if (typeList.size() == 0) {
				holder.tab_1.setVisibility(View.GONE);
				holder.tab_2.setVisibility(View.GONE);
				holder.tab_3.setVisibility(View.GONE);
			}
			if (typeList.size() == 1) {
				holder.tab_1.setVisibility(View.VISIBLE);
				holder.tab_2.setVisibility(View.GONE);
				holder.tab_3.setVisibility(View.GONE);
				holder.tab_1.setText(typeList.get(0).getTab());
			}
			if (typeList.size() == 2) {
				holder.tab_1.setVisibility(View.VISIBLE);
				holder.tab_2.setVisibility(View.VISIBLE);
				holder.tab_3.setVisibility(View.GONE);
				holder.tab_1.setText(typeList.get(0).getTab());
				holder.tab_2.setText(typeList.get(1).getTab());
			}
			if (typeList.size() >= 3) {
				holder.tab_1.setVisibility(View.VISIBLE);
				holder.tab_2.setVisibility(View.VISIBLE);
				holder.tab_3.setVisibility(View.VISIBLE);
				holder.tab_1.setText(typeList.get(0).getTab());
				holder.tab_2.setText(typeList.get(1).getTab());
				holder.tab_3.setText(typeList.get(2).getTab());
			}
			// The row's star value comes from the review's own av_xing string, parsed the same way
			// as the header's.
			holder.itemRatingBar.setRating(Float.parseFloat(entity.getAv_xing()));
			holder.content.setText(entity.getContent());

			return convertView;
		}

	}
}
