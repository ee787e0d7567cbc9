/*
 * Shows the signed-in user's notices in a swipe-to-delete list that loads from the server one page
 * at a time. onResume, pull-to-refresh and load-more all go through getHuaMsgFromServer, which
 * asks for the page held in currentPage. The reply comes back through callBackForSuccess to
 * doWhenGetNoticeContentFinish and then freshServiceList, which fill huaMsgList and advance
 * currentPage. Swiping a row deletes the notice on screen at once and on the server, and a failed
 * delete reloads the list. An empty-state header is shown or hidden by switching its height
 * between WRAP_CONTENT and 0.
 */
package com.alleto.haoyue.fragment4;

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
import android.widget.Scroller;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.activity.MinePersonalInfoActivity;
import com.alleto.haoyue.adapter.HuaMessagesAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.NoticeContentEntity;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.listener.HuaMsgActionListener;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class HuaNoticeFragment extends TitleFragment implements HuaMsgActionListener{
	private SwipeMenuListView informListView;
	private RefreshLoadmoreLayout refreshlayout;
	private HuaQianApplication huaqian;
	private HuaMessagesAdapter huaMsgAdapter;
	/**
	 * Backing list shared with huaMsgAdapter; each change here is followed by notifyDataSetChanged
	 * so the list view matches it.
	 */
	private List<NoticeContentEntity> huaMsgList =new ArrayList<NoticeContentEntity>();//现在显示消息集合
	/**
	 * Next page to request: it starts at 0, is reset to 0 on refresh, and freshServiceList
	 * advances it only when a page brings items.
	 */
	protected int currentPage = 0;//当前的页数
	/**
	 * True while a load-more request is waiting for its reply and false for a refresh; it is read
	 * when the reply arrives.
	 */
	private boolean loadingMore = false;
	private View listFootView;
	private TextView footText;
	private ProgressBar progressBar;
	private Button loadMore;
	private Scroller mScroller;
	private RelativeLayout rl_id_footview;
	private RelativeLayout.LayoutParams params;
	/**
	 * On message 1, sets the stored footer layout params back on the footer so it lays out again
	 * with whatever values params now holds.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				rl_id_footview.setLayoutParams(params);
				break;
			}
		super.handleMessage(msg);
	};
};
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The view is inflated before super.onCreate because findView looks up its children
			// through fragmentView.
			fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_hua_msg, null, false);
			huaqian=(HuaQianApplication)getActivity().getApplication();
			super.onCreate(savedInstanceState);
			huaMsgAdapter = new HuaMessagesAdapter(getActivity(), R.layout.item_huamsg, huaMsgList);
			huaMsgAdapter.setItemActionListener(this);
			// informListView is assigned only in findView, so this line relies on super.onCreate
			// having already run findView.
			informListView.setAdapter(huaMsgAdapter);
		}
		@Override
		public void onResume() {
			super.onResume();
			// Loads only when the host activity reports this fragment as the one showing;
			// otherwise a resume does nothing.
			if (FrontPageFragmentActivity.showingFragment.equals("huaNoticeFragment")) {
				if (!EFrameCommonUtil.hasLogin(getActivity())) {
					showNoLoginView();
				} else {
					noLoginLayout.setVisibility(View.GONE);			
					refresh();
				}
			}

		}
		public void showNoLoginView(){
			noLoginLayout.setVisibility(View.VISIBLE);
			loginPicture.setImageResource(R.drawable.login_mine);
			loginTipsView.setText(R.string.login_mine_tips);
			loginTipsHint.setText(R.string.login_publish_tips_hint);
		}
		/**
		 * Empties the shown list at once and restarts from page 0 in refresh mode, so the reply
		 * replaces the list rather than adding to it.
		 */
		public void refresh(){
			huaMsgList.clear();
			huaMsgAdapter.notifyDataSetChanged();
			loadingMore = false;
			currentPage=0;
			getHuaMsgFromServer();
		}

		private void getHuaMsgFromServer() {
			// The page number is sent as a decimal string, e.g. currentPage 2 is sent as "2"; the
			// reply arrives later in callBackForSuccess.
			netRequestFactory.getNoticeContent(huaqian.getPersonInfo().getToken(),currentPage+"","");
		}

		@Override
		protected void initParameter() {
			
		} 
		/**
		 * size holds the item count of the last page received; pageServerItems is a buffer
		 * refilled with each page's items.
		 */
		private int size =0;
		private List<NoticeContentEntity> pageServerItems = new ArrayList<NoticeContentEntity>();
		private LinearLayout empRelaLayout;
		protected TextView emptyTextView;
		private LinearLayout.LayoutParams headParams;
		private View emptyView;
		@Override
		protected void findView() {
			super.findView();
			informListView = (SwipeMenuListView) fragmentView.findViewById(R.id.informListView);
			refreshlayout = (RefreshLoadmoreLayout) fragmentView.findViewById(R.id.refreshlayout);
			listFootView = LayoutInflater.from(getActivity()).inflate(R.layout.common_load_more_foot, null, false);
			footText = (TextView) listFootView.findViewById(R.id.footText);
			footText.setVisibility(View.GONE);
			progressBar = (ProgressBar) listFootView.findViewById(R.id.progressBar);
			loadMore = (Button) listFootView.findViewById(R.id.loadMore);
			loadMore.setEnabled(false);
			rl_id_footview = (RelativeLayout) listFootView.findViewById(R.id.rl_id_footview);
			// params and headParams are the views' own LayoutParams objects; later code changes
			// them in place and sets them back to force a new layout.
			params= (android.widget.RelativeLayout.LayoutParams) rl_id_footview.getLayoutParams();
			emptyView=View.inflate(getActivity(), R.layout.notice_empty_view, null);
			empRelaLayout =(LinearLayout) emptyView.findViewById(R.id.empRelaLayout);
			headParams = (LinearLayout.LayoutParams )empRelaLayout.getLayoutParams();
			
			// 设置属性
			initSwipeMenuListFunction();
			
		}
		/**
		 * Converts dp to pixels using the screen density, e.g. 70 dp at density 2.0 gives 140 px.
		 */
		private int dp2px(int dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp, getResources().getDisplayMetrics());
		}
		private void initSwipeMenuListFunction() {
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				// Each row gets one red delete button, so index 0 in the click handler is delete.
				@Override
				public void create(SwipeMenu menu, int position) {
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getActivity());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
							63, 37)));
					// set item width
					deleteItem.setWidth(dp2px(70));
					deleteItem.setTitle("删除");
					deleteItem.setTitleSize(18);
					deleteItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			// set creator
			informListView.setMenuCreator(creator);
			informListView
			.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					switch (index) {
					// The server delete is sent and the row is removed from huaMsgList straight
					// away without waiting; if the server later reports failure,
					// doWhenDeletNoticFinish reloads the list.
					case 0:
						//删除
						netRequestFactory.deleteNotifyContent(huaqian.getPersonInfo().getToken(), huaMsgList.get(position).getId());
						huaMsgList.remove(position);
						// Removing the last notice shows the empty-state header again.
						if(huaMsgList.size()==0){
							headParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
							empRelaLayout.setLayoutParams(headParams);
						}
						huaMsgAdapter.notifyDataSetChanged();
						break;
					}

					// Returning false lets the menu close after the click.
					return false;
				}
			});

			// set SwipeListener
			informListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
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
			view.getId();
			
		}
		@Override
		protected void setListener() {
			super.setListener();
			// The empty state is a list header whose height is switched, not a separate view.
			informListView.addHeaderView(emptyView);
			refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
				@Override
				public void onStartRefresh(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
					// Pull-to-refresh resets to page 0 but keeps the old rows on screen;
					// freshServiceList clears them when the reply comes.
					loadingMore = false;
					currentPage = 0;
					getHuaMsgFromServer();
				}
				@Override
				public void onStartLoadmore(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
					// Load-more asks for currentPage, which already points one past the last page
					// loaded.
					loadingMore = true;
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
		protected void callBackForFinish(XtomNetTask netTask) {
			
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
			// Any status other than 1 reloads from page 0, which brings back the row that was
			// removed before the reply.
			if(myResult.getStatus()!=1){
				refresh();
			}
			
		}
		private void doWhenGetNoticeContentFinish(Object result) {
			// loadingMore tells whether this reply answers a load-more or a refresh, so the
			// matching spinner is stopped.
			if(!loadingMore)
				refreshlayout.refreshSuccess();
			else{
				refreshlayout.loadmoreSuccess();
			}
			MResult<NoticeContentEntity> myResult = (MResult<NoticeContentEntity>) result;
			// On a status other than 1 the list is left as it was and only the spinner is stopped.
			if (myResult.getStatus() == 1) {
				pageServerItems.clear();
				
				for (int i = 0; i < myResult.getObjects().size(); i++) {
					pageServerItems.add(myResult.getObjects().get(i));
				}
				freshServiceList(pageServerItems);
			} 
		}
		/**
		 * Opens the personal info screen with the user's nickname; the title argument is not read.
		 */
		@Override
		public void setPersonInfo(String title) {
			//跳转到个人信息设置页面
			MinePersonalInfoActivity.actionStart(this, huaqian.getPersonInfo().getNickName());
		}
		protected void freshServiceList(List<NoticeContentEntity> serverItems) {
			// Page 0 replaces the list; later pages are appended to it.
			if(currentPage == 0){
				huaMsgList.clear();
			}
			size = serverItems.size();
			for (NoticeContentEntity item : serverItems) {
				huaMsgList.add(item);
			}
			if(huaMsgList.isEmpty()){
				
				headParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
				empRelaLayout.setLayoutParams(headParams);
			}else{
				headParams.height=0;
				empRelaLayout.setLayoutParams(headParams);
			}
			// An empty page shows a no-more toast and leaves currentPage unchanged, so the next
			// load-more asks for the same page. E.g. page 0 with 10 items sets currentPage to 1;
			// if page 1 then comes back empty, it stays 1.
			if(size==0){
				huaMsgAdapter.notifyDataSetChanged();
				XtomToastUtil.showShortToastOnBottom(getActivity(), "没有更多了");
			} else{
				currentPage++;
				huaMsgAdapter.notifyDataSetChanged();
			}
		}
}
