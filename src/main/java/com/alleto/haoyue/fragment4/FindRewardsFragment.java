/*
 * Shows a paged list of rewards from the server and lets the user refresh it, load further pages,
 * open a reward's detail and sign up for a reward. onCreate asks for page 0, and
 * callBackForSuccess routes each finished network task by its type. List replies pass through
 * doWhenGetAllRewardsFinish into freshServiceList, which replaces or appends rows, advances
 * currentPage and sets the footer text. That footer text also serves as state: onStop, driven by
 * the list's scroll listener, reads it to decide whether to request the next page or to shrink the
 * footer through mHandler. Signing up is a chain: attendRewardDdtail requests the owner's info,
 * that reply shows the confirm dialog, and the dialog's confirm click sends the sign-up.
 */
package com.alleto.haoyue.fragment4;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity4.RewardDetailActivity;
import com.alleto.haoyue.adapter.AllRewardsAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.AllRewardsItem;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.listener.ItemActionListener4;
import com.alleto.haoyue.listener.LeveDetailMsgListener;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FindRewardsFragment extends TitleFragment implements ItemActionListener4, XtomListView.XtomScrollListener {

	public RefreshLoadmoreLayout refreshlayout;
	private XtomListView rewardsListView;
	private AllRewardsAdapter trendsAdapter;
	private View listFootView;
	protected TextView emptyTextView;
	private TextView footText;
	private ProgressBar progressBar;
	private Button loadMore;
	private HuaQianApplication huaqian;
	/**
	 * Stays empty until onResume copies a logged-in user's token, so the first request from
	 * onCreate goes out with an empty token.
	 */
	private String token = "";
	private ArrayList<AllRewardsItem> allRewardsList = new ArrayList<AllRewardsItem>();
	protected int currentPage = 0;// 一期20条数据，该变量表示下一页数据
	/**
	 * Stops dealWithLoadMoreClick from sending a second page request; freshServiceList clears it
	 * when a list reply arrives.
	 */
	private boolean isLoading = false;
	private int size = 0;
	private boolean isRecommend = false;// 标记recommend服务器端不分页
	/**
	 * Footer height in pixels; onStart restores 80, and the collapse runnable takes 3 off per
	 * step, reaching 0 after 27 steps because Math.max clamps the last step from 2 to 0.
	 */
	private int height = 80;
	private RelativeLayout rl_id_footview;
	/**
	 * Holds only the latest page; it is cleared before each copy so rows from the previous reply
	 * are not appended twice.
	 */
	private List<AllRewardsItem> pageServerItems = new ArrayList<AllRewardsItem>();
	private String seletedRewardId ="";
	private String seletedRewardUid="";
	private static final int LOOK_DETAIL = 101;
	private static final int ATTENT_REWARD = 102;
	private int lookDetailPosition = -1 ;
	private int attentNum = -1 ;
	private boolean lookDetail = false ;
	private int leveMsgNum;
	private Scroller mScroller ;
	/**
	 * Row index whose sign-up is pending; doWhenSaveAttendRewardFinish raises that row's count on
	 * success.
	 */
	private int seletedRewardPosition = -1 ;
	private RelativeLayout.LayoutParams  params ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so fragmentView is already set while the superclass's
		// onCreate runs.
		fragmentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_find_rewards, null, false);
		super.onCreate(savedInstanceState);
		huaqian = ((HuaQianApplication) getActivity().getApplication());
		currentPage = 0;
		getTrendsList(currentPage);
	}

	private void getTrendsList(int currentPage) {
		// The page number goes out as a string, and the reply comes back through
		// callBackForSuccess as GET_ALL_REWARDS_LIST.
		netRequestFactory.getAllRewardsList(token,"" + currentPage);
	}


	@Override
	protected void findView() {
		super.findView();
		emptyTextView = (TextView) fragmentView.findViewById(R.id.emptyview);
		refreshlayout = (RefreshLoadmoreLayout) fragmentView.findViewById(R.id.refreshlayout);
		rewardsListView = (XtomListView) fragmentView.findViewById(R.id.rewardsListView);
		
		listFootView = LayoutInflater.from(getActivity()).inflate(R.layout.common_load_more_foot, null, false);
		footText = (TextView) listFootView.findViewById(R.id.footText);
		progressBar = (ProgressBar) listFootView.findViewById(R.id.progressBar);
		loadMore = (Button) listFootView.findViewById(R.id.loadMore);
		// Pages are normally loaded from onStop when the list reaches its end, not by pressing
		// this button.
		loadMore.setEnabled(false);
		rl_id_footview =  (RelativeLayout) listFootView.findViewById(R.id.rl_id_footview);
		// Kept so onStart and the collapse runnable can change the footer height in place and
		// reapply the same params object.
		params  = (android.widget.RelativeLayout.LayoutParams) rl_id_footview.getLayoutParams() ;
	}


	@Override
	protected void initParameter() {
		
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		trendsAdapter = new AllRewardsAdapter(getActivity(),R.layout.item_all_rewards,allRewardsList);
		trendsAdapter.setTrendActionListener(this);
		trendsAdapter.setLeveDetailMsgListener(new LeveDetailMsgListener() {
			
			@Override
			public void LeveDetailMsg(String msgStr, int position, String type) {
				
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		rewardsListView.addFooterView(listFootView);
		rewardsListView.setAdapter(trendsAdapter);
		loadMore.setOnClickListener(this);
		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
					currentPage = 0;
					getTrendsList(currentPage);
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			}
		});
		// The layout's own load-more gesture is off; further pages come through the list footer
		// and onStop instead.
		refreshlayout.setLoadmoreable(false);
		refreshlayout.setRefreshable(true);
		rewardsListView.setXtomScrollListener(this) ;
		mScroller =  new Scroller(getActivity(), new DecelerateInterpolator());  
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loadMore:
			getTrendsList(currentPage);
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
	protected void callBackForSuccess(XtomNetTask task, Object obj) {
		switch (task.getType()) {
			case NetTaskType.GET_ALL_REWARDS_LIST:
				doWhenGetAllRewardsFinish(obj);
				break;
			case NetTaskType.SAVE_ATTEND_REWARD:
				doWhenSaveAttendRewardFinish(obj);
				break;
			case NetTaskType.GET_MSG_PERSON_INFO:
				doWhenGetMsgPersonInfoFinish(obj) ;
				break ;
		}
	}

	private void doWhenGetMsgPersonInfoFinish(Object obj) {
		MResult<MsgPersonInfos> result = (MResult<MsgPersonInfos>) obj;
		// Only the first record is used; an empty list or a failed status shows no dialog.
		if(result.getStatus() == 1 && result.getObjects().size()!=0){
			final  MsgPersonInfos info = result.getObjects().get(0) ;
			// The dialog's hint, type and button texts were already set in attendRewardDdtail;
			// this reply only wires the left button to open a chat and then shows the dialog.
			confirmWindow.setLeftBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChatActivity.actionStart(getActivity(),info.getUid(),info.getNickname(),info.getAvatar() , info.getVideo());
					confirmWindow.dismiss();
				}
			});
			confirmWindow.show();
		}
	}

	private void doWhenSaveAttendRewardFinish(Object obj) {
		BaseResult result = (BaseResult) obj ;
		if(result.getStatus() == 1){
			XtomToastUtil.showLongToast(huaqian, "报名成功");
			if(seletedRewardPosition !=-1){
				AllRewardsItem trendItem = allRewardsList.get(seletedRewardPosition) ;
				// The count is kept as a string and bumped locally, so "3" becomes "4" without
				// reloading the list.
				trendItem.setCount((Integer.parseInt(trendItem.getCount())+1)+"");
				trendsAdapter.notifyDataSetChanged();
			}
		}else{
			XtomToastUtil.showLongToast(huaqian, ""+result.getMsgStr());
		}
	}



	private void doWhenGetAllRewardsFinish(Object obj) {
		// Ends the refresh indicator whatever the status, so a failed reply does not leave it
		// spinning.
		refreshlayout.refreshSuccess();
		MResult<AllRewardsItem> result = (MResult<AllRewardsItem>) obj;
		if (result.getStatus() == 1) {
			pageServerItems.clear() ;
			for (int i = 0; i < result.getObjects().size(); i++) {
				pageServerItems.add(result.getObjects().get(i)) ;
			}
			freshServiceList(pageServerItems);
		}
	}
	
	@Override
	public void setTrendPraise(String trendId) {
		if(!EFrameCommonUtil.hasLogin(getActivity())){
			LoginActivity.actionStart(getActivity());
		}else{
		netRequestFactory.setTrendAndRewardPraise(token,"2","", trendId);
		}
	}


	@Override
	public void lookTrendDetail(String id, String type) {
		
	}
	

	protected void freshServiceList(List<AllRewardsItem> serverItems) {
		isLoading = false;
		// Page 0 replaces the list, and later pages append; a refresh sets currentPage to 0 first.
		if (currentPage == 0)
			allRewardsList.clear();
		for (AllRewardsItem trendItem : serverItems) {
			allRewardsList.add(trendItem);
		}
		// Only an empty result on page 0 can leave the list empty, and then the empty text is
		// shown.
		if (allRewardsList.isEmpty()) {
			rewardsListView.setEmptyView(emptyTextView);
			emptyTextView.setText(R.string.service_empty);
		}
		size = serverItems.size();
		if (isRecommend) {
			if (size > 0) {
				currentPage++;
				footText.setText("上拉加载...");
				progressBar.setVisibility(View.GONE);
			} else {
				footText.setText("没有更多了...");
				progressBar.setVisibility(View.GONE);
			}
		} else if (size == 20) {
			currentPage++;
			footText.setText("上拉加载...");
			progressBar.setVisibility(View.GONE);
		} else if (size > 0 && size < 20) {
			footText.setText("没有更多了...");
			progressBar.setVisibility(View.GONE);
		} else if (size == 0) {
			footText.setText("没有更多了...");
			progressBar.setVisibility(View.GONE);
		}
		trendsAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(EFrameCommonUtil.hasLogin(getActivity())){
			token = huaqian.getPersonInfo().getToken();
		}
	}

	@Override
	public void onStart(XtomListView listView, int totalItem) {
		// Each new scroll restores the footer to full height, undoing a collapse that may have
		// run.
		height = 80;
		params.height = height;
		rl_id_footview.setLayoutParams(params);
	}

	@Override
	public void onStop(XtomListView listView, int totalItem) {
		System.out.println(""+totalItem+allRewardsList.size());
		// The list is at its end when this total equals the row count; with isRecommend set, one
		// is subtracted first.
		int totalItemSize = totalItem;
		if (isRecommend) {
			totalItemSize  = totalItemSize - 1;
		}
		if (totalItemSize == allRewardsList.size()) {
			// The footer text picks the action. The load-more text starts the next page, the end
			// text collapses the footer, and the loading text set in dealWithLoadMoreClick matches
			// neither, so no request goes out while one is running.
			if ("上拉加载...".equals(footText.getText())) {
				dealWithLoadMoreClick();
			}else if("没有更多了...".equals(footText.getText())){
				// 逐步收起底部栏
				Runnable runnable = new Runnable() {  
			        @Override  
			        public void run() {  
			        	// Each run shrinks the height by 3 and reschedules itself every 20 ms
			        	// until it reaches 0; the layout change is applied in handleMessage
			        	// through message 1.
			        	if (height > 0 ) {
			        		height = Math.max(height - 3, 0);
							params.height =height;
							mHandler.sendEmptyMessage(1);
							mHandler.postDelayed(this, 20);
						}
			        }  
			    };    
			    // The first step runs after 100 ms.
			    mHandler.postDelayed(runnable, 100);
			}
		}		
	}
	
	private void dealWithLoadMoreClick() {
		if (!isLoading) {
			isLoading = true;
			footText.setText("正在加载");
			progressBar.setVisibility(View.VISIBLE);
			getTrendsList(currentPage);
		}
	}
	
	/**
	 * Message 1 reapplies params to the footer, showing the height the collapse runnable just set.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					rl_id_footview.setLayoutParams(params);
					break ;
			}
				super.handleMessage(msg);
			}
	};

	@Override
	public void lookRewardDetail(String rewardId,int position,String type) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RewardDetailActivity.class);
		intent.putExtra("id", rewardId);
		intent.putExtra("position", position);
		if (type.equals("leveMsg")) {
			intent.putExtra("leveMsg", true);
		}
		// The detail screen's result arrives in onActivityResult.
		startActivityForResult(intent, LOOK_DETAIL);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// The switch is on the result code; 1001 carries the row position and the new counts,
			// and any extra that is missing reads as -1 and is left unchanged.
			switch (resultCode) {
			case 1001:
				lookDetailPosition = data.getIntExtra("position", -1);
				attentNum = data.getIntExtra("attenNum", -1);
				leveMsgNum = data.getIntExtra("leveMsgNum", -1);
				if(lookDetailPosition!=-1){
					if(attentNum!=-1){
						// The position is the one sent in lookRewardDetail, so it indexes
						// allRewardsList as it stood when the detail opened.
						allRewardsList.get(lookDetailPosition).setCount(""+attentNum);
					}
					if(leveMsgNum!=-1){
						allRewardsList.get(lookDetailPosition).setMessage_count(""+leveMsgNum);
					}
					trendsAdapter.notifyDataSetChanged() ;
				}
				break;
			}
	}

	@Override
	public void attendRewardDdtail(String id,int position) {
		if(EFrameCommonUtil.hasLogin(getActivity())){
			seletedRewardId =id;
			seletedRewardPosition = position;
			confirmWindow.setHintText("确定参加悬赏");
			confirmWindow.setType(ATTENT_REWARD);
			confirmWindow.setRightBtnText("确定");
			confirmWindow.setLeftBtnText("与对方沟通下");
			// Every row is scanned and the last match wins; with no match, seletedRewardUid keeps
			// its previous value.
			for(int i=0;i<allRewardsList.size();i++){
				if(allRewardsList.get(i).getId().equals(id)){
					AllRewardsItem trendItem = allRewardsList.get(i);
					seletedRewardUid = trendItem.getUid();
				}
			}
			// The dialog is shown only after this reply arrives, in doWhenGetMsgPersonInfoFinish.
			netRequestFactory.getMsgPersonInfo(token,seletedRewardUid);
		}else{
			LoginActivity.actionStart(getActivity());
		}
	}


	@Override
	protected void dealWithDialogConfirmClick() {
		// Only the ATTENT_REWARD type sends the sign-up, using the id saved in attendRewardDdtail;
		// the base handling runs afterwards for every type.
		switch (confirmWindow.getType()) {
			case ATTENT_REWARD:
				netRequestFactory.saveAttendReward(token, seletedRewardId);
				confirmWindow.dismiss();
				break;
		}
		super.dealWithDialogConfirmClick();
	}

	@Override
	public void lookTopic(String topicName){
	}
}
