/*
 * Lists notices of the type given in the launching intent, with pull-to-refresh, load-more paging
 * and swipe-to-delete. Requests go through getHuaMsgFromServer with currentPage.
 * callBackForSuccess routes results to doWhenGetNoticeContentFinish, which hands the page to
 * freshServiceList to merge into huaMsgList and advance the page. onResume calls refresh, so the
 * list reloads from page 0 each time the screen returns to the foreground. Deletion removes the
 * row locally at once and reloads everything only if the server reports failure.
 */
package com.alleto.haoyue.activity4;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.adapter.HuaMessagesAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.NoticeContentEntity;
import com.alleto.haoyue.listener.HuaMsgActionListener;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class NoticeActivity extends TitleActivity implements HuaMsgActionListener{
	private HuaMessagesAdapter huaMsgAdapter;
	/**
	 * Backing list shared with the adapter; each change here is followed by notifyDataSetChanged.
	 */
	private List<NoticeContentEntity> huaMsgList = new ArrayList<NoticeContentEntity>();
	private HuaQianApplication huaqian;
	private RefreshLoadmoreLayout refreshlayout;
	/**
	 * Zero-based number of the next page to request. It is reset to 0 for a reload and increased
	 * only when a page returns items.
	 */
	protected int currentPage = 0;
	private SwipeMenuListView informListView;
	protected TextView emptyTextView;
	private View emptyView;
	private View listFootView;
	private TextView footText;
	private Button loadMore;
	private ProgressBar progressBar;
	private RelativeLayout rl_id_footview;
	private RelativeLayout.LayoutParams params;
	/**
	 * On message 1 it reapplies the footer's saved layout params.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					rl_id_footview.setLayoutParams(params);
					break;
			}
			super.handleMessage(msg);
		}
	};
	private LinearLayout empRelaLayout;
	/**
	 * Item count of the latest page; zero triggers the no-more toast.
	 */
	private int size = 0;
    private List<NoticeContentEntity> pageServerItems = new ArrayList<NoticeContentEntity>();
    /**
     * Notice type sent with every request, read from the "type" intent extra.
     */
    private String type;
    private LinearLayout.LayoutParams headParams;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_hua_msg);
		huaqian = (HuaQianApplication) getApplication();
		super.onCreate(savedInstanceState);
		huaMsgAdapter = new HuaMessagesAdapter(this,
				R.layout.item_huamsg, huaMsgList);
		huaMsgAdapter.setItemActionListener(this);
		informListView.setAdapter(huaMsgAdapter);
		textCenter.setText("消息");
	}

	@Override
	public void onResume() {
		
		super.onResume();
		// Reloads on every resume, so returning from another screen shows fresh data.
		refresh();
	}

	public void refresh() {
		// The list is cleared and the adapter notified before the request, so stale rows are not
		// shown while loading.
		huaMsgList.clear();
		huaMsgAdapter.notifyDataSetChanged();
		currentPage = 0;
		getHuaMsgFromServer();
	}

	private void getHuaMsgFromServer() {
		netRequestFactory.getNoticeContent(huaqian.getPersonInfo()
				.getToken(), currentPage + "",type);
	}
	
	@Override
	protected void initParameter() {
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void findView() {
		super.findView();
		informListView = (SwipeMenuListView) findViewById(R.id.informListView);
		refreshlayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshlayout);
		listFootView = LayoutInflater.from(this).inflate(
				R.layout.common_load_more_foot, null, false);
		footText = (TextView) listFootView.findViewById(R.id.footText);
		footText.setVisibility(View.GONE);
		progressBar = (ProgressBar) listFootView.findViewById(R.id.progressBar);
		loadMore = (Button) listFootView.findViewById(R.id.loadMore);
		loadMore.setEnabled(false);
		rl_id_footview = (RelativeLayout) listFootView
				.findViewById(R.id.rl_id_footview);
		params = (RelativeLayout.LayoutParams) rl_id_footview.getLayoutParams();
		emptyView = View.inflate(this, R.layout.notice_empty_view, null);
		empRelaLayout = (LinearLayout) emptyView.findViewById(R.id.empRelaLayout);
		// The empty-state header is shown or collapsed by switching this height between
		// WRAP_CONTENT and 0, not by removing the header.
		headParams = (LinearLayout.LayoutParams) empRelaLayout.getLayoutParams();
		initSwipeMenuListFunction();
	}
	/*将dp转换为像素*/
	private int dp2px(int dp) {
		// For example, 70 dp at density 2.0 gives 140 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/*初始化左滑删除按钮*/
	private void initSwipeMenuListFunction() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu, int position) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						NoticeActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(70));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		informListView.setMenuCreator(creator);
		// step 2. listener item click event
		informListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// The menu has a single delete item, so index 0 is the only case.
						switch (index) {
						case 0:/*删除，操作服务器*/
							// The id is read before the row is removed, because removal shifts the
							// later positions.
							netRequestFactory.deleteNotifyContent(
									huaqian.getPersonInfo().getToken(),
									huaMsgList.get(position).getId());
							// The row is removed before the server answers; doWhenDeletNoticFinish
							// reloads from page 0 if the deletion is rejected.
							huaMsgList.remove(position);
							// Deleting the last row reopens the empty-state header.
							if (huaMsgList.size() == 0){
								headParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
								empRelaLayout.setLayoutParams(headParams);
							}
	
							huaMsgAdapter.notifyDataSetChanged();
							break;
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});
		// other setting
		informListView.setOnSwipeListener(
				new SwipeMenuListView.OnSwipeListener() {
					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.textLeft: {
			this.finish();
			break;
		}
		}
	}
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		// The empty view is added as a list header here, after onCreate has already set the
		// adapter.
		informListView.addHeaderView(emptyView);
		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Pull-down reloads page 0. Load-more reuses currentPage, which already points at
				// the next page.
				currentPage = 0;
				getHuaMsgFromServer();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				getHuaMsgFromServer();
			}
		});
		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);

	}
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_NOTICE_CONTENT:
			doWhenGetNoticeContentFinish(result);
			break;
		case NetTaskType.DELET_NOTIFY:
			doWhenDeletNoticFinish(result);
			break;
		}

	}

	private void doWhenDeletNoticFinish(Object result) {
		BaseResult myResult = (BaseResult)result;
		// Any status other than 1 restores the list by reloading it from page 0.
		if(myResult.getStatus() != 1){
			refresh();
		}
	}

	private void doWhenGetNoticeContentFinish(Object result) {

		// currentPage still holds the value the request was sent with, so 0 marks a refresh and
		// anything else marks a load-more.
		if (currentPage == 0) {
			refreshlayout.refreshSuccess();
		} else {
			refreshlayout.loadmoreSuccess();
		}
		MResult<NoticeContentEntity> myResult = (MResult<NoticeContentEntity>)result;
		if(myResult.getStatus() == 1){
			// pageServerItems is reused for each response and cleared, so only this page is
			// merged.
			pageServerItems.clear();
			for(int i=0;i<myResult.getObjects().size();i++){
				pageServerItems.add(myResult.getObjects().get(i));
			}
			freshServiceList(pageServerItems);
		}
	}

	@Override
	public void setPersonInfo(String title) {
		// Opens the user's own profile by nickname; the title argument is not used.
		MinePersonalInfoActivity.actionStart(this, huaqian.getPersonInfo()
				.getNickName());
	}
	
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}
	protected void freshServiceList(List<NoticeContentEntity> serverItems) {
		// A page-0 result replaces the list; later pages are appended.
		if (currentPage == 0) {
			huaMsgList.clear();
		}
		size = serverItems.size();
		for (NoticeContentEntity item : serverItems)
			huaMsgList.add(item);
		if (huaMsgList.isEmpty()) {
			headParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			empRelaLayout.setLayoutParams(headParams);
			
		}else{
			headParams.height = 0;
			empRelaLayout.setLayoutParams(headParams);
		}
		// Example: page 0 returns 10 items, so the list holds 10 and currentPage becomes 1. A
		// load-more that then returns 0 items shows "没有更多了" and leaves currentPage at 1 for the
		// next attempt.
		if(size == 0) {
			huaMsgAdapter.notifyDataSetChanged();
			XtomToastUtil.showShortToastOnBottom(this, "没有更多了");
		}else {
			currentPage++;
			huaMsgAdapter.notifyDataSetChanged();
		}
			

	}
}
