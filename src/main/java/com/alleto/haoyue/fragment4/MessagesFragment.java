/*
 * Lists the signed-in user's chat conversations from the Easemob chat SDK, newest first, and
 * fetches each other party's nickname and avatar from the server. refresh clears the shared lists
 * and calls initInfosListAndConList, which reads the conversations, works out each other party's
 * id and sends all the ids in one comma-separated request. doWhenGetMsgPersonInfoFinish then fills
 * infosList and binds the adapter again. conversationList1 and infosList are the lists
 * MessagesAdapter was built with, so they are cleared and refilled in place. Swipe actions mark a
 * conversation read or delete it, then update the host's unread badge and refresh. Tapping a row
 * opens a chat once that party's info has arrived.
 */
package com.alleto.haoyue.fragment4;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.adapter.MessagesAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.fragment.TitleFragment;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MessagesFragment extends TitleFragment{
	private SwipeMenuListView messagesListView;
	private RefreshLoadmoreLayout refreshlayout;
	private View emptyView;
	private HuaQianApplication huaqian;
	private LinearLayout empRelaLayout;
	private MessagesAdapter messageAdapter;
	private String token;
	/**
	 * conversationList holds the sorted conversations; conversationList1 is the copy that the
	 * adapter and the click handlers index into, in the same order.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private List<EMConversation> conversationList1 = new ArrayList<EMConversation>();
	/**
	 * Other-party ids, one per conversation at the same index as conversationList1.
	 */
	private ArrayList<String> formIdList=new ArrayList<String>();
	private ArrayList<MsgPersonInfos> infosList = new ArrayList<MsgPersonInfos>();
	/**
	 * Comma-separated ids built on each refresh; refresh resets it to empty so ids do not pile up
	 * across reloads.
	 */
	private String uids="";
	private String toId;
	private LinearLayout.LayoutParams params;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inflated before super.onCreate so findView can look up views in it.
		fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_messages, null, false);
		super.onCreate(savedInstanceState);
		huaqian=(HuaQianApplication)getActivity().getApplication();
		textCenter.setText("消息");
		textLeft.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		super.onResume();
		if (FrontPageFragmentActivity.showingFragment.equals("messagesFragment")) {
			if (!EFrameCommonUtil.hasLogin(getActivity())) {
				showNoLoginView();
			} else {
				noLoginLayout.setVisibility(View.GONE);
				token = huaqian.getPersonInfo().getToken();
				// The adapter is built on the first logged-in resume and reused afterwards; it
				// keeps references to infosList and conversationList1.
				if(messageAdapter==null){
					messageAdapter= new MessagesAdapter(getActivity(), R.layout.listitem_messagesdapter, infosList, conversationList1,huaqian.getPersonInfo().getuId());
					messagesListView.setAdapter(messageAdapter,"MessagesAdapter");
				}
				EFrameSharedPreferencesUtil.getInt(getActivity(), huaqian.getPersonInfo().getuId()+"_"+"unread_notice");

				// Loads conversations from the chat SDK's store before unread messages are counted
				// and the list is built.
				EMChatManager.getInstance().loadAllConversations();
				checkUnreadCount();//检查未读条目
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
	 * Rebuilds conversationList1, formIdList and uids; refresh must clear them first because
	 * everything here appends.
	 */
	private void initInfosListAndConList(){
		conversationList.addAll(loadConversationsWithRecentChat());// 获取所有会话，包括陌生人
	
		for(int i=0;i<conversationList.size();i++){
			// The other party is whichever end of the first message is not the current user: the
			// recipient if the current user sent it, otherwise the sender.
			String fId = conversationList.get(i).getMessage(0).getFrom();
			String toId = conversationList.get(i).getMessage(0).getTo();
			String oId = "";
			if(fId.equals(huaqian.getPersonInfo().getuId())){
				oId=toId;
			}else{					
				oId=fId;
			}
			formIdList.add(oId);
			conversationList1.add(conversationList.get(i));
		}
		// E.g. ids u1 and u2 give uids "u1,u2," and the substring drops the final comma so "u1,u2"
		// is sent.
		if(conversationList1.size()!=0){
			for (int i = 0; i < formIdList.size(); i++) {
				uids+=formIdList.get(i)+",";
			}
			// Hides the empty header; the spinner is stopped when the person-info reply arrives.
			params.height=0;
			empRelaLayout.setLayoutParams(params);
			netRequestFactory.getMsgPersonInfo(token ,uids.substring(0, uids.length()-1));
		}else{
			// With no conversations no request is sent, so the spinner is stopped here and the
			// empty header is shown.
			refreshlayout.refreshSuccess();
			params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
			empRelaLayout.setLayoutParams(params);
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void findView() {
		super.findView();
		messagesListView = (SwipeMenuListView) fragmentView.findViewById(R.id.messagesListView);
		refreshlayout = (RefreshLoadmoreLayout) fragmentView.findViewById(R.id.refreshlayout);
		emptyView=View.inflate(getActivity(), R.layout.msg_empty_view, null);
		empRelaLayout =(LinearLayout)emptyView.findViewById(R.id.empRelaLayout);
		// params is the header layout's own LayoutParams, changed in place and set back to show or
		// hide the empty state.
		params=(LinearLayout.LayoutParams) empRelaLayout.getLayoutParams();
		initSwipeMenuListFunction();

	}
	@Override
	protected void initParameter() {

	}
	@Override
	protected void setListener() {
		messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the empty-state header added in setListener, so rows start at 1
				// and map to conversationList1 at position-1.
				if(position!=0){					
					// Users whose gag value is "1" get a toast instead of a chat.
					if(huaqian.getPersonInfo().getGag().equals("1")){
						XtomToastUtil.showLongToast(getActivity(), "你已被管理员拉黑，如有异议可在投诉反馈中申诉");
					}else{					
						MsgPersonInfos mp = null;
						// Searches infosList for the entry whose uid is this row's other party; if
						// several match, the last one wins.
						for(int i=0;i<infosList.size();i++){
							String fId = conversationList1.get(position-1).getMessage(0).getFrom();
							String toId = conversationList1.get(position-1).getMessage(0).getTo();
							String oId = "";
							if(fId.equals(huaqian.getPersonInfo().getuId())){
								oId=toId;
							}else{					
								oId=fId;
							}
							if(infosList.get(i).getUid().equals(oId)){
								mp=infosList.get(i);
							}
						}
						// person info may not be loaded yet
						if(mp!=null){
							ChatActivity.actionStart(getActivity(), mp.getUid(), mp.getNickname(), mp.getAvatar(),mp.getVideo());
						}
					}
				}
			}
		});
		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
				refresh();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout refreshLoadmoreLayout) {
			}
		});
		// The whole conversation list comes from one read, so load-more is turned off.
		refreshlayout.setLoadmoreable(false);
		refreshlayout.setRefreshable(true);
		messagesListView.addHeaderView(emptyView);
		super.setListener();
	}
	/**
	 * Sets the host's unread flag from the total unread count and redraws its badge; the host
	 * activity must be a FrontPageFragmentActivity for the cast to work.
	 */
	public void checkUnreadCount(){
		FrontPageFragmentActivity ac = (FrontPageFragmentActivity) getActivity();
		int chatcount = getUnreadMsgCountTotal();
		if(chatcount!=0){
			ac.hasUnReadChatMsg = true;
		}else{
			ac.hasUnReadChatMsg = false;
		}
		ac.setRedIconTotal();
	}
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		return unreadMsgCountTotal;
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		view.getId();

	}
	/**
	 * 获取所有会话 包括陌生人
	 * @return 有消息的会话，按最后消息时间排序
	 */
	private List<EMConversation>loadConversationsWithRecentChat() {  
			Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();  
			List<EMConversation> list = new ArrayList<EMConversation>();  
			for (EMConversation conversation: conversations.values()) {
				if(conversation.getAllMessages().size()!=0){
					list.add(conversation);
				}
			}  
			sortConversationByLastChatTime(list);    
			return list;  
	}
	/**
	 * 根据最后一条消息的时间排序
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(List<EMConversation> conversationList) {  
		// Sorts newest first: when con2's last message is later the result is 1, which places con1
		// after it; e.g. last-message times 100 and 200 end up ordered 200, 100.
		Collections.sort(conversationList, new Comparator<EMConversation>() {  
			@Override  
			public int compare(final EMConversation con1, final EMConversation con2) {  

				EMMessage con2LastMessage = con2.getLastMessage();  
				EMMessage con1LastMessage = con1.getLastMessage();  
				if(con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()){  
					return 0;  
				}  
				else if(con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()){  
					return 1;  
				}  
				else{  
					return -1;  
				}  

			}  
		});  
	}
	/**
	 * The lists are cleared in place rather than replaced because the adapter holds references to
	 * them.
	 */
	public void refresh() {
		conversationList1.clear();
		conversationList.clear();
		formIdList.clear();
		infosList.clear();
		uids="";
		initInfosListAndConList();
	}
	/**
	 * A message from a sender that already has a conversation in the list only redraws the rows; a
	 * new sender triggers a full reload so the conversation appears.
	 */
	public void refreshAdapter(EMMessage message) {
		boolean hasThisConversation = false;
		for(int i=0;i<conversationList1.size();i++){
			if(message.getFrom().equals(conversationList1.get(i).getUserName())){
				hasThisConversation = true;
			}
		}
		if(hasThisConversation){
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
		}else{
			refresh();
		}
	}
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	private void initSwipeMenuListFunction() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets two buttons: mark-as-read at index 0 and delete at index 1.
			@Override
			public void create(SwipeMenu menu,int position) {
				// create "mark as read" item
				SwipeMenuItem markItem = new SwipeMenuItem(
						getActivity());
				// set item background
				markItem.setBackground(new ColorDrawable(Color.rgb(201,
						201, 206)));
				// set item width
				markItem.setWidth(dp2px(90));
				// set item title
				markItem.setTitle("标记为已读");
				// set item title fontsize
				markItem.setTitleSize(18);
				// set item title font color
				markItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(markItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
						63, 37)));
				// set item width
				deleteItem.setWidth(dp2px(73));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		messagesListView.setMenuCreator(creator);
		messagesListView
		.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// With two items, index 0 is mark-as-read and index 1 is delete; with one item,
				// index 0 is delete.
				if(menu.getMenuItems().size()==2){
					switch (index) {
					case 0:
						//标记
						System.out.println("标记");
						// Clearing the unread count and then checking again updates the host's
						// badge before the list reloads.
						conversationList1.get(position).resetUnreadMsgCount();
						checkUnreadCount();
						refresh();
						break;
					case 1:
						//删除
						System.out.println("删除");
						// Deletes the conversation in the chat SDK by its user name, then rebuilds
						// the list from what remains.
						EMChatManager.getInstance().deleteConversation(conversationList1.get(position).getUserName());
						checkUnreadCount();
						refresh();
						break;
					}
				}else{
					switch (index) {
					case 0:
						//删除
						System.out.println("删除");
						EMChatManager.getInstance().deleteConversation(conversationList1.get(position).getUserName());
						checkUnreadCount();
						refresh();
						break;
					}
				}

				// false : close the menu; true : not close the menu
				return false;
			}
		});

		// set SwipeListener
		messagesListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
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
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(result);
			break;
		}
	}
	private void doWhenGetMsgPersonInfoFinish(Object result) {
		// Stops the spinner whether or not the reply has data.
		refreshlayout.refreshSuccess();
		MResult<MsgPersonInfos> infos = (MResult<MsgPersonInfos>) result;
		// Only a successful, non-empty reply replaces infosList; otherwise it stays empty after
		// refresh, and taps on rows find no info and do nothing.
		if(infos.getStatus()==1&&infos.getObjects().size()!=0){
			infosList.clear();
			infosList.addAll(infos.getObjects());
			// Setting the adapter again makes the list redraw with the new names and avatars.
			messagesListView.setAdapter(messageAdapter,"MessagesAdapter");
		}
	}
	
	
	
}
