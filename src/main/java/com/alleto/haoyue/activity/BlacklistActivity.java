/*
 * Lists the users on the blacklist and lets each be removed. Loading takes two requests:
 * getPersonList with type "2" returns people, their ids are joined into a comma list, and
 * getMsgPersonInfo fetches the display records that fill friendList. A removal from the adapter
 * calls removePersonFromBlackList, and a successful reply starts the load chain again. The right
 * title button toggles an edit mode by shifting the list sideways.
 */
package com.alleto.haoyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.adapter.BlacklistAdapter;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.Person;
import com.alleto.haoyue.intf.RemoveBlacklistListener;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class BlacklistActivity extends TitleActivity implements View.OnClickListener {
	public static void actionStart(Context inputContext) {
		Intent intent = new Intent(inputContext, BlacklistActivity.class);
		inputContext.startActivity(intent);
	}
	private ListView friendListView;
	private BlacklistAdapter blacklistAdapter;
	private ArrayList<MsgPersonInfos> friendList = new ArrayList<MsgPersonInfos>();
	private String token;
	/**
	 * Tracks whether the list is currently shifted into edit mode; onClick flips it together with
	 * the button text.
	 */
	private boolean isRemove = false;
	/**
	 * Screen density, used to turn the 30dp shift into pixels.
	 */
	private double density;
	/**
	 * Handed to the adapter; uId is sent as-is with the session token.
	 */
	RemoveBlacklistListener removeBlacklistListener = new RemoveBlacklistListener(){
		@Override
		public void remove(String uId) {
			netRequestFactory.removePersonFromBlackList(token, uId);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blacklist);
		super.onCreate(savedInstanceState);
		textRight.setText("移除");
		textCenter.setText("黑名单");
		blacklistAdapter = new BlacklistAdapter(this, R.layout.item_blacklist,friendList,imageWorker);
		blacklistAdapter.setRemoveBlacklistListener(removeBlacklistListener);
		friendListView.setAdapter(blacklistAdapter);
		// Starts the two-step load; results come back through callBackForSuccess.
		getPersonListFromserver();
	}
	private void getPersonListFromserver() {
		netRequestFactory.getPersonList(token,"2");
	}
	@Override
	protected void initParameter() {
		HuaQianApplication huaQian = (HuaQianApplication) getApplication();
		token = huaQian.getPersonInfo().getToken();
		density = getResources().getDisplayMetrics().density;
	}
	@Override
	protected void findView() {
		friendListView = (ListView) findViewById(R.id.friendListView);
		super.findView();
	}
	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		textRight.setOnClickListener(this);
	}
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
		
	}
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
		
	}
	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object base) {
		switch (netTask.getType()) {
		case NetTaskType.GET_PERSON_LIST:
			doWhenGetPersonListFinish(base);
			break;
		case NetTaskType.GET_MSG_PERSON_INFO:
			doWhenGetMsgPersonInfoFinish(base);
			break;
		case NetTaskType.REMOVE_PERSON_FROM_BLACKLIST:
			doWhenRemovePersonFromBlacklistFinish(base);
			break;
		}
	}
	private void doWhenGetMsgPersonInfoFinish(Object base) {
		MResult<MsgPersonInfos> friendResult = (MResult<MsgPersonInfos>)base;
		// An empty or failed reply leaves the current list unchanged. The case of no ids at all is
		// handled in doWhenGetPersonListFinish.
		if (friendResult.getStatus() == 1 && friendResult.getObjects().size() != 0) {
			friendList.clear();
			friendList.addAll(friendResult.getObjects());
			blacklistAdapter.notifyDataSetChanged();
		}
	}
	private void doWhenRemovePersonFromBlacklistFinish(Object base) {
		BaseResult friendResult = (BaseResult)base;
		if (friendResult.getStatus() == 1) {
			// On success the whole list is reloaded from the server rather than the removed entry
			// being dropped locally.
			getPersonListFromserver();
		}
		
	}
	private void doWhenGetPersonListFinish(Object base) {
		MResult<Person> friendResult = (MResult<Person>)base;
		if (friendResult.getStatus() == 1) {
			String uids = "";
			for (int i = 0; i < friendResult.getObjects().size(); i++) {
				Person friendEntity = friendResult.getObjects().get(i);
				// Ids 12 and 34 build "12,34,", and the trailing comma is cut below to give
				// "12,34".
				uids += (friendEntity.getId() + ",");
			}
			if (uids.endsWith(",")) {
				uids = uids.substring(0, uids.length() - 1);
			}
			// No people means there is nothing to look up, so the list is cleared here instead of
			// sending an empty id list.
			if (uids.equals("")) {
				friendList.clear();
				blacklistAdapter.notifyDataSetChanged();
			} else {
				netRequestFactory.getMsgPersonInfo(token,uids);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textLeft:
			finish();
			break;
		case R.id.textRight:
			if(!isRemove){
				// A negative x scroll moves the list content 30dp to the right. For example, at
				// density 2.0 that is 60 pixels. scrollTo(0, 0) restores it.
				friendListView.scrollTo(-(int)(30 * density), 0);
				isRemove = true;
				textRight.setText("完成");
			}else{
				textRight.setText("移除");
				friendListView.scrollTo(0, 0);
				isRemove = false;
			}
			break;
		}
	}
}
