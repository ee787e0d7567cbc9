/*
 * Shows one chat conversation with the user whose uid came in the Intent, rebuilding the message
 * list from the SDK conversation on create, resume, new Intents, every send and every incoming
 * message from that user. The static start methods put all extras into one Intent with flags that
 * reuse an open chat screen; initParameter reads them into fields, and doAction runs the opening
 * action once. All outgoing messages go through send, which adds sender and order attributes
 * before handing them to the chat manager. Picking a location or finishing a wine purchase comes
 * back through onActivityResult, and the skill-based wine page is opened from the getPersonSkill
 * network callback.
 */
package com.alleto.haoyue.easymob.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity.LocationActivity;
import com.alleto.haoyue.activity.TitleActivity;
import com.alleto.haoyue.activity4.RedPacketActivity;
import com.alleto.haoyue.activity4.SendRedActivity;
import com.alleto.haoyue.activity4.SendRedPacketActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.easymob.utils.CommonUtils;
import com.alleto.haoyue.easymob.utils.SmileUtils;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 单聊界面: 与一个用户(环信用户名即 uid)的消息列表、输入框和发送; 可以发位置、送红酒.
 * 打开时可带一个动作: "sendPacketOnThis" 打开送红酒, "sendPacket" 发出已送出的红酒消息,
 * "needAction" 发出关于需求(订单)的消息, "fromNeed" 本次发出的消息都带上需求id.
 */
public class ChatActivity extends TitleActivity {

	/** 正在打开的聊天界面; 首页的新消息广播据此把对方发来的消息留给本界面 */
	public static ChatActivity activityInstance = null;

	/**
	 * Request codes that onActivityResult uses to tell a picked location apart from a finished
	 * wine purchase.
	 */
	private static final int REQUEST_LOCATION = 1;
	private static final int REQUEST_RED_WINE = 2;
	/** 两条消息间隔超过5分钟时显示时间 */
	private static final long TIME_GAP = 5 * 60 * 1000;

	private ListView listView;
	private EditText editText;
	private Button sendButton, locationButton, redWineButton, skillRedWineButton;
	private MessageAdapter adapter;
	/**
	 * Shared with MessageAdapter, which reads it directly; refresh clears and refills it in place
	 * so the adapter keeps the same list.
	 */
	private ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
	private HuaQianApplication huaqian;
	private NewMessageBroadcastReceiver msgReceiver;

	private String toChatUsername;// 对方的uid
	private String nickname, avatar, video;
	/**
	 * Cleared by doAction after it runs, so the opening action is not repeated by onResume or
	 * later refreshes.
	 */
	private String action;
	/**
	 * These are "" when their extra is absent; send adds order_id and order_uid only when they are
	 * non-empty.
	 */
	private String orderId, orderUid, content;// 需求id、需求发布者uid、要发出的消息
	private String packetId, packetSkill, packetNum;// 红酒id、技能、杯数

	public static void actionStart(Context context, String uid, String nickname, String avatar, String video) {
		// An empty action makes doAction do nothing, so this only opens the chat.
		start(context, newIntent(context, uid, nickname, avatar, video, ""));
	}

	/**
	 * @param action "sendPacketOnThis": 打开后即送红酒
	 */
	public static void actionStart(Context context, String uid, String nickname, String avatar, String video,
			String action) {
		start(context, newIntent(context, uid, nickname, avatar, video, action));
	}

	/**
	 * 红酒已送出(并已付款)后打开聊天, 发出红酒消息
	 * @param action "sendPacket"
	 */
	public static void actionStart(Context context, String uid, String nickname, String avatar, String video,
			String action, String packetId, String skill, String num) {
		// These packet extras are read back by initParameter and sent by doAction through
		// sendPacket.
		Intent intent = newIntent(context, uid, nickname, avatar, video, action);
		intent.putExtra("packetId", packetId);
		intent.putExtra("packetSkill", skill);
		intent.putExtra("packetNum", num);
		start(context, intent);
	}

