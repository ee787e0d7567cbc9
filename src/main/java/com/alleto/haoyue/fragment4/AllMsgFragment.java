/*
 * Hosts two tabs, messages and conversations, by swapping a MessagesFragment or a
 * HuaNoticeFragment into the msgFrameLayout container. The static showingName records which child
 * is shown. The click handlers check it so that clicking the current tab does nothing, and the
 * back stack listener resets it and the tab colours after Back. The constructor argument picks the
 * first tab, and onResume shows the tab bar only to logged-in users.
 */
package com.alleto.haoyue.fragment4;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.FrontPageFragmentActivity;
import com.alleto.haoyue.fragment.TitleFragment;

import xtom.frame.net.XtomNetTask;

public class AllMsgFragment extends TitleFragment {
	/**
	 * 当前显示的是哪个fragment
	 * */
	public static String showingName = "";

	private LinearLayout choiceLL;// 这个是选择会话或者消息的外层布局显示隐藏
	private LinearLayout choiceLL_s;// 这个用于处理各自的背景图
	private TextView toMessages;// 消息
	private TextView toHuaMessage;// 会话
	public ImageView chatMsgMark;// 会话消息提示
	public ImageView noticMsgMark;// 系统通知提示

	/**
	 * Created on first use and then reused, so each tab keeps one child instance across switches.
	 */
	public MessagesFragment msgFragment = null;
	public HuaNoticeFragment huaMsgFragment = null;

	/**
	 * 1 opens the messages tab; any other value, including the 0 left by the no-argument
	 * constructor, opens the conversation tab.
	 */
	public int start;

	/**
	 * @param start
	 *            1是点击消息2是点击会话
	 * */
	public AllMsgFragment(int start) {
		this.start = start;
	}

	public AllMsgFragment() {
	}

	private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			// Runs after each back stack change, including pops from Back; the shown child is
			// matched by identity against the two cached instances.
			Fragment shown = getFragmentManager().findFragmentById(R.id.msgFrameLayout);
			if (shown != null && shown == msgFragment) {
				markTab(true);
			} else if (shown != null && shown == huaMsgFragment) {
				markTab(false);
			} else {
				// Clearing the name when the container holds neither child keeps the guard in the
				// click handlers from skipping the next tab click.
				showingName = "";
			}
		}
	};

	/**
	 * true styles the messages tab as selected and false the conversation tab, with the same
	 * colours and background the two click handlers set.
	 */
	private void markTab(boolean messages) {
		toHuaMessage.setTextColor(Color.parseColor(messages ? "#ff7e00" : "#ffffff"));
		toMessages.setTextColor(Color.parseColor(messages ? "#ffffff" : "#ff7e00"));
		choiceLL_s.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(messages ? R.drawable.choice_message : R.drawable.choice_hua_msg));
		showingName = messages ? "msgFragment" : "huaMsgFragment";
	}

	@Override
	protected void initParameter() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		fragmentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_all_msg, null, false);
		super.onCreate(savedInstanceState);
		// The static value may still hold a name from an earlier instance; clearing it stops the
		// guard from skipping the first switch below.
		showingName = "";
		getFragmentManager().addOnBackStackChangedListener(backStackListener);
		if (start == 1) {
			dealWithMsgClick();
		} else {
			dealWithHuaMsgClick();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 仅在当前显示本页时，根据登录状态显示或隐藏选择栏
		 */
		System.out.println("---AllMsgFragment.onresume()");
		System.out.println(FrontPageFragmentActivity.showingFragment + "---"
				+ showingName);
		// The bar is only updated while the front page reports this page as shown; otherwise its
		// visibility is left as it was.
		if(FrontPageFragmentActivity.showingFragment.equals("allMsgFragment")){
			if (!EFrameCommonUtil.hasLogin(getActivity())) {
				choiceLL.setVisibility(View.GONE);
			} else {
				choiceLL.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The listener was added to the fragment manager in onCreate, so it is removed here to
		// stop callbacks after this page is destroyed.
		getFragmentManager().removeOnBackStackChangedListener(backStackListener);
		super.onDestroy();
	}

	@Override
	protected void findView() {
		super.findView();
		toMessages = (TextView) fragmentView.findViewById(R.id.toMessages);
		toHuaMessage = (TextView) fragmentView.findViewById(R.id.toHuaMessage);
		choiceLL = (LinearLayout) fragmentView.findViewById(R.id.choiceLL);
		choiceLL_s = (LinearLayout) fragmentView.findViewById(R.id.choiceLL_s);
		chatMsgMark = (ImageView) fragmentView.findViewById(R.id.chatMsgMark);
		noticMsgMark = (ImageView) fragmentView.findViewById(R.id.noticMsgMark);
	}

	@Override
	protected void setListener() {
		super.setListener();
		toMessages.setOnClickListener(this);
		toHuaMessage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toMessages:
			dealWithMsgClick();
			break;
		case R.id.toHuaMessage:
			dealWithHuaMsgClick();
			break;
		}
	}

	public void dealWithHuaMsgClick() {
		/**
		 * 不是会话消息界面才切换
		 * */
		if (!showingName.equals("huaMsgFragment")) {
			toHuaMessage.setTextColor(Color.parseColor("#ffffff"));
			toMessages.setTextColor(Color.parseColor("#ff7e00"));
			choiceLL_s.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.choice_hua_msg));

			if (huaMsgFragment == null) {
				huaMsgFragment = new HuaNoticeFragment();
			}
			showFragment(huaMsgFragment);
			showingName = "huaMsgFragment";
		}

	}

	private void dealWithMsgClick() {
		if (!showingName.equals("msgFragment")) {
			toHuaMessage.setTextColor(Color.parseColor("#ff7e00"));
			toMessages.setTextColor(Color.parseColor("#ffffff"));
			choiceLL_s.setBackgroundDrawable(getActivity().getResources()
					.getDrawable(R.drawable.choice_message));

			if (msgFragment == null) {
				msgFragment = new MessagesFragment();
			}
			showingName = "msgFragment";
			showFragment(msgFragment);
		}
	}

	/**
	 * Replaces whatever child sits in msgFrameLayout; commit only queues the transaction, so the
	 * new child appears after the current call returns.
	 */
	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.msgFrameLayout, fragment);
		// Every tab switch goes on the back stack, so Back steps through earlier tabs; the
		// back stack listener then brings showingName and the tab colours in line.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {

	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

}
