/*
 * Groups item-click actions that start other screens from one Activity: a single large image by
 * URL, a picture gallery for a trend, and the login screen when the customer-service entry is used
 * without a login. The Activity given to the constructor is the launch context for each of these.
 */
package com.alleto.haoyue.listener;

import android.app.Activity;
import android.util.Log;

import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.activity.BigPictureDisplay;
import com.alleto.haoyue.activity.FrontLoginActivity;
import com.alleto.haoyue.activity.ShowLargePicActivity;
import com.alleto.haoyue.entity.HuaQianPicture;

import java.util.ArrayList;

public class ItemActionListener{

	/**
	 * Launch context for every screen this class starts; it is kept for the object's whole
	 * lifetime.
	 */
	private Activity activity;
	
	public ItemActionListener(Activity activity){
		this.activity = activity;
	}
	/**
	 * 显示评论dialog
	 */
	public void showChatDialog(String trendId, String planUserId, String planUserNickName){
		
	}
	public void showLargeImage(String url){
		ShowLargePicActivity.actionStart(activity, url);
	}
	/**
	 * 点击跳转本地的服务列表
	 */
	public void showPagePlaceServiceList(String placeId){
	}
	/**
	 * 跳转到发布这条动态的用户个人信息页面
	 * @param userId
	 */
	public void showPersonInfoBrowser(String userId){
	}
	/**
	 * 显示已经提供的订单列表
	 */
	public void showServedIndentList(){
		
	}
	
	/**
	 * 
	 * 显示已购买的订单列表
	 */
	public void showBuyIndentList(){
		
	}
	
	public void showServiceDetail(String serviceId){
		
	}
	/**
	 * 进入动态详情页面
	 */
	public void showTrendDetail(String trendId){
		
	}
	
	public void showBigPicDisPlay(
			ArrayList<HuaQianPicture> contentPictures, int trendId) {

		
		BigPictureDisplay.actionStart(activity, contentPictures, trendId);
		
	}
	//进入客服中心
	public void showCustomService(){
		Log.d("customtag","need to customactivity");
		// Only users without a login are sent to the login screen; a logged-in user gets just the
		// debug log line.
		if(!EFrameCommonUtil.hasLogin(activity)){
			FrontLoginActivity.actionStart(activity);
		}
	}
}