	/**
	 * 需求状态变化后打开聊天, 把 content 发给对方
	 * @param action "needAction"
	 * @param orderId 需求id
	 * @param orderUid 需求发布者的uid
	 */
	public static void actionStartAfterOrder(Activity activity, String uid, String nickname, String avatar,
			String action, String orderId, String orderUid, String content) {
		Intent intent = newIntent(activity, uid, nickname, avatar, "", action);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderUid", orderUid);
		intent.putExtra("content", content);
		start(activity, intent);
	}

	/**
	 * 从需求页面私聊, 本次发出的消息带上需求id
	 * @param action "fromNeed"
	 */
	public static void actionStartFromNeed(Activity activity, String uid, String nickname, String avatar,
			String video, String needId, String action) {
		Intent intent = newIntent(activity, uid, nickname, avatar, video, action);
		intent.putExtra("orderId", needId);
		start(activity, intent);
	}

	private static Intent newIntent(Context context, String uid, String nickname, String avatar, String video,
			String action) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("nickname", nickname);
		intent.putExtra("avatar", avatar);
		intent.putExtra("video", video);
		intent.putExtra("action", action);
		return intent;
	}

	/**
	 * 只保留一个聊天界面: 已打开的聊天界面(例如在它上面打开的送红酒页面又回到聊天)收到新的 Intent
	 */
	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the application object are set before super.onCreate, and listView,
		// textCenter and nickname are used right after it, so this order must stay.
		setContentView(R.layout.activity_chat);
		huaqian = (HuaQianApplication) getApplication();
		super.onCreate(savedInstanceState);
		// Published so the home screen's broadcast handling can tell which chat is open; onDestroy
		// clears it again.
		activityInstance = this;
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		textCenter.setText(nickname);

		// 优先级低于首页(3): 首页只放过当前聊天对象发来的消息
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(2);
		registerReceiver(msgReceiver, intentFilter);

		// Runs only now that the adapter exists; earlier calls return at the adapter check.
		refresh();
		// 重建界面(如旋转屏幕)时不再重复打开时的动作
		if (savedInstanceState == null) {
			doAction();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both setIntent and inIntent are updated so initParameter reads the new extras, which may
		// name a different user or a new action.
		setIntent(intent);
		inIntent = intent;
		initParameter();
		textCenter.setText(nickname);
		refresh();
		doAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also catches messages that arrived while another screen, such as the wine or location
		// page, covered this one.
		refresh();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer chat screen that registered itself is
		// not unset.
		if (activityInstance == this) {
			activityInstance = null;
		}
		if (msgReceiver != null) {
			// Set to null after unregistering so the receiver is never unregistered twice.
			unregisterReceiver(msgReceiver);
			msgReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initParameter() {
		// The uid is read as it comes, while every other extra becomes "" when absent so later
		// length checks never meet null.
		toChatUsername = inIntent.getStringExtra("uid");
		nickname = notNull(inIntent.getStringExtra("nickname"));
		avatar = notNull(inIntent.getStringExtra("avatar"));
		video = notNull(inIntent.getStringExtra("video"));
		action = notNull(inIntent.getStringExtra("action"));
		orderId = notNull(inIntent.getStringExtra("orderId"));
		orderUid = notNull(inIntent.getStringExtra("orderUid"));
		content = notNull(inIntent.getStringExtra("content"));
		packetId = notNull(inIntent.getStringExtra("packetId"));
		packetSkill = notNull(inIntent.getStringExtra("packetSkill"));
		packetNum = notNull(inIntent.getStringExtra("packetNum"));
	}

	@Override
	protected void findView() {
		super.findView();
		listView = (ListView) findViewById(R.id.chat_list);
		editText = (EditText) findViewById(R.id.chat_edit);
		sendButton = (Button) findViewById(R.id.chat_send);
		locationButton = (Button) findViewById(R.id.chat_location);
		redWineButton = (Button) findViewById(R.id.chat_red_wine);
		skillRedWineButton = (Button) findViewById(R.id.chat_skill_red_wine);
	}

	@Override
	protected void setListener() {
		textLeft.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		redWineButton.setOnClickListener(this);
		skillRedWineButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes messages directly, one row per message.
				openMessage(messages.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textLeft:
			finish();
			break;
		case R.id.chat_send:
			// The text is trimmed only for the emptiness check and sent as typed; for example "
			// hi " goes out with its spaces.
			String text = editText.getText().toString();
			// 空消息不发送
			if (text.trim().length() != 0) {
				sendText(text);
				editText.setText("");
			}
			break;
		case R.id.chat_location:
			Intent intent = new Intent(this, LocationActivity.class);
			intent.putExtra("getloc", true);
			startActivityForResult(intent, REQUEST_LOCATION);
			break;
		case R.id.chat_red_wine:
			startSendRed();
			break;
		case R.id.chat_skill_red_wine:
			// 先取对方的技能, 在回调里打开送红酒页面
			netRequestFactory.getPersonSkill(token(), toChatUsername);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开时带的动作
	 */
	private void doAction() {
		// Runs at most once per Intent; for example "needAction" with empty content sends nothing
		// but still clears action.
		if ("sendPacketOnThis".equals(action)) {
			startSendRed();
		} else if ("sendPacket".equals(action)) {
			sendPacket(packetId, packetNum, packetSkill);
		} else if ("needAction".equals(action) && content.length() != 0) {
			sendText(content);
		}
		// 动作只做一次
		action = "";
	}

	private void startSendRed() {
		// SendRedActivity is expected to return redId and redPacketValue, which onActivityResult
		// turns into a packet message.
		Intent intent = new Intent(this, SendRedActivity.class);
		intent.putExtra("toUid", toChatUsername);
		startActivityForResult(intent, REQUEST_RED_WINE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled page or a result with no data sends nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_LOCATION:
			// The 0 defaults feed the failure check below, so a result with no address at exactly
			// 0,0 is refused as well.
			double latitude = data.getDoubleExtra("latitude", 0);
			double longitude = data.getDoubleExtra("longitude", 0);
			String address = notNull(data.getStringExtra("address"));
			// 定位失败时没有位置可发
			if (address.length() == 0 && latitude == 0 && longitude == 0) {
				XtomToastUtil.showShortToast(this, "没有取得位置");
			} else {
				sendLocation(address, latitude, longitude);
			}
			break;
		case REQUEST_RED_WINE:
			// The skill is "" here, so the text has no praise clause; for example redPacketValue
			// "3" gives "送你3杯红酒".
			sendPacket(notNull(data.getStringExtra("redId")), notNull(data.getStringExtra("redPacketValue")), "");
			break;
		default:
			break;
		}
	}

	private void sendText(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		send(message);
	}

	private void sendLocation(String address, double latitude, double longitude) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		message.addBody(new LocationMessageBody(address, latitude, longitude));
		send(message);
	}

	/**
	 * 红酒消息: 文本消息带 packetId(红酒id)、packetNum(杯数)、packetSkill(技能)
	 */
	private void sendPacket(String id, String num, String skill) {
		// Example: num "2" and skill "唱歌" give "送你2杯红酒，赞你的唱歌"; an empty skill leaves "送你2杯红酒".
		String text = "送你" + num + "杯红酒";
		if (skill.length() != 0) {
			text += "，赞你的" + skill;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		// isPacket and openMessage read these attributes back, so a non-empty packetId is what
		// marks a message as wine.
		message.setAttribute("packetId", id);
		message.setAttribute("packetNum", num);
		message.setAttribute("packetSkill", skill);
		send(message);
	}

	/**
	 * 发给对方; 带上自己的头像和昵称、对方的昵称, 关于需求时带上需求id和发布者uid
	 */
	private void send(EMMessage message) {
		// With no stored user the avatar and own nickname are sent as "".
		CurrentUser user = huaqian.getPersonInfo();
		// The receiver is always the uid this screen was opened for.
		message.setReceipt(toChatUsername);
		message.setAttribute("avatar", user == null ? "" : notNull(user.getAvatar()));
		message.setAttribute("ninkname", nickname);
		message.setAttribute("from_nickname", user == null ? "" : notNull(user.getNickName()));
		if (orderId.length() != 0) {
			message.setAttribute("order_id", orderId);
		}
		if (orderUid.length() != 0) {
			message.setAttribute("order_uid", orderUid);
		}
		message.setAttribute("attribute1", "value");
		// Sending finishes in the callback; the refresh below shows the outgoing message at once,
		// and onSuccess refreshes again when sending is done.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refresh();
			}

			@Override
			public void onError(int code, String error) {
				// Send failures show the SDK's error text as a toast; the message stays in the
				// conversation.
				XtomToastUtil.showShortToast(ChatActivity.this, error);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		refresh();
	}

	/**
	 * 重新读出会话的消息, 并记为已读
	 */
	private void refresh() {
		// Calls before onCreate has built the adapter have nothing to show and return at once.
		if (adapter == null) {
			return;
		}
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// The whole conversation is being shown, so its unread count is reset on every refresh.
		conversation.resetUnreadMsgCount();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message, which is the last one in the list.
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * 点击消息: 位置消息显示地图, 红酒消息显示红酒
	 */
	private void openMessage(EMMessage message) {
		if (message.getType() == EMMessage.Type.LOCATION) {
			LocationMessageBody body = (LocationMessageBody) message.getBody();
			Intent intent = new Intent(this, LocationActivity.class);
			intent.putExtra("latitude", body.getLatitude());
			intent.putExtra("longitude", body.getLongitude());
			startActivity(intent);
		} else if (message.getType() == EMMessage.Type.TXT && isPacket(message)) {
			// Only an all-digit count opens the wine page: "3" does, while "" or "3.5" does
			// nothing.
			String num = message.getStringAttribute("packetNum", "");
			if (num.matches("\\d+")) {
				Intent intent = new Intent(this, RedPacketActivity.class);
				intent.putExtra("num", num);
				startActivity(intent);
			}
		}
	}

	private boolean isPacket(EMMessage message) {
		return message.getStringAttribute("packetId", "").length() != 0;
	}

	private String token() {
		CurrentUser user = huaqian.getPersonInfo();
		// Without a stored user the request is made with an empty token.
		return user == null ? "" : user.getToken();
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 消息显示的文字
	 */
	private CharSequence textOf(EMMessage message) {
		// Picks display text per type: wine messages get a prefix before any other check, the
		// helper account's messages are parsed as HTML, other text goes through SmileUtils, and
		// unknown types use the SDK digest.
		switch (message.getType()) {
		case TXT:
			String text = ((TextMessageBody) message.getBody()).getMessage();
			if (isPacket(message)) {
				return "[红酒] " + text;
			}
			if ("1".equals(message.getFrom())) {
				// 好约小助的消息是html
				return Html.fromHtml(text);
			}
			return SmileUtils.getSmiledText(this, text);
		case LOCATION:
			return getString(R.string.location_prefix) + ((LocationMessageBody) message.getBody()).getAddress();
		default:
			return CommonUtils.getMessageDigest(message, this);
		}
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Only the skill lookup is handled; other task types are ignored.
		switch (netTask.getType()) {
		case NetTaskType.GET_P_SKILL:
			doWhenGetPersonSkillFinish(result);
			break;
		default:
			break;
		}
	}

	/**
	 * 取到对方的技能后打开按技能送红酒的页面; 红酒送出后它回到本界面("sendPacket")
	 */
	@SuppressWarnings("unchecked")
	private void doWhenGetPersonSkillFinish(Object result) {
		// A status other than 1 leaves the list empty, but the wine page still opens.
		MResult<PeopleSkillListEntity1> myResult = (MResult<PeopleSkillListEntity1>) result;
		ArrayList<String> names = new ArrayList<String>();
		if (myResult.getStatus() == 1) {
			for (PeopleSkillListEntity1 skill : myResult.getObjects()) {
				String name = skill.getName();
				// Drops null, empty and repeated names; for example "唱歌", "唱歌", "" becomes the
				// single entry "唱歌".
				if (name != null && name.length() != 0 && !names.contains(name)) {
					names.add(name);
				}
			}
		}
		Intent intent = new Intent(this, SendRedPacketActivity.class);
		intent.putExtra("list", names);
		intent.putExtra("toUid", toChatUsername);
		startActivity(intent);
	}

	/**
	 * 新消息广播接收者: 只处理当前聊天对象发来的消息
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Messages from other users are left alone, so lower-priority receivers still get
			// them; a message from the open chat's user refreshes the list and stops the ordered
			// broadcast here.
			String from = intent.getStringExtra("from");
			if (from == null || !from.equals(toChatUsername)) {
				return;
			}
			refresh();
			abortBroadcast();
		}
	}

	/**
	 * Builds rows straight from the activity's messages list, so notifyDataSetChanged after
	 * refresh is all it needs.
	 */
	private class MessageAdapter extends BaseAdapter {
		private Context inputContext;
		private BitmapUtils bitmapUtils;

		public MessageAdapter(Context inputContext) {
			super();
			this.inputContext = inputContext;
			bitmapUtils = new BitmapUtils(inputContext);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				// Rows are inflated without a parent and reused when the list passes back an old
				// one.
				itemView = View.inflate(inputContext, R.layout.chat_row, null);
			}
			TextView time = (TextView) itemView.findViewById(R.id.chat_time);
			LinearLayout body = (LinearLayout) itemView.findViewById(R.id.chat_row_body);
			ImageView avatarLeft = (ImageView) itemView.findViewById(R.id.chat_avatar_left);
			ImageView avatarRight = (ImageView) itemView.findViewById(R.id.chat_avatar_right);
			TextView contentView = (TextView) itemView.findViewById(R.id.chat_content);

			EMMessage message = messages.get(position);
			// A time header shows on the first row and when the gap to the previous message is
			// over five minutes; for example 10:00:00 then 10:06:00 is 360000 ms and shows it,
			// while 10:05:00 is exactly 300000 ms and hides it.
			if (position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP) {
				time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				time.setVisibility(View.VISIBLE);
			} else {
				time.setVisibility(View.GONE);
			}
			contentView.setText(textOf(message), TextView.BufferType.SPANNABLE);
			// 自己的消息靠右, 对方的靠左
			avatarLeft.setImageDrawable(null);
			avatarRight.setImageDrawable(null);
			if (message.direct == EMMessage.Direct.SEND) {
				body.setGravity(Gravity.RIGHT);
				avatarLeft.setVisibility(View.GONE);
				avatarRight.setVisibility(View.VISIBLE);
				CurrentUser user = huaqian.getPersonInfo();
				// Sent messages show the logged-in user's avatar; received ones use the avatar
				// extra the screen was opened with.
				bitmapUtils.display(avatarRight, user == null ? "" : user.getAvatar());
				contentView.setBackgroundResource(R.color.color_red);
				contentView.setTextColor(Color.WHITE);
			} else {
				body.setGravity(Gravity.LEFT);
				avatarLeft.setVisibility(View.VISIBLE);
				avatarRight.setVisibility(View.GONE);
				bitmapUtils.display(avatarLeft, avatar);
				contentView.setBackgroundResource(R.color.color_gray_3);
				contentView.setTextColor(inputContext.getResources().getColor(R.color.color_black));
			}
			return itemView;
		}
	}
}
