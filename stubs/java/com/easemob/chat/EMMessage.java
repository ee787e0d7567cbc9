// Stand-in for the Easemob chat SDK (com.easemob.chat.EMMessage): one chat message with its
// type, direction, sender and receiver (user names), time, attributes and body. Kept in memory
// by EMChatManager; Parcelable so it can travel in the command-message broadcast.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private static final AtomicLong SEQ = new AtomicLong();

	public Direct direct;
	Type type;
	ChatType chatType = ChatType.Chat;
	String msgId;
	String from;
	String to;
	long msgTime;
	final Map<String, Object> attributes = new HashMap<String, Object>();
	final List<MessageBody> bodies = new ArrayList<MessageBody>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	/**
	 * 创建一条要发送的消息: 发送人是当前登录的用户, 时间是现在.
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.msgId = System.currentTimeMillis() + "-" + SEQ.incrementAndGet();
		message.from = EMChatManager.getInstance().getCurrentUserName();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	/** 收件人一方的副本: 同一个消息id, 方向为接收 */
	EMMessage copyForReceiver() {
		EMMessage copy = new EMMessage(type, Direct.RECEIVE);
		copy.chatType = chatType;
		copy.msgId = msgId;
		copy.from = from;
		copy.to = to;
		copy.msgTime = msgTime;
		copy.attributes.putAll(attributes);
		copy.bodies.addAll(bodies);
		return copy;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}


	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** 设置收件人的用户名 */
	public void setReceipt(String username) {
		to = username;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void addBody(MessageBody body) {
		bodies.add(body);
	}

	public MessageBody getBody() {
		return bodies.isEmpty() ? null : bodies.get(0);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	/** 没有这个属性或不是字符串时抛出 EaseMobException */
	public String getStringAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (!(value instanceof String)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return (String) value;
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = attributes.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	/** 整数属性; 以字符串保存的整数也可读出. 没有时抛出 EaseMobException */
	public int getIntAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				// 下面抛出
			}
		}
		throw new EaseMobException("attribute " + key + " not found");
	}

	public int getIntAttribute(String key, int defaultValue) {
		try {
			return getIntAttribute(key);
		} catch (EaseMobException e) {
			return defaultValue;
		}
	}

	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			return Boolean.parseBoolean((String) value);
		}
		return defaultValue;
	}

	@Override
	public String toString() {
		return "msg{id:" + msgId + ", type:" + type + ", from:" + from + ", to:" + to
				+ ", time:" + msgTime + ", body:" + getBody() + ", attributes:" + attributes + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type.name());
		dest.writeString(direct.name());
		dest.writeString(chatType.name());
		dest.writeString(msgId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeLong(msgTime);
		dest.writeMap(attributes);
		dest.writeInt(bodies.size());
		for (MessageBody body : bodies) {
			if (body instanceof TextMessageBody) {
				dest.writeInt(1);
				dest.writeString(((TextMessageBody) body).getMessage());
			} else if (body instanceof CmdMessageBody) {
				dest.writeInt(2);
				dest.writeString(((CmdMessageBody) body).action);
			} else if (body instanceof LocationMessageBody) {
				LocationMessageBody location = (LocationMessageBody) body;
				dest.writeInt(4);
				dest.writeString(location.getAddress());
				dest.writeDouble(location.getLatitude());
				dest.writeDouble(location.getLongitude());
			} else {
				dest.writeInt(3);
				dest.writeString(((ImageMessageBody) body).getLocalUrl());
			}
		}
	}

	public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {

		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage m = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
			m.chatType = ChatType.valueOf(in.readString());
			m.msgId = in.readString();
			m.from = in.readString();
			m.to = in.readString();
			m.msgTime = in.readLong();
			in.readMap(m.attributes, EMMessage.class.getClassLoader());
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				int kind = in.readInt();
				String value = in.readString();
				if (kind == 4) {
					double latitude = in.readDouble();
					m.bodies.add(new LocationMessageBody(value, latitude, in.readDouble()));
					continue;
				}
				m.bodies.add(kind == 1 ? new TextMessageBody(value)
						: kind == 2 ? new CmdMessageBody(value) : new ImageMessageBody(value));
			}
			return m;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
