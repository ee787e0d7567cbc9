/*
 * Shows one reward's details above a paged list of its messages, and lets the user post a message
 * or a reply, sign up for the reward, or, as its owner, open the winner-choice screen. onResume
 * resets paging and asks netRequestFactory for the detail and the first message page. Replies
 * arrive in callBackForSuccess, which dispatches on the task type to handlers that fill the header
 * view and the list. The header is added above the ListView rows, so list positions are offset by
 * one. currentPage, the reward state, the owner flag and the counts are shared between these
 * steps; setResult hands the counts back to the caller when numHasChanged is set.
 */
package com.alleto.haoyue.activity4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alleto.eframe.util.EFrameTimeUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LoginActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.common.getLevelUtil;
import com.alleto.haoyue.common.getRewardColor;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.AllRewardsItem;
import com.alleto.haoyue.entity.RewardDetailMessageItem;
import com.alleto.haoyue.uicustomviews.RefreshLoadmoreLayout;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 众筹、悬赏详情页面
 */
public class RewardDetailActivity extends TitleActivity {
	/**
	 * Type tag set on confirmWindow, so that dealWithDialogConfirmClick knows the confirmed dialog
	 * was the sign-up prompt.
	 */
	private static final int ATTENT_REWARD = 101;

	/**
	 * Puts the reward id under "id" and the message-entry flag under "leveMsg", the keys
	 * initParameter reads back. No "position" extra is added here, so setResult echoes -1 for
	 * screens started this way.
	 */
	public static void actionStart(Activity content, String id, boolean fromLeveMsg) {
		Intent intent = new Intent(content, RewardDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("leveMsg", fromLeveMsg);
		content.startActivity(intent);
	}

	/**
	 * When true, each finished message load ends by opening the message input through
	 * dealWithLeveMessagesClick.
	 */
	private boolean fromLeveMsg;// 是否来自留言
	/**
	 * uid of the message author being replied to; an empty string means a plain message, not a
	 * reply.
	 */
	private String to_uid = "";
	private ListView messagesListView;
	private MessagesAdapter messagesAdapter;
	private ArrayList<RewardDetailMessageItem> messagesList = new ArrayList<RewardDetailMessageItem>();
	private View headView;
	private HuaQianApplication huaqian;
	private String token;
	private TextView sendMessage;
	private EditText edittext;
	public RefreshLoadmoreLayout refreshlayout;// 上下拉刷新布局

	private ImageView portraitPic;// 头像
	private TextView nickname;// 昵称
	private TextView level;// 等级
	private TextView lastlogintime;
	private TextView rewardType;// 分类
	private TextView rewardExp;// 简介
	private TextView giftValue;// 礼物价值
	private TextView attendNum;// 参与数
	private ImageView giftIamge;// 礼物图片
	private RelativeLayout leveMessages;
	/**
	 * Next page index to request. It is reset to 0 to reload from the start, and it advances by
	 * one only when a page returns rows.
	 */
	private int currentPage = 0;// 显示到第几页
	private RelativeLayout contentLayout;
	/**
	 * uid of the reward's poster, used by the header avatar click.
	 */
	private String thisUid = "";
	private TextView applyTv;
	private ImageView applyImage;
	private RelativeLayout applyLayout;// 报名按钮所在布局
	private String rewardId;
	private TextView leveMsgTv;// 留言数量

	/**
	 * Parsed from getLocked() in initRewardDetail, where it picks the apply-button text;
	 * non-owners can only sign up when it is 1.
	 */
	private int state;// 悬赏的状态
	/**
	 * Sign-up count parsed from getCount(), or 0 when that string is empty.
	 */
	private int attentNumInt;
	private AllRewardsItem reward;
	/**
	 * Message count shown in leveMsgTv; it is raised locally after each saved message.
	 */
	private int leveMsgNum;
	/**
	 * Set once the reward's uid equals the logged-in user's uid; it is never set back to false.
	 */
	private boolean isMy = false;
	/**
	 * Set after a saved message or a sign-up, and tells setResult to return the updated counts.
	 */
	private boolean numHasChanged=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reward_detail);
		huaqian = (HuaQianApplication) getApplication();
		// An empty token is treated as logged out by dealWithApplyClick.
		token = huaqian.getPersonInfo().getToken();
		super.onCreate(savedInstanceState);
		textCenter.setText("悬赏详情");
	}

	/**
	 * 请求悬赏留言
	 * 
	 * @param nextPage
	 */
	public void getRewardMessages(int nextPage) {
		// The page index is sent as a string.
		netRequestFactory.getRewardMessages(rewardId, nextPage + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page is reset before the requests so that the first message page replaces the list
		// instead of being appended to it. Because this runs on every resume, returning from login
		// or ChoiceRewardP reloads fresh data.
		currentPage = 0;
		netRequestFactory.getRewardDetail(rewardId);
		getRewardMessages(0);
	}

	@Override
	protected void findView() {
		super.findView();
		sendMessage = (TextView) findViewById(R.id.sendMessage);
		edittext = (EditText) findViewById(R.id.edittext);
		// 顶部view
		headView = View.inflate(this, R.layout.headview_reward_detail, null);
		portraitPic = (ImageView) headView.findViewById(R.id.portraitPic);
		nickname = (TextView) headView.findViewById(R.id.nickname);
		level = (TextView) headView.findViewById(R.id.level);
		lastlogintime = (TextView) headView.findViewById(R.id.lastlogintime);
		rewardType = (TextView) headView.findViewById(R.id.rewardType);
		rewardExp = (TextView) headView.findViewById(R.id.rewardExp);
		giftIamge = (ImageView) headView.findViewById(R.id.giftIamge);
		applyImage = (ImageView) headView.findViewById(R.id.applyImage);
		applyTv = (TextView) headView.findViewById(R.id.applyTv);
		giftValue = (TextView) headView.findViewById(R.id.giftValue);
		attendNum = (TextView) headView.findViewById(R.id.attendNum);
		leveMessages = (RelativeLayout) headView.findViewById(R.id.leveMessages);
		applyLayout = (RelativeLayout) headView.findViewById(R.id.applyLayout);
		contentLayout = (RelativeLayout) headView.findViewById(R.id.contentLayout);
		leveMsgTv = (TextView) headView.findViewById(R.id.leveMsgTv);

		// 留言列表
		messagesListView = (ListView) findViewById(R.id.messagesListView);
		refreshlayout = (RefreshLoadmoreLayout) findViewById(R.id.refreshlayout);

	}

	@Override
	protected void initParameter() {
		rewardId = getIntent().getStringExtra("id");
		fromLeveMsg = getIntent().getBooleanExtra("leveMsg", false);

	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		// 点击用户头像时
		portraitPic.setOnClickListener(this);
		// 点击留言时
		leveMessages.setOnClickListener(this);
		// 点击报名时
		applyLayout.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
		messagesAdapter = new MessagesAdapter();
		// The header is added before setAdapter, the order that older ListView versions require.
		messagesListView.addHeaderView(headView);
		messagesListView.setAdapter(messagesAdapter);
		messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so message i sits at position i+1; for example,
				// tapping position 3 replies to messagesList.get(2).
				if (position != 0) {
					to_uid = messagesList.get(position - 1).getUid();
					edittext.setText("");
					edittext.setHint("回复:" + messagesList.get(position - 1).getNickname());
					sendMessage.setText("回复");
					showInputMethod();

				}

			}
		});
		refreshlayout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// A pull-down restarts at page 0, so refreshMessagesList clears the list.
				// Load-more requests currentPage, which has already moved past the last page
				// received.
				currentPage = 0;
				getRewardMessages(currentPage);

			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				getRewardMessages(currentPage);
			}
		});

		refreshlayout.setLoadmoreable(true);
		refreshlayout.setRefreshable(true);

	}

	protected void toPersonInfoDetail(String uid) {
		PersonInfoDetailActivity.actionStart(this, uid);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			// setResult runs before finish so that the result is set when the screen closes.
			setResult();
			finish();
			break;
		case R.id.portraitPic:
			PersonInfoDetailActivity.actionStart(this, thisUid);
			break;
		case R.id.sendMessage:
			dealWithSendMessageClick();
			break;
		case R.id.footView:
			getRewardMessages(currentPage);
			break;
		case R.id.leveMessages:
			dealWithLeveMessagesClick();
			break;
		case R.id.applyLayout:
			dealWithApplyClick();
			break;
		default:
			break;
		}
	}
	private void setResult(){
		// Nothing is returned unless a count changed. The result code 1001 carries "attenNum",
		// "leveMsgNum" and the caller's "position" extra, or -1 when that extra is absent.
		if(numHasChanged){
			Intent intent = new Intent();
			intent.putExtra("attenNum", attentNumInt + 1);
			intent.putExtra("leveMsgNum", leveMsgNum);
			intent.putExtra("position", getIntent().getIntExtra("position", -1));
			setResult(1001, intent);
		}
	}

	/**
	 * 系统自带返回键监听
	 */
	@Override
	public void onBackPressed() {
		setResult();
		super.onBackPressed();

	}

	/**
	 * 点击留言时
	 */
	private void dealWithLeveMessagesClick() {
		// Clearing to_uid turns the input back from a reply into a plain message.
		to_uid = "";
		edittext.setHint("留言");
		sendMessage.setText("留言");
		showInputMethod();
	}

	public void showInputMethod() {
		// edittext is made focusable in touch mode and given focus before the soft keyboard is
		// toggled, so that typed text goes into it.
		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		edittext.requestFocusFromTouch();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 发送留言
	 */
	private void dealWithSendMessageClick() {
		// Blank or whitespace-only input only shows a toast. Otherwise the button stays disabled
		// until doWhenSaveMessageFinish runs, so one message is in flight at a time.
		String content = edittext.getText().toString().trim();
		if (content == null || content.equals("")) {
			XtomToastUtil.showLongToast(this, "内容不能为空");
		} else {
			sendMessage.setEnabled(false);
			netRequestFactory.saveRewardMessage(token, to_uid, content, rewardId);
			edittext.setText("");
		}
	}

	/**
	 * 点击报名时
	 */
	private void dealWithApplyClick() {
		// There are three branches. A logged-out user is sent to login. An owner with state below
		// 3 acts only when the button reads "选择获胜者" (states 1 and 2) and opens ChoiceRewardP
		// unless the count is "0" or empty. Everyone else gets the confirm dialog only when state
		// is 1.
		if (token.equals("")) {
			LoginActivity.actionStart(this);
		} else if (isMy && state < 3) {
			if (applyTv.getText().toString().trim().equals("选择获胜者")) {
				if (reward.getCount().equals("0")||reward.getCount().equals("")) {
					XtomToastUtil.showShortToast(this, "暂时没有人参加悬赏");
				} else {
					Intent intent = new Intent();
					intent.setClass(this, ChoiceRewardP.class);
					intent.putExtra("id", rewardId);
					startActivity(intent);
				}
			}
		} else {
			if (state == 1) {
				confirmWindow.setHintText("确定参加悬赏");
				confirmWindow.setType(ATTENT_REWARD);
				confirmWindow.setRightBtnText("确定");
				confirmWindow.setLeftBtnText("与对方沟通下");
				// The left button opens a chat with the reward's poster and closes the dialog
				// without signing up.
				confirmWindow.setLeftBtnOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatActivity.actionStart(RewardDetailActivity.this, reward.getUid(), reward.getF_nickname(), reward.getAvatar(), "");
						confirmWindow.dismiss();

					}

				});
				confirmWindow.show();
			}
		}
	}

	@Override
	protected void dealWithDialogConfirmClick() {
		switch (confirmWindow.getType()) {
		case ATTENT_REWARD:
			// Sends the sign-up request; its reply is handled by doWhenSaveAttendRewardFinish.
			netRequestFactory.saveAttendReward(token, rewardId);
			confirmWindow.dismiss();
			break;
		}
		super.dealWithDialogConfirmClick();
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Task types not listed here are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_REWARD_DETAIL:
			doWhenGetRewardDetailFinish(result);
			break;
		case NetTaskType.GET_REWARD_MESSAGES:
			doWhenGetRewardMessagesFinish(result);
			break;
		case NetTaskType.SAVE_REWARD_MESSAGES:
			doWhenSaveMessageFinish(result);
			break;
		case NetTaskType.SAVE_ATTEND_REWARD:
			doWhenSaveAttendRewardFinish(result);
			break;
		}
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {

	}

	/**
	 * 保存留言完成
	 * 
	 * @param result
	 */
	private void doWhenSaveMessageFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			numHasChanged=true;
			// The count is raised locally rather than by reloading the detail, and then the list
			// is reloaded from page 0. The send button is re-enabled whether or not the save
			// succeeded.
			leveMsgNum++;
			leveMsgTv.setText("留言(" + leveMsgNum + ")");
			currentPage = 0;
			getRewardMessages(currentPage);// 重数留言列表
		} else {
			XtomToastUtil.showLongToast(huaqian, myResult.getMsgStr());
		}
		sendMessage.setEnabled(true);
	}

	/**
	 * 显示众筹留言列表
	 * 
	 * @param result
	 */
	private void doWhenGetRewardMessagesFinish(Object result) {
		// Ends the refresh or load-more indicator whatever the status is.
		refreshlayout.refreshSuccess();
		MResult<RewardDetailMessageItem> myResult = (MResult<RewardDetailMessageItem>) result;
		if (myResult.getStatus() == 1) {
			refreshMessagesList(myResult.getObjects());
		}
	}

	/**
	 * 刷新服务留言列表
	 * 
	 * @param objects
	 */
	private void refreshMessagesList(List<RewardDetailMessageItem> objects) {
		// Page 0 replaces the list and later pages append to it. For example, after two pages
		// currentPage is 2; an empty third page shows "没有更多了" and leaves currentPage at 2.
		if (currentPage == 0) {
			messagesList.clear();
		}
		int size = objects.size();
		if (size == 0) {
			if (currentPage != 0) {
				XtomToastUtil.showShortToastOnBottom(this, "没有更多了");
			}
			// 从留言入口进来时直接进入留言输入状态
			if (fromLeveMsg) {
				dealWithLeveMessagesClick();
			}
		} else {
			messagesList.addAll(objects);
			currentPage++;
			messagesAdapter.notifyDataSetChanged();
			// Scrolls the list to the end after new rows are added.
			messagesListView.setSelection(messagesList.size() - 1);
			if (fromLeveMsg) {
				dealWithLeveMessagesClick();
			}
		}
	}

	/**
	 * 参加悬赏
	 * 
	 * @param result
	 */
	private void doWhenSaveAttendRewardFinish(Object result) {
		BaseResult myResult = (BaseResult) result;
		if (myResult.getStatus() == 1) {
			XtomToastUtil.showLongToast(huaqian, "报名成功");
			// The label shows attentNumInt + 1, but attentNumInt itself is left unchanged;
			// setResult adds the same one when it reports the count.
			applyTv.setText("报名(" + (attentNumInt + 1) + "人)");
			numHasChanged=true;
		} else {
			XtomToastUtil.showLongToast(huaqian, "报名失败:" + myResult.getMsgStr());
		}
	}

	/**
	 * 获取众筹详情完成
	 * 
	 * @param result
	 */
	private void doWhenGetRewardDetailFinish(Object result) {
		MResult<AllRewardsItem> serviceListItemResult = (MResult<AllRewardsItem>) result;
		if (serviceListItemResult.getStatus() == 1) {
			// Only the first returned object is used.
			reward = serviceListItemResult.getObjects().get(0);
			initRewardDetail(reward);
		}
	}

	public void initRewardDetail(AllRewardsItem reward) {
		// The background colour is picked from the reward's type name.
		contentLayout.setBackgroundColor(getRewardColor.getColor(reward.getTypename()));
		leveMsgTv.setText("留言(" + reward.getMessage_count() + ")");
		thisUid = reward.getUid();
		if (thisUid.equals(huaqian.getPersonInfo().getuId())) {
			isMy = true;
		}
		// The gift price is looked up by gift id, divided by 1000 and shown with a "K金币" suffix.
		giftValue.setText(huaqian.getOtherGiftsConstant().getPrice(reward.getGift_id()) / 1000 + "K金币");

		// Empty count strings map to 0; any other value is parsed as a decimal integer.
		if (reward.getCount().equals("")) {
			attentNumInt = 0;
		} else {
			attentNumInt = Integer.parseInt(reward.getCount());
		}
		if (reward.getMessage_count().equals("")) {
			leveMsgNum = 0;
		} else {
			leveMsgNum = Integer.parseInt(reward.getMessage_count());
		}
		BitmapUtils utils = new BitmapUtils(this);
		utils.display(portraitPic, reward.getAvatar());
		nickname.setText(reward.getF_nickname());
		level.setText("LV" + getLevelUtil.getLevel(reward.getEmpirical_value()));
		level.setBackgroundDrawable(getResources().getDrawable(getLevelUtil.getColorBySex(reward.getSex())));
		String lltime = EFrameTimeUtil.getSurplusTime(reward.getCreate_time());
		lastlogintime.setText(lltime);
		rewardType.setText(reward.getTypename());
		rewardExp.setText(reward.getSummary());
		String imagePath = huaqian.getOtherGiftsConstant().getImage(reward.getGift_id());
		BitmapUtils utis = new BitmapUtils(this);
		utis.display(giftIamge, imagePath);
		state = Integer.parseInt(reward.getLocked());
		// State 0 shows the review text only to the owner. State 1 shows the sign-up count with
		// its icon, or "选择获胜者" for the owner. State 2 gives the owner "选择获胜者" and stops; for
		// anyone else it falls through into case 3. State 3 names the winner only when
		// getSuccess_uid() is neither "0" nor empty. Any other value leaves the button unchanged.
		switch (state) {
		case 0:
			if (isMy) {
				applyTv.setText("审核中");
			}
			break;
		case 1:
			applyImage.setVisibility(View.VISIBLE);
			applyTv.setText("报名(" + reward.getCount() + "人)");
			applyTv.setTextColor(Color.parseColor("#c6c6c6"));
			if (isMy) {
				applyImage.setVisibility(View.GONE);
				applyTv.setText("选择获胜者");
			}
			break;
		case 2:
			if (isMy) {
				applyImage.setVisibility(View.GONE);
				applyTv.setText("选择获胜者");
				break;
			}
		case 3:
			applyTv.setText("获胜者: ");
			if (!(reward.getSuccess_uid().equals("0") || reward.getSuccess_uid().equals(""))) {
				applyTv.setText("获胜者: " + reward.getNickname());
			}
			applyImage.setVisibility(View.GONE);
			applyTv.setTextColor(Color.parseColor("#c6c6c6"));
			break;
		}
	}

	/**
	 * Adapter over messagesList. The header is not counted, so its positions start at 0 for the
	 * first message.
	 */
	public class MessagesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messagesList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(RewardDetailActivity.this, R.layout.item_messages, null);
			ImageView portraitPic = (ImageView) view.findViewById(R.id.portraitPic);
			TextView nickname = (TextView) view.findViewById(R.id.nickname);
			TextView level = (TextView) view.findViewById(R.id.level);
			TextView lastlogintime = (TextView) view.findViewById(R.id.lastlogintime);
			TextView content = (TextView) view.findViewById(R.id.content);
			final RewardDetailMessageItem message = messagesList.get(position);
			BitmapUtils utils = new BitmapUtils(RewardDetailActivity.this);
			utils.display(portraitPic, message.getAvatar());
			// Reply rows read "author 回复 target" when getNickname_1() is non-empty; other rows
			// show the author alone.
			if (message.getNickname_1() == null || message.getNickname_1().equals("")) {
				nickname.setText(message.getNickname());
			} else {
				nickname.setText(message.getNickname() + " 回复 " + message.getNickname_1());
			}
			level.setText("LV" + getLevelUtil.getLevel(message.getEmpirical_value()));
			level.setBackgroundDrawable(getResources().getDrawable(getLevelUtil.getColorBySex(message.getSex())));
			// Rows format their time with dealWithTime, while the header uses getSurplusTime.
			String lltime = EFrameTimeUtil.dealWithTime(message.getCreate_time());
			lastlogintime.setText(lltime);
			content.setText(message.getContent());
			// Tapping a row's avatar opens that author's profile, while tapping elsewhere on the
			// row starts a reply.
			portraitPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toPersonInfoDetail(message.getUid());
				}
			});
			return view;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}
}
