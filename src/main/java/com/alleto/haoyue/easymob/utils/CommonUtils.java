/*
 * Static helpers for the chat screens: network and SD card checks, a one-line text summary of a
 * chat message, and the class name of the foreground activity. getMessageDigest switches on the
 * message type and maps most types to a fixed string resource. For text messages it either
 * prefixes a voice-call label or replaces the text with a gift line built from the application's
 * gift table. Resource lookups all go through the package-private getString helper.
 */
package com.alleto.haoyue.easymob.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.R;
import com.alleto.haoyue.easymob.Constant;

import java.util.List;

public class CommonUtils {
	/**
	 * Returns false for a null context or when there is no active network; otherwise returns the
	 * active network's isAvailable result.
	 */
	public static boolean isNetWorkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED, so a read-only mount gives
	 * false.
	 */
	public static boolean isExitsSdcard() {
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
	}
	
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// Received location messages show a fixed literal, and sent ones use the
			// location_prefix resource.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = "[我的位置]";
			} else {
				digest = getString(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getString(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString(context, R.string.voice);
			break;
        case VIDEO: // 视频消息
            digest = getString(context, R.string.video);
            break;
		case TXT: // 文本消息
			if (!message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL,
					false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();

				// A text message with a giftId attribute is shown as a gift line named through the
				// application's msgGiftsConstant table, replacing the text. When reading giftId
				// throws EaseMobException, the catch leaves digest as the plain message text.
				try {
					String giftId = message.getStringAttribute("giftId");

					HuaQianApplication huaqian = (HuaQianApplication) context.getApplicationContext();

					digest = "送你一束 " + huaqian.msgGiftsConstant.getName(giftId);

				} catch (EaseMobException e) {
					e.printStackTrace();
				}

				
			} else {
				// Voice-call records keep their text, prefixed with the voice_call resource
				// string.
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getString(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getString(context, R.string.file);
			break;
		// Any type not listed above prints an error and gives an empty digest.
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * 获取栈顶的activity名
	 */
	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one running task, so the list holds at most the top task. Its topActivity class
		// name is returned, or an empty string when the list is null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

		if (runningTaskInfos != null)
			return (runningTaskInfos.get(0).topActivity).getClassName();
		else
			return "";
	}
}
