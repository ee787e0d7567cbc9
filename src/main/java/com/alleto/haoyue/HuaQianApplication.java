/*
 * Holds process-wide app state. On startup it restores init info, the last position and the saved
 * user from shared preferences through LocallyRestoredUtil, then initialises the chat SDK helper.
 * Other code reads and replaces that state through the getters and setters. Gift lists arrive as
 * untyped objects and are wrapped in GiftsConstant. Logineasemob signs the current personInfo into
 * the chat server, and logout hands off to the static helper.
 */
package com.alleto.haoyue;

import android.app.Application;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.alleto.haoyue.common.GiftsConstant;
import com.alleto.haoyue.easymob.DemoHXSDKHelper;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.GiftType;
import com.alleto.haoyue.entity.Position;
import com.alleto.haoyue.entity.SysInitInfo;

import java.util.ArrayList;

public class HuaQianApplication extends Application {
	// 常用参数
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	// 初始化信息
	private SysInitInfo sysInitInfo;
	// 临时 token
	private String tempToken;
	// 个人信息
	private CurrentUser personInfo = null;
	// 地理位置信息
	private Position position;
	
	// 临时城市位置信息
	private Position tmpCityInfo = null;
	// 是否已经提示升级
	private boolean hasShowUpdate = false;		
	// 是否已经提示更多醉酒人员
	private boolean hasShowRedWine = false;	
	public boolean hasStart = false;

	// 全, 所有礼物集合
	public GiftsConstant msgGiftsConstant = null;
	public GiftsConstant otherGiftsConstant = null;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Each restore builds a new object from stored strings, so these three fields are non-null
		// after onCreate even on first launch.
		sysInitInfo = LocallyRestoredUtil.getSysInitInfoLocally(this);
		position = LocallyRestoredUtil.getPositionLocally(this);
		// The restored user only has token and uId set here, so a nickname or chat password must
		// come from a later setPersonInfo.
		personInfo = LocallyRestoredUtil.getCurrentUserLocally(this);

		//init demo helper
		hxSDKHelper.onInit(this);
	}

	public void setMsgGiftsConstant(Object listGiftType) {
		// The argument must be an ArrayList, or this cast throws ClassCastException; the element
		// type is not checked at this point.
		ArrayList<GiftType> gifsList = (ArrayList<GiftType>) listGiftType;
		msgGiftsConstant = new GiftsConstant(gifsList);
	}

	public GiftsConstant getMsgGiftsConstant() {
		return msgGiftsConstant;
	}

	public void setOtherGiftsConstant(Object listGiftType) {
		// Same contract as setMsgGiftsConstant: an ArrayList is required and its elements are not
		// checked here.
		ArrayList<GiftType> gifsList = (ArrayList<GiftType>) listGiftType;
		otherGiftsConstant = new GiftsConstant(gifsList);
	}

	public GiftsConstant getOtherGiftsConstant() {
		return otherGiftsConstant;
	}

	public SysInitInfo getSysInitInfo() {
		return sysInitInfo;
	}

	public void setSysInitInfo(SysInitInfo sysInitInfo) {
		this.sysInitInfo = sysInitInfo;
	}

	public String getTempToken() {
		return tempToken;
	}

	public void setTempToken(String tempToken) {
		this.tempToken = tempToken;
	}

	public CurrentUser getPersonInfo() {
		return personInfo;
	}

	public void setPersonInfo(CurrentUser personInfo) {
		this.personInfo = personInfo;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		// A null argument is ignored, so the last known position survives and this setter cannot
		// clear it.
		if (position != null) {
			this.position = position;
		}
	}

	public boolean isHasShowUpdate() {
		return hasShowUpdate;
	}

	public void setHasShowUpdate(boolean hasShowUpdate) {
		this.hasShowUpdate = hasShowUpdate;
	}

	public boolean isHasShowRedWine() {
		return hasShowRedWine;
	}

	public void setHasShowRedWine(boolean hasShowRedWine) {
		this.hasShowRedWine = hasShowRedWine;
	}
	
	/***
	 * 登陆到环信SDK
	 */
	public void Logineasemob(){
		// Requires personInfo to be non-null. The login is attempted only when both the uId and
		// the chat password are non-empty; otherwise the method returns without doing anything.
		final String currentUsername=personInfo.getuId();
		final String currentPassword =personInfo.getEasemob_pwd();
		
		if (currentUsername!=null && currentUsername.length() != 0
				&& currentPassword != null && currentPassword.length() != 0) {
			// 调用sdk登陆方法登陆聊天服务器
			EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
				
						// Runs as the SDK callback after a successful login: it pushes the current
						// nickname to the chat server and logs whether that update worked.
						@Override
						public void onSuccess() {
							// 更新当前用户的nickname
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(
											personInfo
													.getNickName());
							Log.w("LoginActivity",
									"update current user nick = "
											+ updatenick);		
							System.out.println("*****登陆成功");
							System.out.println("*****登陆成功");
						}

						@Override
						public void onProgress(int progress, String status) {
							
						}

						// Failure is only logged; there is no retry, and the void method gives the
						// caller no result.
						@Override
						public void onError(int code, String message) {
							 Log.e("LoginActivity", "onError  message="+message);
							 System.out.println("*****登陆失败");
							 System.out.println("*****登陆失败");
						}
					});
		}
	}
	
	/**
	 * 退出环信登陆
	 * @param callback
	 */
	public void logout(final EMCallBack callback) {
		// The callback is passed straight through to the helper.
		hxSDKHelper.logout(callback);
	}

	public Position getTmpCityInfo() {
		return tmpCityInfo;
	}

	public void setTmpCityInfo(Position tmpCityInfo) {
		// Unlike setPosition, null is accepted here and clears the temporary city.
		this.tmpCityInfo = tmpCityInfo;
	}
}
