// Stand-in for the Easemob chat SDK (com.easemob.chat.EMChatManager). The chat server can't be
// had, so this is one process-wide in-memory store standing in for it: the accounts (user name
// -> password; an unknown user name is registered with its password at first login), each
// user's conversations, and the messages waiting for a user who is not logged in. A message sent
// is kept in the sender's conversation with the receiver and a copy is delivered into the
// receiver's conversation (unread there). When it reaches the logged-in user, the new-message
// (or, for a command message, the cmd-message) ordered broadcast is sent on the main thread,
// with the extras "from", "msgid", "type" (and "message" for commands), one at a time (the next
// when the last receiver is done). Callbacks run on the main thread.
package com.easemob.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final int ERROR_NOT_LOGGED_IN = -1001;
	private static final int ERROR_INVALID_USER = -1002;
	private static final int ERROR_INVALID_PASSWORD = -1003;
	private static final int ERROR_NO_RECEIVER = -1004;

	private static final EMChatManager instance = new EMChatManager();

	/** "服务器"一方: 账号, 昵称, 每个用户的会话, 等待用户上线的消息 */
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();

	/** 本进程一方 */
	private Context appContext;
	private boolean appInited = false;
	private String currentUser;
	private final List<EMMessage> held = new ArrayList<EMMessage>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

	private EMChatManager() {
	}

	private static Handler mainThread() {
		return new Handler(Looper.getMainLooper());
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * A new application context is a new process: it starts logged out, with no listeners, and
	 * holds broadcasts until setAppInited. Accounts and conversations (the server's) stay.
	 */
	synchronized void init(Context context) {
		if (context == appContext) {
			return;
		}
		goOffline();
		appContext = context;
		appInited = false;
		connectionListeners.clear();
	}

	void appInited() {
		List<EMMessage> toSend;
		synchronized (this) {
			appInited = true;
			toSend = new ArrayList<EMMessage>(held);
			held.clear();
		}
		for (EMMessage m : toSend) {
			postBroadcast(m);
		}
	}

	synchronized String getCurrentUserName() {
		return currentUser;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + packageName();
	}

	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg." + packageName();
	}

	private synchronized String packageName() {
		return appContext == null ? "app" : appContext.getPackageName();
	}

	/**
	 * 登录: 用户名未知时以此密码注册; 密码不对时 onError. 成功后送出离线期间收到的消息.
	 */
	public void login(String username, String password, final EMCallBack callback) {
		final int code;
		final String error;
		synchronized (this) {
			if (username == null || username.length() == 0) {
				code = ERROR_INVALID_USER;
				error = "用户名不能为空";
			} else if (password == null || password.length() == 0
					|| (accounts.containsKey(username) && !accounts.get(username).equals(password))) {
				code = ERROR_INVALID_PASSWORD;
				error = "用户名或密码错误";
			} else {
				code = 0;
				error = null;
				if (!username.equals(currentUser)) {
					goOffline();
				}
				accounts.put(username, password);
				currentUser = username;
				List<EMMessage> waiting = offline.remove(username);
				if (waiting != null) {
					held.addAll(waiting);
				}
			}
		}
		if (code != 0) {
			mainThread().post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(code, error);
					}
				}
			});
			return;
		}
		final List<EMConnectionListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		mainThread().post(new Runnable() {
			@Override
			public void run() {
				for (EMConnectionListener l : listeners) {
					l.onConnected();
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
		if (isAppInited()) {
			appInited();
		}
	}

	private synchronized boolean isAppInited() {
		return appInited;
	}

	/** 退出登录: 没送出的广播留到下次登录 */
	public void logout(final EMCallBack callback) {
		synchronized (this) {
			goOffline();
		}
		mainThread().post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	private void goOffline() {
		if (currentUser != null && !held.isEmpty()) {
			waitingFor(currentUser).addAll(0, held);
		}
		held.clear();
		currentUser = null;
	}

	private List<EMMessage> waitingFor(String username) {
		List<EMMessage> list = offline.get(username);
		if (list == null) {
			list = new ArrayList<EMMessage>();
			offline.put(username, list);
		}
		return list;
	}

	/** 当前用户的昵称; 没有登录时返回 false */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		nicks.put(currentUser, nick);
		return true;
	}

	/**
	 * This stub calls listeners only with onConnected, at login, and never calls onDisconnected,
	 * not even on logout. Easemob's SDK calls onDisconnected when the connection drops or the
	 * account logs in elsewhere.
	 */
	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** 界面回到前台; 这里没有要做的事(没有通知栏消息要清除) */
	public void activityResumed() {
	}

	/** 会话都在内存里, 无须加载 */
	public void loadAllConversations() {
	}

	private Hashtable<String, EMConversation> conversationsOf(String username) {
		Hashtable<String, EMConversation> table = conversations.get(username);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversations.put(username, table);
		}
		return table;
	}

	private EMConversation conversationOf(String owner, String other) {
		Hashtable<String, EMConversation> table = conversationsOf(owner);
		EMConversation conversation = table.get(other);
		if (conversation == null) {
			conversation = new EMConversation(other);
			table.put(other, conversation);
		}
		return conversation;
	}

	/** 当前用户与 username 的会话; 没有时新建一个空会话. 没有登录时是一个不保存的空会话 */
	public synchronized EMConversation getConversation(String username) {
		if (currentUser == null) {
			return new EMConversation(username);
		}
		return conversationOf(currentUser, username);
	}

	/** 当前用户的所有会话(包括空会话), 以对方用户名为键 */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		if (currentUser == null) {
			return new Hashtable<String, EMConversation>();
		}
		return new Hashtable<String, EMConversation>(conversationsOf(currentUser));
	}

	public synchronized boolean deleteConversation(String username) {
		if (currentUser == null) {
			return false;
		}
		return conversationsOf(currentUser).remove(username) != null;
	}

	/** 当前用户会话中的消息, 没有时返回 null */
	public synchronized EMMessage getMessage(String msgId) {
		if (currentUser == null || msgId == null) {
			return null;
		}
		for (EMConversation conversation : conversationsOf(currentUser).values()) {
			EMMessage m = conversation.findMessage(msgId);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		if (currentUser == null) {
			return 0;
		}
		int count = 0;
		for (EMConversation conversation : conversationsOf(currentUser).values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * 发送: 消息记入发送人与收件人的会话, 副本记入收件人与发送人的会话(未读); 命令消息不记入会话,
	 * 只送给收件人. 收件人在线时发出广播, 不在线时等到他登录.
	 */
	public void sendMessage(EMMessage message, final EMCallBack callback) {
		final int code;
		final String error;
		boolean broadcastNow = false;
		synchronized (this) {
			if (currentUser == null) {
				code = ERROR_NOT_LOGGED_IN;
				error = "未登录聊天服务器";
			} else if (message.to == null || message.to.length() == 0) {
				code = ERROR_NO_RECEIVER;
				error = "没有收件人";
			} else {
				code = 0;
				error = null;
				message.from = currentUser;
				message.direct = EMMessage.Direct.SEND;
				message.msgTime = System.currentTimeMillis();
				EMMessage copy = message.copyForReceiver();
				boolean delivered = true;
				if (message.type != EMMessage.Type.CMD) {
					conversationOf(currentUser, message.to).addMessage(message);
					delivered = conversationOf(message.to, currentUser).receive(copy);
				}
				if (delivered) {
					if (!message.to.equals(currentUser)) {
						waitingFor(message.to).add(copy);
					} else if (appInited) {
						broadcastNow = true;
					} else {
						held.add(copy);
					}
				}
				if (broadcastNow) {
					postBroadcast(copy);
				}
			}
		}
		mainThread().post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (code == 0) {
					callback.onSuccess();
				} else {
					callback.onError(code, error);
				}
			}
		});
	}

	/** 等待发出的消息广播(主线程使用); 一条广播送完(最后的 resultReceiver 收到)才发下一条 */
	private final List<EMMessage> broadcasts = new ArrayList<EMMessage>();
	private boolean broadcasting = false;

	/** 在主线程发出新消息或命令消息的有序广播 */
	private void postBroadcast(final EMMessage message) {
		mainThread().post(new Runnable() {
			@Override
			public void run() {
				broadcasts.add(message);
				if (!broadcasting) {
					sendNextBroadcast();
				}
			}
		});
	}

	private void sendNextBroadcast() {
		final Context context;
		synchronized (this) {
			context = appContext;
		}
		while (context != null && !broadcasts.isEmpty()) {
			EMMessage message = broadcasts.remove(0);
			Intent intent;
			if (message.type == EMMessage.Type.CMD) {
				intent = new Intent(getCmdMessageBroadcastAction());
				intent.putExtra("message", message);
			} else if (getMessage(message.msgId) != null) {
				intent = new Intent(getNewMessageBroadcastAction());
			} else {
				continue; // 会话已删除或已换了用户
			}
			intent.putExtra("msgid", message.msgId);
			intent.putExtra("from", message.from);
			intent.putExtra("type", message.type.ordinal());
			broadcasting = true;
			context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent i) {
					broadcasting = false;
					sendNextBroadcast();
				}
			}, mainThread(), 0, null, null);
			return;
		}
	}
}
