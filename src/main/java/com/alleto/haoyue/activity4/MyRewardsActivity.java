/*
 * Shows the signed-in user's rewards as a paged list and lets the user open a reward, pick a
 * winner, ask for a refund or file an appeal. getList asks the shared netRequestFactory for page
 * currentPage, and callBackForSuccess routes each finished task by its type. A list result goes
 * through refreshList, which replaces rewardList on page 0 and appends on later pages before the
 * inner adapter redraws. Appeal and refund first store the row's id in seletedId and open
 * confirmWindow with a type code. dealWithDialogConfirmClick reads that type back, sends the
 * matching request and clears the id.
 */
package com.alleto.haoyue.activity4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.GiftsConstant;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getRewardColor;
import com.alleto.haoyue.entity.AllRewardsItem;
import com.alleto.haoyue.entity.GetMyGold;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyRewardsActivity extends TitleActivity {
	public RefreshLoadmoreLayout refreshlayout;
	private XtomListView listview;
	private MyServerListAdatper adapter;
	private HuaQianApplication huaqian;
	private GiftsConstant otherGifts;
	private String uid;
	/**
	 * Backing data for the adapter, which reads it by position, so it changes only together with
	 * notifyDataSetChanged, as in refreshList.
	 */
	private ArrayList<AllRewardsItem> rewardList = new ArrayList<AllRewardsItem>();
	/**
	 * Dialog type codes for confirmWindow.setType; APPEAL and BACKMONEY are the ones
	 * dealWithDialogConfirmClick switches on.
	 */
	private final static int REMOVEW_REWARD = 100;
	private final static int APPEAL = 101;
	private final static int BACKMONEY = 102;
	/**
	 * Id of the row whose action waits for confirmation; set by appeal or backMoney and reset to
	 * empty once the request is sent.
	 */
	private String seletedId = "";
	/**
	 * Zero-based page index sent to the server; 0 means refresh, any higher value means load-more,
	 * and this value also decides whether refreshList clears first.
	 */
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myservers);
		super.onCreate(savedInstanceState);
		textCenter.setText("我的悬赏");
		huaqian = (HuaQianApplication) getApplication();
		// Gift names, prices and images for the rows and the edit intent are looked up in this
		// application-wide table.
		otherGifts = huaqian.otherGiftsConstant;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This reloads from page 0, so coming back after a load-more replaces the list instead of
		// appending a later page again.
		currentPage = 0;
		getList();
	}

	@Override
	protected void findView() {
		super.findView();
		listview = (XtomListView) findViewById(R.id.listview);

		refreshlayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshlayout);
	}

	@Override
	protected void initParameter() {
		Intent mIntent = getIntent();
		// The id extra is kept in uid, but getList sends only the login token and the page.
		uid = mIntent.getStringExtra("id");

	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		// The activity is passed twice, as the adapter's Context and as the activity it casts back
		// to MyRewardsActivity.
		adapter = new MyServerListAdatper(this, this);
		listview.setAdapter(adapter);
		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				currentPage = 0;
				getList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Requests the next page, which refreshList appends because currentPage is no
				// longer 0; after a refresh (page 0), one pull-up asks for page 1.
				currentPage++;
				getList();

			}
		});
		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);
	}

	protected void getList() {
		// The page travels as a string, so currentPage 2 is sent as "2".
		netRequestFactory.getPersonRewardsList(huaqian.getPersonInfo()
				.getToken(), currentPage + "");
	}

	public void appeal(String id) {
		// Kept for dealWithDialogConfirmClick, which runs only after the user confirms the dialog.
		seletedId = id;
		confirmWindow.setHintText("确定申诉？\n 申诉后花前工作人员会和您联系");
		confirmWindow.setType(APPEAL);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.show();
	}

	public void backMoney(String id) {
		seletedId = id;
		confirmWindow.setHintText("申请退款");
		confirmWindow.setType(BACKMONEY);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.show();
	}

	@Override
	protected void dealWithDialogConfirmClick() {
		// The type set by appeal or backMoney picks which request goes out with seletedId; other
		// types skip both cases.
		switch (confirmWindow.getType()) {
		case APPEAL:
			netRequestFactory
					.saveComplain(huaqian.getPersonInfo().getToken(), seletedId);
			// Cleared after the request is queued, so a later confirm cannot reuse this id.
			seletedId = "";
			confirmWindow.dismiss();
			break;
		case BACKMONEY:
			netRequestFactory.getRewardBackGold(huaqian.getPersonInfo()
					.getToken(), seletedId);
			seletedId = "";
			confirmWindow.dismiss();
			break;
		}

		// Runs after the local cases for every type, so the base class's own handling still takes
		// place.
		super.dealWithDialogConfirmClick();
	}

	private void lookReward(String id) {
		RewardDetailActivity.actionStart(this, id, false);
	}

	/**
	 * Reached only from rows whose count is neither empty nor "0"; the reward id goes to
	 * ChoiceRewardP under the "id" extra.
	 */
	public void toChoiceSuccess(String id) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, ChoiceRewardP.class);
		mIntent.putExtra("id", id);
		startActivity(mIntent);
	}

	public void editServer(int position) {
		// position must be a valid index into rewardList; the gift id is turned into a name
		// through otherGifts for the edit screen.
		AllRewardsItem rewardse = rewardList.get(position);
		Intent mIntent = new Intent();
		mIntent.setClass(this, PublishServerActivity.class);
		mIntent.putExtra("actid", rewardse.getId());
		mIntent.putExtra("typename", rewardse.getTypename());
		mIntent.putExtra("summary", rewardse.getSummary());
		mIntent.putExtra("giftName", otherGifts.getName(rewardse.getGift_id()));
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			MyRewardsActivity.this.finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask arg0) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask arg0) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Results of task types not listed here are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_PERSON_REWARSD_LIST:
			doWhenGetPersonRewardListFinish(result);
			break;
		case NetTaskType.REWARD_BACK_GOLD:
			doWheRewarBackGoldFinish(result);
			break;
		case NetTaskType.SAVE_COMPLAIN:
			doWheSaveComplainFinish(result);
			break;

		default:
			break;
		}
	}

	private void doWheRewarBackGoldFinish(Object result) {
		MResult<GetMyGold> myResult = (MResult<GetMyGold>) result;
		// A toast appears only for status 1 with at least one object, and it shows the gold from
		// the first object; other results give no feedback.
		if (myResult.getStatus() == 1) {
			if (!myResult.getObjects().isEmpty()) {
				XtomToastUtil.showLongToast(this,
						"退换金币：" + myResult.getObjects().get(0).getGold());
			}
		}

	}

	private void refreshList(List<AllRewardsItem> list) {
		if (currentPage == 0) {
			rewardList.clear();
		}
		rewardList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private void doWhenGetPersonRewardListFinish(Object result) {
		// Ended before the status check, so the pull indicator stops even when the server reports
		// a failure.
		refreshlayout.refreshSuccess();
		MResult<AllRewardsItem> myResult = (MResult<AllRewardsItem>) result;
		if (myResult.getStatus() == 1) {
			// An empty page is skipped entirely, so the list keeps its current rows.
			if (!myResult.getObjects().isEmpty()) {
				refreshList(myResult.getObjects());
			}
		}
	}

	private void doWheSaveComplainFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showLongToast(this, "申诉成功");
		}
	}

	/**
	 * Builds one row per reward straight from the enclosing activity's rewardList; rows work by
	 * position, not through getItem or getItemId.
	 */
	public class MyServerListAdatper extends BaseAdapter {
		private Context inputcontext;
		private MyRewardsActivity activity;

		public MyServerListAdatper(Context context, Activity act) {
			inputcontext = context;
			activity = (MyRewardsActivity) act;
		}

		@Override
		public int getCount() {
			return rewardList.size();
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
			// A new row is inflated on each call and convertView is not reused, so no listener or
			// visibility from another row carries over.
			View view = View.inflate(inputcontext,
					R.layout.item_myrewards, null);
			TextView serverName = (TextView) view
					.findViewById(R.id.rewardType);
			TextView serverExp = (TextView) view.findViewById(R.id.rewardExp);
			ImageView giftImage = (ImageView) view
					.findViewById(R.id.giftIamge);
			TextView deleteTv = (TextView) view.findViewById(R.id.deleteTv);
			TextView editTv = (TextView) view.findViewById(R.id.editTv);
			TextView giftValue = (TextView) view.findViewById(R.id.giftValue);
			LinearLayout deletLayout = (LinearLayout) view
					.findViewById(R.id.deletLayout);
			LinearLayout editLayout = (LinearLayout) view
					.findViewById(R.id.editLayout);
			RelativeLayout contentLayout = (RelativeLayout) view
					.findViewById(R.id.contentLayout);

			final AllRewardsItem reward = rewardList.get(position);
			// The background color is chosen from the reward's type name.
			contentLayout.setBackgroundColor(getRewardColor
					.getColor(reward.getTypename()));
			// Shows the gift's price divided by 1000 with a K suffix.
			giftValue.setText(""
					+ huaqian.getOtherGiftsConstant().getPrice(
							reward.getGift_id()) / 1000 + "K金币");
			// The locked value picks the buttons below: "0" to "3" each have a branch, any other
			// value leaves both layouts as the layout file defines them, and a null value would
			// throw at equals.
			final String state = reward.getLocked();
			serverName.setText(reward.getTypename());
			serverExp.setText(reward.getSummary());
			HuaQianApplication huaqian = (HuaQianApplication) activity
					.getApplication();
			String imagePath = huaqian.otherGiftsConstant.getImage(
					reward.getGift_id());
			BitmapUtils bitmapUtils = new BitmapUtils(inputcontext);
			// 将图片设置到ImageView上
			bitmapUtils.display(giftImage, imagePath);

			// 审核中
			if (state.equals("0")) {
				// Only the delete slot shows, and its empty listener makes taps do nothing.
				editLayout.setVisibility(View.GONE);
				deletLayout.setVisibility(View.VISIBLE);
				deleteTv.setText("审核中");
				deletLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			if (state.equals("1")) {
				editLayout.setVisibility(View.GONE);
				deletLayout.setVisibility(View.VISIBLE);
				deleteTv.setText("选择获胜者");
				deletLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty or "0" count means nobody has joined; any other text opens the
						// winner chooser.
						if (reward.getCount().equals("0")
								|| reward.getCount().equals("")) {

							XtomToastUtil.showShortToast(inputcontext,
									"暂时没有人参加悬赏");
						} else {
							toChoiceSuccess(reward.getId());
						}
					}
				});
			}

			if (state.equals("2")) {
				// An empty count is taken as 0, and other text must parse as an int or parseInt
				// throws; "2" gives 2 and shows the refund button, "3" hides it.
				int count = 0;
				if (!reward.getCount().equals("")) {
					count = Integer.parseInt(reward.getCount());
				}
				if (count < 3) {
					editLayout.setVisibility(View.VISIBLE);
				} else {
					editLayout.setVisibility(View.GONE);
				}
				editTv.setText("申请退款");
				editLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backMoney(reward.getId());
					}
				});

				deletLayout.setVisibility(View.VISIBLE);
				deleteTv.setText("选择获胜者");
				deletLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (reward.getCount().equals("0")
								|| reward.getCount().equals("")) {
							XtomToastUtil.showShortToast(inputcontext,
									"暂时没有人参加悬赏");
						} else {
							toChoiceSuccess(reward.getId());
						}
					}
				});

			}

			// 有胜者
			if (state.equals("3")) {
				// With a winner, the edit slot becomes an appeal button and the delete slot names
				// the winner and ignores taps.
				editLayout.setVisibility(View.VISIBLE);
				deletLayout.setVisibility(View.VISIBLE);
				editTv.setText("申诉");
				editLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						appeal(reward.getId());
					}
				});
				deleteTv.setText("获胜者：" + reward.getNickname());
				deletLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			// Tapping the row body opens the detail screen in every state.
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lookReward(reward.getId());
				}
			});
			return view;
		}
	}
}
