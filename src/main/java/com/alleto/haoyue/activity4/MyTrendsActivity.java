/*
 * Lists, page by page, the trends of the user whose id arrives in the "id" extra, and handles
 * deleting, liking and opening them. Every onResume, pull-to-refresh and successful delete reloads
 * from page 0, while load-more asks for currentPage. Replies arrive in callBackForSuccess, which
 * routes them by task type to the page, delete and like handlers. The adapter receives this
 * activity as its ItemActionListener4, so row actions come back as calls to deletTrend,
 * setTrendPraise and the look methods. Likes are applied to the loaded list in place rather than
 * by reloading it.
 */
package com.alleto.haoyue.activity4;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.adapter.AllTrendsListAdapter;
import com.alleto.haoyue.common.GiftsConstant;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.LikeNickName;
import com.alleto.haoyue.entity.PersonTrendsList;
import com.alleto.haoyue.entity.SetPraise;
import com.alleto.haoyue.listener.ItemActionListener4;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyTrendsActivity extends TitleActivity implements ItemActionListener4 {

	private XtomListView listview;
	public RefreshLoadmoreLayout refreshlayout;
	/**
	 * All loaded trends; this instance is passed to the adapter and is only cleared and refilled
	 * in place, never reassigned.
	 */
	private ArrayList<PersonTrendsList> personTrendsList = new ArrayList<PersonTrendsList>();
	/**
	 * Reused buffer for the latest page, cleared before each copy.
	 */
	private List<PersonTrendsList> pageTrendsList = new ArrayList<PersonTrendsList>();
	private AllTrendsListAdapter trendsAdapter;
	/**
	 * Next page to request; it advances only when a page brings items.
	 */
	protected int currentPage = 0;
	private static final int REMOVE_TREND = 100;
	private String removeId;
	/**
	 * Index of the trend whose like request is pending; setTrendPraise sets it and the reply
	 * handler reads it.
	 */
	private int hasPraisedPosition = -1;
	private String uid;
	private HuaQianApplication huaqian;
	/**
	 * "r" for refresh, "l" for load-more, empty for loads started by onResume or a delete; it
	 * decides which pull indicator to stop and whether an empty page shows the no-more toast.
	 */
	private String doWhat = "";
	private GiftsConstant otherGifts;
	private static final int LOOK_TREND_DETAIL = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mytrends);
		huaqian = (HuaQianApplication) getApplication();

		super.onCreate(savedInstanceState);
		textCenter.setText("我的动态");
		otherGifts = huaqian.otherGiftsConstant;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to page 0 makes every return to the screen reload from the first page, so
		// changes made in screens opened from here appear.
		currentPage = 0;
		getTrendsList();
	}

	private void getTrendsList() {
		netRequestFactory.getPersonTrendsList(huaqian.getPersonInfo().getToken(), uid,
				currentPage + "");
	}

	@Override
	protected void findView() {
		super.findView();
		refreshlayout = (RefreshLoadmoreLayout) this.findViewById(R.id.refreshlayout);
		listview = (XtomListView) this.findViewById(R.id.listview);
	}

	@Override
	protected void initParameter() {
		uid = getIntent().getStringExtra("id");
	}

	@Override
	protected void setListener() {
		this.textLeft.setOnClickListener(this);

		trendsAdapter = new AllTrendsListAdapter(MyTrendsActivity.this,
				R.layout.item_persontrendssimlist, personTrendsList, huaqian.getPersonInfo()
						.getuId(), huaqian.getPersonInfo().getNickName());
		trendsAdapter.setTrendActionListener(this);
		listview.setAdapter(trendsAdapter);

		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				doWhat = "r";
				currentPage = 0;
				getTrendsList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				doWhat = "l";
				getTrendsList();
			}
		});
		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);

	}

	@Override
	protected void dealWithDialogConfirmClick() {
		switch (confirmWindow.getType()) {
		// deletTrend set this type and saved removeId; the request is sent with that id, and the
		// id is then cleared.
		case REMOVE_TREND:
			netRequestFactory.deleteTrend(huaqian.getPersonInfo().getToken(), removeId);
			removeId = "";
			confirmWindow.dismiss();
			break;
		}
		super.dealWithDialogConfirmClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_PERSON_TRENDS_LIST:
			doWhenGetPersonTrendsListFinish(result);
			break;

		case NetTaskType.DELETE_TREND:
			doWhenDeleteTrendFinish(result);
			break;

		case NetTaskType.PAISE_TREND_REWARD:
			doWhenPraiseTrendFinish(result);
			break;
		}
	}

	private void doWhenPraiseTrendFinish(Object result) {
		MResult<SetPraise> myResult = (MResult<SetPraise>) result;
		if (myResult.getStatus() == 1) {
			String state = myResult.getObjects().get(0).getState();
			// Relies on setTrendPraise having run first, so this index points at the liked trend.
			PersonTrendsList trend = personTrendsList.get(hasPraisedPosition);
			// State "1" means the like was added: an empty count becomes "1", "4" becomes "5", and
			// the user's name is appended. Any other state reverses this, lowering the count and
			// removing entries with the user's uid.
			if (state.equals("1")) {
				if (trend.getCount().equals("")) {
					trend.setCount("1");
				} else {
					trend.setCount(Integer.parseInt(trend.getCount()) + 1 + "");
				}

				trend.getL_nickname_list().add(
						new LikeNickName(huaqian.getPersonInfo().getuId(), huaqian.getPersonInfo()
								.getNickName()));
			} else {
				trend.setCount(Integer.parseInt(trend.getCount()) - 1 + "");
				for (int i = 0; i < trend.getL_nickname_list().size(); i++) {
					if (trend.getL_nickname_list().get(i).getUid()
							.equals(huaqian.getPersonInfo().getuId())) {
						trend.getL_nickname_list().remove(i);
					}
				}
			}
		}
		// The list is redrawn whether the like succeeded or failed.
		trendsAdapter.notifyDataSetChanged();
	}

	/**
	 * 将本页刷出的数据填入集合，并刷新listview
	 * 
	 * @param serverItems
	 */
	protected void freshServiceList(List<PersonTrendsList> serverItems) {
		// Page 0 replaces the list and later pages append. With 10 items on page 0, currentPage
		// becomes 1 and load-more then asks for page 1; an empty page leaves currentPage
		// unchanged.
		if (currentPage == 0) {
			personTrendsList.clear();
		}
		int size = serverItems.size();
		if (size == 0) {
			trendsAdapter.notifyDataSetChanged();
			if (doWhat.equals("l")) {
				XtomToastUtil.showShortToastOnBottom(this, "没有更多了");
			}
		} else {
			personTrendsList.addAll(serverItems);
			currentPage++;
			trendsAdapter.notifyDataSetChanged();
		}
	}

	private void doWhenGetPersonTrendsListFinish(Object result) {
		// The pull indicator is stopped before the status check, so a failed reply still ends the
		// spinner.
		if (doWhat.equals("l")) {
			refreshlayout.loadmoreSuccess();
		} else if (doWhat.equals("r")) {
			refreshlayout.refreshSuccess();
		}
		MResult<PersonTrendsList> myResult = (MResult<PersonTrendsList>) result;
		if (myResult.getStatus() == 1) {
			pageTrendsList.clear();
			for (int i = 0; i < myResult.getObjects().size(); i++) {
				pageTrendsList.add(myResult.getObjects().get(i));
			}
			freshServiceList(pageTrendsList);
		}
	}

	private void doWhenDeleteTrendFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showLongToast(this, "删除成功");
			// After a delete, the list is rebuilt from page 0 rather than the row being removed
			// locally.
			currentPage = 0;
			getTrendsList();
		} else {
			XtomToastUtil.showLongToast(this, myResult.getMsgStr());
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	/**
	 * Only stores the id and opens the confirm dialog; dealWithDialogConfirmClick sends the
	 * request once the user confirms.
	 */
	public void deletTrend(String trendId) {
		removeId = trendId;
		confirmWindow.setHintText("确定删除？");
		confirmWindow.setType(REMOVE_TREND);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setLeftBtnText("取消");
		confirmWindow.show();
	}

	@Override
	public void lookTrendDetail(String trendId, String type) {
		Intent intent = new Intent();
		intent.putExtra("id", trendId);
		intent.putExtra("keytype", type);
		intent.setClass(this, TrendDetalActivity.class);
		startActivityForResult(intent, LOOK_TREND_DETAIL);
	}

	@Override
	public void lookRewardDetail(String rewardId, int index, String type) {
		Intent intent = new Intent();
		intent.putExtra("id", rewardId);
		// Same as lookTrendDetail with "leveMsg" added; both use the LOOK_TREND_DETAIL request
		// code.
		intent.putExtra("leveMsg", true);
		intent.putExtra("keytype", type);
		intent.setClass(this, TrendDetalActivity.class);
		startActivityForResult(intent, LOOK_TREND_DETAIL);
	}

	@Override
	public void attendRewardDdtail(String trendId, int index) {
		// Sends the delete at once, without the confirm dialog; the reply is handled as
		// DELETE_TREND and reloads the list.
		netRequestFactory.deleteTrend(huaqian.getPersonInfo().getToken(), trendId);
	}

	@SuppressLint("NewApi")
	@Override
	public void lookTopic(String topicName) {
		Intent intent = new Intent();
		intent.putExtra("name", topicName);
		intent.setClass(this, TopicActivity.class);
		startActivity(intent);
	}

	@Override
	public void setTrendPraise(String trendId) {
		// The last trend with a matching id is remembered; the request itself carries only the id.
		for (int i = 0; i < personTrendsList.size(); i++) {
			if (personTrendsList.get(i).getId().equals(trendId)) {
				hasPraisedPosition = i;
			}
		}
		netRequestFactory.setTrendAndRewardPraise(huaqian.getPersonInfo().getToken(), "2", "",
				trendId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. Code 1002 carries the trend's updated like
		// list, which replaces the stored one and sets the count to its size, so a list of 3 names
		// gives "3".
		switch (resultCode) {
		case 1002:
			ArrayList<LikeNickName> list = (ArrayList<LikeNickName>) data
					.getSerializableExtra("list");
			String trendid = data.getStringExtra("trendid");
			if (list != null && trendid != null) {
				for (int i = 0; i < personTrendsList.size(); i++) {
					if (personTrendsList.get(i).getId().equals(trendid)) {
						personTrendsList.get(i).setL_nickname_list(list);
						personTrendsList.get(i).setCount(list.size() + "");
						trendsAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}
}
