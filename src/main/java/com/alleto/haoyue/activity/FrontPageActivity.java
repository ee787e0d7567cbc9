/*
 * Hosts the app's main tabbed screen: four bottom tabs swap fragments into one container, and a
 * toggled overlay offers publish actions that need a login. On creation it requests the gift-type
 * constants, starts location, and registers receivers for location, push-ID, chat and command
 * broadcasts plus a chat connection listener; onDestroy releases all of them. Chat and command
 * broadcasts set the hasUnRead flags, and setRedIconTotal turns those flags into badge visibility
 * on the tabs and inside the message and mine fragments. One confirm dialog is reused for exit,
 * the daily coin notice and forced logout, and its type value decides what
 * dealWithDialogConfirmClick does. Network replies come back through callBackForSuccess, keyed by
 * the task type constants.
 */
package com.alleto.haoyue.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.alleto.eframe.EFrameActivity;
import com.alleto.eframe.EFrameActivityManager;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.eframe.EFrameUpdateManager;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.LocationUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.AllSkillsActivity;
import com.alleto.haoyue.activity4.PublishServerActivity;
import com.alleto.haoyue.activity4.PublishTrendsActivity;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.GiftType;
import com.alleto.haoyue.fragment.MineFragment;
import com.alleto.haoyue.fragment.PublishFragment;
import com.alleto.haoyue.fragment4.AllMsgFragment;
import com.alleto.haoyue.fragment4.FindFragment;
import com.alleto.haoyue.fragment4.HomePage4Fragment;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class FrontPageActivity extends EFrameActivity implements View.OnClickListener{

	
	private static final int notifiId = 11;
	
	private ImageView homePage_iv, find_iv, message_iv, person_iv,
	person_trendMark;

	private TextView homePage_tv, find_tv, message_tv, persson_tv;

	private RelativeLayout homeLayout,
	findLayout, messageLayout, personLayout;
	
	private LinearLayout publishLayout, rewardLayout, serviceLayout, trendsLayout;
	
	/**首页底部消息提示圆点*/
	private ImageView find_trendMark, message_trendMark;
	
	private RelativeLayout chooseLayout;
	
	
	private EFrameUpdateManager updateManager;
	
	/**
	 * User token copied from the application's person info in initParameter. It is kept across
	 * recreation through onSaveInstanceState and used for the push-ID upload and for logout.
	 */
	private String token = "";
	/**
	 * Latest Android version string from the system init info, compared with the installed version
	 * in checkUpdateSelf. It stays empty until init info is available.
	 */
	private String newVersion = "";
	private HuaQianApplication huaqian;
	
	private HomePage4Fragment homePage4Fragment;
	
	/**百度推送广播*/
	private IntentFilter baiduPushIntentFilter;
    private BroadcastReceiver baiduPushReceiver;
    
    /**位置变更广播*/
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    
	/**
	 * Type tags stored in confirmWindow, so dealWithDialogConfirmClick knows which prompt the user
	 * confirmed.
	 */
	private static final int CONFIRM_EXIT = 0;//退出
	private static final int CONFIRM_RED_WINE = 1;//注册红包
	private static final int LOG_OUT = 2;//注销登录
	
	/**注销成功*/
	private static final int LOGOUT_FINISH = 1084;
	
	/**获取消息赠送业务类型*/
	private static final int GET_MSG_GIFT_TYPE = 1134;
	
	/**获取其他赠送业务类型*/
	private static final int GET_OTHER_GIFT_TYPE = 1135;
	
	//4个碎片
	private MineFragment mineFragment = null;
	private PublishFragment publishFragment = null;
	public AllMsgFragment allMsgFragment = null;
	public FindFragment findFragment = null;

	private boolean trendUnRead = false;
	private boolean friendUnRead = false;
	private boolean mineUnRead = false;
	/**
	 * Badge flags read by setRedIconTotal: chat messages feed the message tab and the chat mark,
	 * notices feed the notice mark, and data messages feed the mine-tab marks.
	 */
	public boolean hasUnReadChatMsg = false;
	public boolean hasUnReadNoticeMsg = false;
	public boolean hasUnReadDataMsg = false;
	
	/**
	 * Launches this screen with FLAG_ACTIVITY_BROUGHT_TO_FRONT and no extras, so the notification
	 * and fragment-selection extras stay unset.
	 */
	public static void actionStart(Context activity) {
		Intent intent = new Intent(activity, FrontPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		activity.startActivity(intent); 
	}

	protected NotificationManager notificationManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_front_page);
		super.onCreate(savedInstanceState);
		
		// The publish overlay always starts hidden; onResume and every tab switch hide it again.
		chooseLayout.setVisibility(View.GONE);
		
		updateManager = new EFrameUpdateManager(this);
		
		// Both gift-type lists are fetched asynchronously, and their replies are stored on the
		// application by the doWhenGet...Finish handlers.
		initGiftsConstant();
		
		initBaiduPushReceiver();
		
		initBroadcastReceiver();
		// The location receiver is only built by initBroadcastReceiver and is registered here,
		// whereas the push receiver registers itself.
		registerReceiver(broadcastReceiver, intentFilter);
		
		refreshLocation();
		
		// This progress dialog stays up until the location receiver gets a location broadcast and
		// cancels it.
		EFrameProcessDialog.show(this, null);
		
		// showingFragment is still empty here, so on first launch the home tab is always selected
		// and its fragment added.
		dealWithHomeClick();//进来默认显示该页面

		msgReceiver = new NewMessageBroadcastReceiver();//注册聊天消息广播接受者
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// The chat broadcast is delivered in priority order. This lets the receiver abort it
		// before lower-priority receivers see it whenever it handles the message itself.
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
		
		IntentFilter cmdIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
	    registerReceiver(cmdMessageReceiver, cmdIntentFilter);
	    
		//注册环信连接监听
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		
		//设置app状态变为初始化完成
		EMChat.getInstance().setAppInited();
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Handles notification extras carried by the launching intent; onNewIntent calls this
		// again for later intents.
		turnToServiceDetail();
	}

	/**
	 * 初始化所有服务类型相关常量
	 */
	private void initGiftsConstant() {
		// Two requests are fired back to back with no ordering between their replies;
		// callBackForSuccess tells each reply apart by its task type.
		netRequestFactory.getGiftType("1");
		netRequestFactory.getGiftType("0");
		
	}
	
	private void turnToServiceDetail() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			Log.d("ttag", extras.getInt("notifytype") + extras.getString("serviceId") + "获得启动intent");
			// notifytype falls back to 0 when absent, which takes the default branch; only type 4
			// is acted on.
			int notifyType = this.getIntent().getIntExtra("notifytype", 0);
			switch (notifyType) {
			case 4:// 讨论

				//清理bundle
				getIntent().putExtras(new Bundle());
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the token across recreation; onRestoreInstanceState reads it back, though onResume
		// also reloads it from the application.
		outState.putString("token", token);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		token = savedInstanceState.getString("token");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, so the coin notice or the update prompt can appear whenever
		// the window regains focus. Application flags limit how often each one shows.
		checkGetReadWine();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		chooseLayout.setVisibility(View.GONE);
		// Reloads token, newVersion and toShowFragment before they are used below and by later
		// focus-change checks.
		initParameter();

		int chatcount = getUnreadMsgCountTotal();
		// The chat flag is recomputed from the chat manager's total unread count on every resume,
		// so messages read elsewhere clear the badge on return.
		if (chatcount != 0) {
			hasUnReadChatMsg = true;
		} else {
			hasUnReadChatMsg = false;
		}
		setRedIconTotal();
		//转到登录页面
		if (publishFragment != null && publishFragment.isAdded()) {
			// Runs only when the publish fragment is attached; the result of the login check is
			// not used here.
			EFrameCommonUtil.hasLogin(FrontPageActivity.this);
		}

		// A push-notification tap (bdNotifyClick equal to "true") or a showFragment extra of "msg"
		// opens the message tab with start value 2. The check runs on every resume while the
		// intent keeps these extras, but dealWithMessageClick does nothing once that tab is
		// already showing.
		if (getIntent()!=null&&getIntent().getStringExtra("bdNotifyClick")!=null&&getIntent().getStringExtra("bdNotifyClick").equals("true")) {
			dealWithMessageClick(2);
		} else {
			if (toShowFragment != null && toShowFragment.equals("msg")) {
				dealWithMessageClick(2);
			}
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls in onResume and turnToServiceDetail
		// see the new extras.
		setIntent(intent);
		Log.d("ttagsnew", "onNewIntent");
		turnToServiceDetail();
	}
	
	/**
	 * 检查抢红包
	 */
	private void checkGetReadWine(){
		// With no logged-in user, or a user not on first login, this goes straight to the update
		// check. Otherwise the coin notice comes first, and confirming it calls checkUpdate.
		if(huaqian.getPersonInfo()!=null){
			String isFirstLogin = huaqian.getPersonInfo().getIsFirstLogin();
			//是否是首次登陆
			if("1".equals(isFirstLogin)){
				//是否已经领取红包
				if(huaqian.isHasShowRedWine()){
					checkUpdate();
				}else{
					confirmWindow.setHintText("每日登录，赠送金币1枚");
					confirmWindow.hideLeftBtn();
					// CONFIRM_RED_WINE makes the confirm handler set hasShowRedWine and then run
					// checkUpdate. The notice therefore shows at most once until logout resets the
					// flag.
					confirmWindow.setType(CONFIRM_RED_WINE);
					confirmWindow.setRightBtnText("确定");
					confirmWindow.show();
				}
			}else{
				checkUpdate();
			}
		}else{
			checkUpdate();
		}
	}
	
	/**
	 * 检查更新
	 */
	private void checkUpdate(){
		checkUpdateSelf();
	}

	public void checkUpdate360(){
	}
	
	/**
	 * 自己检查更新
	 */
	public void checkUpdateSelf(){
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			// Both versions are reduced to digits only; for example, "1.2.3" becomes 123.
			int version = version2Int(info.versionName);
			int versionNew = version2Int(newVersion);
			if(versionNew>999){
				if(version<=999){
					version = version*10;
				}
			}else{
				if(version>999){
					versionNew = versionNew*10;
				}
			}
			// The update is offered only once per hasShowUpdate flag, which is checked before the
			// dialog and set right after it.
			if(versionNew>version && !huaqian.isHasShowUpdate()){
				updateManager.showUpdateOrNot();
				huaqian.setHasShowUpdate(true);//只提醒一次
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// If newVersion was never loaded it is still empty, so parseInt throws
			// NumberFormatException, this catch swallows it, and no prompt is shown.
			e.printStackTrace();
		}
	}
	
	/**
	 * 版本号转化成正数
	 * @param version
	 * @return
	 */
	public int version2Int(String version){
		// Drops every dot and parses the rest, so "2.0.1" yields 201. Other non-digit characters,
		// or no digits at all, throw NumberFormatException to the caller.
		String str = version.replace(".", "");
		return Integer.parseInt(str);
	}
	
	/**
	 * 初始化百度推送广播接收器
	 */
	private void  initBaiduPushReceiver(){
		baiduPushIntentFilter = new IntentFilter();
		baiduPushIntentFilter.addAction("com.alleto.haoyue.baidupush.sendid"); 
		baiduPushIntentFilter.addAction("com.alleto.haoyue.baidupush.sendmessage");  
		// Both actions go to one receiver, which checks each action separately, so an intent
		// matches at most one branch.
		baiduPushReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.alleto.haoyue.baidupush.sendid")) {
					doWhenGetBaiduPushId(intent);
				}
				if (intent.getAction().equals(
						"com.alleto.haoyue.baidupush.sendmessage")) {
					doWhenGetBaiduPushMessage(intent);
				}

			}
		};
		registerReceiver(baiduPushReceiver, baiduPushIntentFilter);
	}
	
	/**
	 * 收到百度推送消息后
	 * @param intent
	 */
	private void doWhenGetBaiduPushMessage(Intent intent) {
	}

	/**
	 * 收到百度pushID后
	 * @param intent
	 */
	private void doWhenGetBaiduPushId(Intent intent) {
		// Uploads the push userId and channelId only when a user token is known; an ID that
		// arrives before login is not sent from here.
		if (!token.equals("")) {
			netRequestFactory.saveBaiduPushId(token,
					intent.getStringExtra("userId"),
					intent.getStringExtra("channelId"));
		}

	}
	
	@Override
	protected void onDestroy() {
		// Releases each receiver registered in onCreate and the connection listener; all are
		// non-null after a normal onCreate.
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);
		if (baiduPushReceiver != null)
			unregisterReceiver(baiduPushReceiver);
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
		if (cmdMessageReceiver != null) {
			unregisterReceiver(cmdMessageReceiver);
		}
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		
		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The back key never pops the fragment back stack or finishes the screen directly; it
		// always asks whether to exit the whole app.
		confirmExit();
	}
	
	private void confirmExit() {
		confirmWindow.setType(CONFIRM_EXIT);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.setHintText("确定退出应用？");
		confirmWindow.show();
	}
	
	private void refreshLocation() {
        // 定位用户坐标
        LocationUtil utilLocation = LocationUtil.getInstance(getApplication());
	 	if (!utilLocation.isLocating()) {
	 		// Starts location with the argument 10000 only if it is not already locating, so
	 		// repeated calls do not restart it.
	 		utilLocation.enable(10000);
	 	}
        
	}
	
	/**
	 * 初始化传递位置广播接收器
	 */
	private void initBroadcastReceiver(){
		// 创建广播接收器
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.alleto.haoyue.location");
        broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Any location broadcast just closes the startup progress dialog; the location
				// data itself is not read here.
				if (intent.getAction().equals("com.alleto.haoyue.location")) {
					EFrameProcessDialog.cancel();
				}
			}
        };
	}
	
	@Override
	protected void initParameter() {
		// Everything here is re-read from the application and the intent on each resume, so values
		// set by login or by new intents take effect.
		huaqian = (HuaQianApplication) getApplication();
		if (huaqian.getPersonInfo() != null) {
			// token keeps its previous value when no one is logged in, since it is only assigned
			// when person info exists.
			token = huaqian.getPersonInfo().getToken();
		}
		if (huaqian.getSysInitInfo() != null) {
			newVersion = huaqian.getSysInitInfo().getAndroidVersion();
		}
		// Null when the intent lacks the extra; onResume checks for that.
		toShowFragment = getIntent().getStringExtra("showFragment");
	}
	
	@Override
	protected void findView() {
		homePage_iv = (ImageView) findViewById(R.id.homePage_iv);
		find_iv = (ImageView) findViewById(R.id.find_iv);
		message_iv = (ImageView) findViewById(R.id.message_iv);
		person_iv = (ImageView) findViewById(R.id.person_iv);

		homePage_tv = (TextView) findViewById(R.id.homePage_tv);
		find_tv = (TextView) findViewById(R.id.find_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		persson_tv = (TextView) findViewById(R.id.persson_tv);

		find_trendMark = (ImageView) findViewById(R.id.find_trendMark);
		message_trendMark = (ImageView) findViewById(R.id.message_trendMark);
		person_trendMark = (ImageView) findViewById(R.id.person_trendMark);
		
		
		homeLayout = (RelativeLayout) findViewById(R.id.homeLayout);
		findLayout = (RelativeLayout) findViewById(R.id.findLayout);
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		personLayout = (RelativeLayout) findViewById(R.id.personLayout);
		
		publishLayout = (LinearLayout) findViewById(R.id.publishLayout);
		rewardLayout = (LinearLayout) findViewById(R.id.rewardLayout);
		serviceLayout = (LinearLayout) findViewById(R.id.serviceLayout);
		trendsLayout = (LinearLayout) findViewById(R.id.trendsLayout);
		
		chooseLayout = (RelativeLayout) findViewById(R.id.chooseLayout);
	}
	
	
	/**
	 * 设置首页标签是否被选中
	 * @param state 0为未选中，1为选中
	 */
	public void setBootHomeShow(int state){
		// Any state other than 1 draws the tab as unselected; the three setters below follow the
		// same rule.
		if(state == 1){
			homePage_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_red));
			homePage_tv.setTextColor(Color.parseColor("#ff7e00"));
		}else{
			homePage_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_gray));
			homePage_tv.setTextColor(Color.parseColor("#8e8e8e"));
		}
	}
	/**
	 * 设置发现标签是否被选中
	 * @param state 0为未选中，1为选中
	 */
	public void setBootFindShow(int state){
		if(state == 1){
			find_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_red));
			find_tv.setTextColor(Color.parseColor("#ff7e00"));
		}else{
			find_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_gray));
			find_tv.setTextColor(Color.parseColor("#8e8e8e"));
		}
	}
	/**
	 * 设置消息标签是否被选中
	 * @param state 0为未选中，1为选中
	 */
	public void setBootMessageShow(int state){
		if(state == 1){
			message_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_red));
			message_tv.setTextColor(Color.parseColor("#ff7e00"));
		}else{
			message_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_gray));
			message_tv.setTextColor(Color.parseColor("#8e8e8e"));
		}
	}
	/**
	 * 设置个人信息标签是否被选中
	 * @param state 0为未选中，1为选中
	 */
	public void setPersonHomeShow(int state){
		if(state == 1){
			person_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_red));
			persson_tv.setTextColor(Color.parseColor("#ff7e00"));
		}else{
			person_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_gray));
			persson_tv.setTextColor(Color.parseColor("#8e8e8e"));
		}
	}
	@Override
	protected void setListener() {
		homeLayout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		personLayout.setOnClickListener(this);
		publishLayout.setOnClickListener(this);
		rewardLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		trendsLayout.setOnClickListener(this);
		// chooseLayout is the overlay itself, so tapping it toggles it, which from its visible
		// state hides it.
		chooseLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.serviceLayout://发布服务
			dealWithServiceLayoutClick();
			break;	

		case R.id.homeLayout:
			dealWithHomeClick();
			break;
		case R.id.findLayout:
			dealWithFindClick();
			break;
		case R.id.messageLayout:
			// A tab tap opens the message fragment with start 1, while the notification path in
			// onResume uses 2. The value only matters the first time the fragment is created.
			dealWithMessageClick(1);
			break;
		case R.id.personLayout:
			dealWithPersonClick();
			break;
			
		case R.id.publishLayout:
			dealWithPublishServiceClick();
			break;
		case R.id.chooseLayout:
			dealWithChooseLayoutClick();
			break;
		case R.id.rewardLayout://赏金技能
			dealWithRewardLayoutClick();
			break;
		case R.id.trendsLayout://发动态
			dealWithTrendsLayoutClick();
			break;
		}
		// The framework's own click handling runs after the tab and overlay branches.
		super.onClick(view);
	}
	
	/**
	 * 发动态
	 */
	private void dealWithTrendsLayoutClick(){
		// The three publish actions share one rule: without a login they open the login screen
		// instead of the target.
		if(!EFrameCommonUtil.hasLogin(this)){
			LoginActivity.actionStart(this);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, PublishTrendsActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 处理发布服务
	 */
	private void dealWithServiceLayoutClick(){
		if(!EFrameCommonUtil.hasLogin(this)){
			LoginActivity.actionStart(this);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, PublishServerActivity.class);
			startActivity(intent);
		}
		
	}
	/**
	 * 处理赏金技能
	 */
	private void dealWithRewardLayoutClick(){
		if(!EFrameCommonUtil.hasLogin(this)){
			LoginActivity.actionStart(this);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, AllSkillsActivity.class);
			intent.putExtra("registe", "2");
			startActivity(intent);
		}
		
	}

	/**
	 * 处理chooseLayout
	 */
	private void dealWithChooseLayoutClick(){
		if(chooseLayout.getVisibility()==View.VISIBLE){
			chooseLayout.setVisibility(View.GONE);
		}else{
			chooseLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void dealWithDialogConfirmClick() {
		switch (confirmWindow.getType()) {
		case CONFIRM_EXIT:
			// Exit cancels every notification, logs out of chat without waiting for its callback,
			// then finishes all tracked activities.
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
			mNotificationManager.cancelAll();
			logoutEM();
			EFrameActivityManager.getInstance().exit();
			confirmWindow.dismiss();
			break;
		case CONFIRM_RED_WINE:
			// Recording the notice before checkUpdate keeps checkGetReadWine from showing it again
			// on the next focus change.
			huaqian.setHasShowRedWine(true);
			checkUpdate();
			confirmWindow.dismiss();
			break;
		case LOG_OUT:
			// A forced logout after another-device sign-in closes the dialog and then clears the
			// user.
			confirmWindow.dismiss();
			
			dealWithLogoutClick();
			break;
		}
		super.dealWithDialogConfirmClick();
	}
	
	/**
	 * 处理注销
	 */
	private void dealWithLogoutClick() {
		// Local user data and the application's person info are cleared before the server call, so
		// the user counts as logged out even if the request fails. token still holds the old
		// value, and that value is what gets sent.
		LocallyRestoredUtil.clearCurrentUserLocally(this);
		//重置personInfo
		((HuaQianApplication) getApplication()).setPersonInfo(null);
		((HuaQianApplication) getApplication()).setHasShowRedWine(false);
		// Cancelled in doWhenLogoutFinish when the logout reply arrives.
		EFrameProcessDialog.show(this, null);
		netRequestFactory.logout(token);
		logoutEM();//清除环信账号信息
	}
	
	/**
	 * 清除环信账号信息
	 */
	private void logoutEM(){
		final HuaQianApplication application = (HuaQianApplication)this.getApplication();
		// All callback methods are empty, so the result of the chat logout is ignored.
		application.logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				
			}
		});
	}

	/**
	 * 处理发布界面
	 */
	private void dealWithPublishServiceClick() {
		// The publish tab only toggles the overlay; publishing itself starts from rewardLayout,
		// serviceLayout or trendsLayout.
		if(chooseLayout.getVisibility()==View.VISIBLE){
			chooseLayout.setVisibility(View.GONE);
		}else{
			chooseLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 处理个人档案界面
	 */
	private void dealWithPersonClick() {
		
		chooseLayout.setVisibility(View.GONE);
		
		// A tab switch is skipped when that tab is already showing, which avoids stacking
		// duplicate transactions. Each fragment is created once and reused.
		if (!showingFragment.equals("mineFragment")) {
			setBootHomeShow(0);
			setBootFindShow(0);
			setBootMessageShow(0);
			setPersonHomeShow(1);	
			
			if (mineFragment == null) {
				mineFragment = new MineFragment();
			}
			showFragment(mineFragment);
			showingFragment = "mineFragment";
		}
		
	}

	/**
	 * 处理消息界面，类型1为聊天消息，类型2为系统通知
	 * @param start
	 */
	private void dealWithMessageClick(int start) {
		
		chooseLayout.setVisibility(View.GONE);
		
		if (!showingFragment.equals("allMsgFragment")) {
			setBootHomeShow(0);
			setBootFindShow(0);
			setBootMessageShow(1);	
			setPersonHomeShow(0);
			
			if (allMsgFragment == null) {
				// start is only passed to the constructor, so later calls with another value do
				// not change an existing fragment.
				allMsgFragment = new AllMsgFragment(start);
			}
			showFragment(allMsgFragment);
			showingFragment = "allMsgFragment";
		}
		
	}

	/**
	 * 处理发现界面
	 */
	public void dealWithFindClick() {
		
		chooseLayout.setVisibility(View.GONE);
		
		if (!showingFragment.equals("findFragment")) {
			setBootHomeShow(0);
			setBootFindShow(1);
			setBootMessageShow(0);	
			setPersonHomeShow(0);	
			
			if (findFragment == null) {
				findFragment = new FindFragment();
			}
			showFragment(findFragment);
			showingFragment = "findFragment";
		}
		
	}

	/**
	 * 处理home点击
	 */
	private void dealWithHomeClick() {
		
		chooseLayout.setVisibility(View.GONE);
		
		if(!showingFragment.equals("homePage4Fragment")){
			setBootHomeShow(1);
			setBootFindShow(0);
			setBootMessageShow(0);	
			setPersonHomeShow(0);	
			
			if (homePage4Fragment == null) {
				homePage4Fragment = new HomePage4Fragment();
			}
			showFragment(homePage4Fragment);
			showingFragment = "homePage4Fragment";
		}
		
	}

	
	/**
	 * 显示碎片
	 * @param frag
	 */
	private void showFragment(Fragment frag){
		// replace swaps the container's fragment for the target. Back-stack entries build up with
		// each switch but are never popped by the back key, which opens the exit dialog instead.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.frameLayout, frag);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		// Results are routed by the net task type constants; other types are ignored.
		switch (netTask.getType()) {
		case LOGOUT_FINISH:
			doWhenLogoutFinish(result);
			break;
		case GET_MSG_GIFT_TYPE:
			doWhenGetMsgGiftTypeFinish(result);
			break;
		case GET_OTHER_GIFT_TYPE:
			doWhenGetOtherGiftTypeFinish(result);
			break;
		}
	}

	/**
	 * 注销成功
	 * @param result
	 */
	private void doWhenLogoutFinish(Object result) {
		EFrameProcessDialog.cancel();
		BaseResult baseResult = (BaseResult) result;
		// Only a status of 1 returns to the login screen; dealWithLogoutClick has already cleared
		// the local user in either case.
		if (baseResult.getStatus() == 1) {
			LocallyRestoredUtil
					.clearCurrentUserLocally(FrontPageActivity.this);
			LoginActivity.actionStart(this);
		}
	}

	/**
	 * 获取消息赠送业务类型完成
	 * @param result
	 */
	private void doWhenGetMsgGiftTypeFinish(Object result){
		@SuppressWarnings("unchecked")
		MResult<GiftType> myResult = (MResult<GiftType>)result;
		// A non-success or empty reply leaves the previously stored list untouched.
		if(myResult.getStatus()!=1 || myResult.getObjects().isEmpty()){
			
		}else{
			// Copies the reply objects into a fresh ArrayList before storing it on the
			// application.
			ArrayList<GiftType> gifsList = new ArrayList<GiftType>();
			for(int i=0; i<myResult.getObjects().size();i++){
				gifsList.add(myResult.getObjects().get(i));
			}
			huaqian.setMsgGiftsConstant(gifsList);
		}
	}
	
	/**
	 * 获取其他赠送业务类型完成
	 * @param result
	 */
	private void doWhenGetOtherGiftTypeFinish(Object result){
		@SuppressWarnings("unchecked")
		MResult<GiftType> myResult = (MResult<GiftType>)result;
		// Same handling as the message list, but the result is stored as the other gift constants.
		if(myResult.getStatus()!=1 || myResult.getObjects().isEmpty()){
			
		}else{
			ArrayList<GiftType> gifsList = new ArrayList<GiftType>();
			for(int i=0; i<myResult.getObjects().size();i++){
				gifsList.add(myResult.getObjects().get(i));
			}
			huaqian.setOtherGiftsConstant(gifsList);
		}
	}
	
	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	private NewMessageBroadcastReceiver msgReceiver;
	private MyConnectionListener connectionListener;
	/**
	 * Tag of the fragment currently in the container. It starts empty, so the first tab selection
	 * always runs.
	 */
	private String toShowFragment = "";//记录需要显示的Fragment
	private String showingFragment = "";//记录正在显示的Fragment
	
	public int getUnreadMsgCountTotal() {
		// Total unread count across all chat conversations, as kept by the chat manager.
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}
	
	protected void notifyNewMessage(EMMessage message) {
	
	}
	
	
	
	

	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			System.out.println("///NewMessageBroadcastReceiver");
			
			// The sender comes from the from extra, and the message is looked up by the
			// broadcast's msgid.
			String from = intent.getStringExtra("from");
			// 获取消息id
			String msgId = intent.getStringExtra("msgid");
			//获取到的message
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			
			// When no chat screen is open, this receiver takes every message: it aborts the
			// ordered broadcast, marks chat as unread and refreshes the conversation list if one
			// exists.
			if(ChatActivity.activityInstance == null){
				// 主页面收到消息后，主动接收 BroadcastReceiver 收到消息， 然后调用此方法
	            abortBroadcast();
	            
	            notifyNewMessage(message);
	            
	            hasUnReadChatMsg = true;
	            setRedIconTotal();
	            if (allMsgFragment != null && allMsgFragment.msgFragment != null) {
	            	allMsgFragment.msgFragment.refresh();
				}
			}else{
				// With a chat screen open, a message for that conversation (group target or sender
				// equal to getToChatUsername) is left to propagate to the chat screen. Any other
				// message is handled here as in the branch above.
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					//群聊，判断是不是同一项目组
					if (message.getTo().equals(ChatActivity.activityInstance.getToChatUsername())) {
						
					} else {
						abortBroadcast();
						notifyNewMessage(message);
						
						hasUnReadChatMsg = true;
						setRedIconTotal();
						if (allMsgFragment != null && allMsgFragment.msgFragment != null) {
			            	allMsgFragment.msgFragment.refresh();
						}
					}
				} else {
					if (from.equals(ChatActivity.activityInstance.getToChatUsername())) {
					} else {
						// 主页面收到消息后，主动接收 BroadcastReceiver 收到消息， 然后调用此方法
			            abortBroadcast();
			            
			            notifyNewMessage(message);
			            
			            hasUnReadChatMsg = true;
			            setRedIconTotal();
			            if (allMsgFragment != null && allMsgFragment.msgFragment != null) {
			            	allMsgFragment.msgFragment.refresh();
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * 连接监听listener
	 */
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			// The dialog change goes through runOnUiThread, so it happens on the main thread
			// whatever thread invokes the listener.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Error -1023 is ignored outright. Of the remaining errors, only -1014 shows
					// the forced-logout dialog, whose confirm runs dealWithLogoutClick; other
					// disconnects show nothing.
					if (error != -1023) {
						// 账号在其他设备登录
						if ( error == -1014 ) {
							confirmWindow.setHintText("您的账号在其他设备登录");
							confirmWindow.hideLeftBtn();
							confirmWindow.setType(LOG_OUT);
							confirmWindow.setRightBtnText("确定");
							confirmWindow.show();
						}
					}
				}
			});
		}
	}
	
	public void setRedIconTotal() {
			// Each mark is updated only if its fragment exists; a fragment created after this call
			// is not updated until the next call.
			if(hasUnReadChatMsg){
				if (allMsgFragment != null) {
					allMsgFragment.chatMsgMark.setVisibility(View.VISIBLE);
				}
			}else{
				if (allMsgFragment != null) {
					allMsgFragment.chatMsgMark.setVisibility(View.INVISIBLE);
				}
			}
			
			if(hasUnReadNoticeMsg){
				if (allMsgFragment != null) {
					allMsgFragment.noticMsgMark.setVisibility(View.VISIBLE);
				}
			}else{
				if (allMsgFragment != null) {
					allMsgFragment.noticMsgMark.setVisibility(View.INVISIBLE);
				}
			}
			
			if(hasUnReadDataMsg){
				if (mineFragment != null) {
					mineFragment.unreadMessageBuy.setVisibility(View.VISIBLE);
					// The mine-tab dot person_trendMark changes only when mineFragment exists,
					// unlike the message-tab dot.
					person_trendMark.setVisibility(View.VISIBLE);
				}
			}else{
				if (mineFragment != null) {
					mineFragment.unreadMessageBuy.setVisibility(View.INVISIBLE);
					person_trendMark.setVisibility(View.INVISIBLE);
				}
			}
			// The message-tab dot combines the chat and notice flags and is always updated.
			if (hasUnReadChatMsg || hasUnReadNoticeMsg) {
				message_trendMark.setVisibility(View.VISIBLE);
			} else {
				message_trendMark.setVisibility(View.INVISIBLE);
			}
	}
	
	/**
	 * 关于消息相关的要求
	 */
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	System.out.println("-------BroadcastReceiver");
	    	String msgid = intent.getStringExtra("msgid");
	    	EMMessage message = intent.getParcelableExtra("message");
	        //透传消息
	        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
	        
	        try {
	        	// keytype 1 marks a notice and refreshes the notice list if it is on screen, and
	        	// keytype 2 marks a data message. Other values set no flag but still rerun
	        	// setRedIconTotal. If the attribute cannot be read, the exception skips the badge
	        	// update.
	        	int attr = message.getIntAttribute("keytype");
	        	if (attr == 1) {
	        		hasUnReadNoticeMsg = true;
	        		if (showingFragment.equals("allMsgFragment")) {
	        			if (allMsgFragment != null &&allMsgFragment.showingName.equals("huaMsgFragment")) {
		        			allMsgFragment.huaMsgFragment.refresh();
		        		}
	        		}
				} else if (attr == 2) {
					hasUnReadDataMsg = true;
				}

				setRedIconTotal();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
	    }
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is by resultCode, not requestCode: 1002 forwards the whole result to the
		// find-trends fragment if it exists.
		switch (resultCode) {
		case 1002:
			if (findFragment != null && findFragment.findTrendsFragment != null) {
				findFragment.findTrendsFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;

		default:
			break;
		}
	}
}
