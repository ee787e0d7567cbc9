// Stand-in for the Easemob chat SDK (com.easemob.chat.EMConversation): the logged-in user's
// messages with one other user, oldest first, and how many received ones are still unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount = 0;

	EMConversation(String username) {
		this.username = username;
	}

	/** 对方的用户名 */
	public String getUserName() {
		return username;
	}

	/** 加入一条消息; 已有同一id的消息时不再加入 */
	public synchronized void addMessage(EMMessage message) {
		for (EMMessage m : messages) {
			if (m.msgId != null && m.msgId.equals(message.msgId)) {
				return;
			}
		}
		messages.add(message);
	}

	/** 收到的消息: 加入并记为未读 */
	synchronized boolean receive(EMMessage message) {
		int before = messages.size();
		addMessage(message);
		if (messages.size() > before) {
			unreadMsgCount++;
			return true;
		}
		return false;
	}

	synchronized EMMessage findMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.msgId != null && m.msgId.equals(msgId)) {
				return m;
			}
		}
		return null;
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public synchronized void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}
}
