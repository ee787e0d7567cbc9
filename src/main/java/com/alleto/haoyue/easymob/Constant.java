/*
 * Shared string keys for the chat code: an account-removed flag, message attributes marking voice
 * or video calls, and list-item usernames.
 */
package com.alleto.haoyue.easymob;

public class Constant {
	public static final String ACCOUNT_REMOVED = "account_removed"; 
	public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	// 好友请求
	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
	// 群聊
	public final static String GROUP_USERNAME = "item_groups";
	
}
