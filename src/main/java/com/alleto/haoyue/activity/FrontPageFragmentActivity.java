package com.alleto.haoyue.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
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
import com.alleto.eframe.EFrameActivityManager;
import com.alleto.eframe.EFrameFragmentActivity;
import com.alleto.eframe.EFrameProcessDialog;
import com.alleto.eframe.EFrameUpdateManager;
import com.alleto.eframe.util.EFrameCommonUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.LocationUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.activity4.AllSkillsInOnePageActivity;
import com.alleto.haoyue.activity4.GuideActivity;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.easymob.activity.ChatActivity;
import com.alleto.haoyue.entity.GiftType;
import com.alleto.haoyue.entity.UnReadNoticeMsgEntity;
import com.alleto.haoyue.fragment.MineFragment;
import com.alleto.haoyue.fragment.PublishFragment;
import com.alleto.haoyue.fragment4.HYHomeFragment;
import com.alleto.haoyue.fragment4.HuaNoticeFragment;
import com.alleto.haoyue.fragment4.MessagesFragment;
import com.alleto.haoyue.fragment4.SkillsAndNeedsFragment;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 首页的FragmentActivity
 *
 */
@SuppressWarnings("deprecation")
public class FrontPageFragmentActivity extends EFrameFragmentActivity implements
		View.OnClickListener {
	private static final int CONFIRM_EXIT = 0;
	private static final int CONFIRM_RED_WINE = 1;
	private static final int LOG_OUT = 2;

	private static final int notifiId = 11;
	protected NotificationManager notificationManager;
	public static boolean justLogin = false;
	public static boolean openGuide = true;
	public static boolean intentStartHasDone = true;
	private String token = "";
	private String newVersion = "";

	private RelativeLayout homeLayout, findLayout, messageLayout,
			personLayout, chooseLayout;
	private LinearLayout publishLayout, rewardLayout, trendsLayout;
	private TextView message_trendMark;// 红色标记
	private TextView home_trendMark, homePage_tv, find_tv, message_tv, persson_tv;
	public TextView find_trendMark;
	private ImageView homePage_iv, find_iv, message_iv, person_iv, person_trendMark;
	private ImageView publish_cancel;// 取消按钮
	private IntentFilter intentFilter, baiduPushIntentFilter;
	private BroadcastReceiver broadcastReceiver, baiduPushReceiver;
	private HYHomeFragment hYHomeFragment = null;
	private MineFragment mineFragment = null;
	private PublishFragment publishFragment = null;
	private SkillsAndNeedsFragment skillsAndNeedsFragment;

	public static String showingFragment = "";
	public HuaNoticeFragment huaNoticeFragment = null;
	public MessagesFragment messagesFragment = null;

	private boolean trendUnRead = false;
	private boolean friendUnRead = false;
	private boolean mineUnRead = false;
	public boolean hasUnReadChatMsg = false;
	public boolean hasUnReadTrendMsg = false;
	public boolean hasUnReadNeedtMsg = false;
	private int whichMsgFragmentIsShowing = 1;
	
	
	private NewMessageBroadcastReceiver msgReceiver;
	private MyConnectionListener connectionListener;
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("-------cmdMessageReceiver");
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			try {
				int keyType = message.getIntAttribute("keytype");
				if (keyType==1){
                  getUnReadNoticeMsgNum();
                  getSKillsNeedsCount();
				}else if (keyType==2){
					getSKillsNeedsCount();
				}else if (keyType==3){
					loginOnEFrameAc();
					if (mineFragment!=null) {
						mineFragment.isFirstResume = true;
						mineFragment.getDateFromServer();
					}
				}else if (keyType==4){
					Intent intent2 = new Intent("checkIfInBlack");
					intent2.putExtra("myData", "myData");
					sendBroadcast(intent2);
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	};
	public boolean hasUnReadNeed = false;
	
	private HuaQianApplication huaqian;
	private EFrameUpdateManager updateManager;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FrontPageFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_front_page);
		super.onCreate(savedInstanceState);
		chooseLayout.setVisibility(View.GONE);
		updateManager = new EFrameUpdateManager(this);
		initBaiduPushReceiver();
		
		initBroadcastReceiver();
		registerReceiver(broadcastReceiver, intentFilter);
		refreshLocation();
		EFrameProcessDialog.show(this, null);
		dealWithHomeClick();
		
		//注册一个接收消息的BroadcastReceiver
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);

        IntentFilter cmdIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getCmdMessageBroadcastAction());
        registerReceiver(cmdMessageReceiver, cmdIntentFilter);
        // 设置一个connection listener
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMChat.getInstance().setAppInited();
        //通知
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        turnToServiceDetail();
        
      boolean isFrist = (Boolean) EFrameSharedPreferencesUtil.getBoolean(this, "first_HomePage");
      if (!isFrist&&openGuide){
      	Intent intent = new Intent();
      	intent.setClass(this, GuideActivity.class);
      	intent.putExtra("type", "homePage");
      	startActivity(intent);
   	    EFrameSharedPreferencesUtil.save(this, "first_HomePage", true);
      }
	}
	
	private void initGiftsConstant() {
		netRequestFactory.getGiftType("1");
		netRequestFactory.getGiftType("0");
	}

	private void turnToServiceDetail() {
		// 点开推送通知(StartActivity 转来的 bdNotifyClick / showFragment): onResume 据此切换到对应的页
		if ("true".equals(getIntent().getStringExtra("bdNotifyClick")) || getIntent().getStringExtra("showFragment") != null) {
			intentStartHasDone = false;
		}
		Bundle advanceBundle = getIntent().getExtras();
		if (advanceBundle!=null){
			Log.d("ttag", advanceBundle.getInt("notifytype")+advanceBundle.getString("serviceId")+"获得启动intent");
			switch (getIntent().getIntExtra("notifytype", 0)) {
			case 4:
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
		checkGetReadWine();
	}

	public void getUnReadNoticeMsgNum() {
		netRequestFactory.getUnReadNoticeMsgNum(token);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (justLogin) {
			EMChat.getInstance().setAppInited();
			justLogin = false;
		}
		chooseLayout.setVisibility(View.GONE);
		initParameter();
		if (EFrameCommonUtil.hasLogin(this)) {
			int chatcount = getUnreadMsgCountTotal();
			if (chatcount!=0) {
				hasUnReadChatMsg = true;
			}else{
				hasUnReadChatMsg = false;
			}
			getUnReadNoticeMsgNum();
			getSKillsNeedsCount();
		}
		if (!intentStartHasDone){
			if (getIntent() != null && getIntent().getStringExtra("bdNotifyClick")!=null&&getIntent().getStringExtra("bdNotifyClick").equals("true")) {
				dealWithMessageClick(2);
				intentStartHasDone = true;
			} else if (getIntent().getStringExtra("showFragment")!=null){
				if (getIntent().getStringExtra("showFragment").equals("msg")) {
					dealWithMessageClick(2);
					intentStartHasDone = true;
				} 
				if (getIntent().getStringExtra("showFragment").equals("need")) {
					dealWithHomeClick();
					intentStartHasDone = true;
				}
		    }
        }
	}

	public void getSKillsNeedsCount() {
		netRequestFactory.getSkillsNeedsCount(token);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Log.d("ttagsnew", "onNewIntent");
		turnToServiceDetail();
	}

	/**
	 * 检查是否显示红酒
	 */
	private void checkGetReadWine() {
		if (huaqian.getPersonInfo() != null) {
			String isFirstLogin = huaqian.getPersonInfo().getIsFirstLogin();
			if ("1".equals(isFirstLogin)) {
				if (huaqian.isHasShowRedWine()) {
					checkUpdate();
				}
			} else {
				checkUpdate();
			}
		} else {
			checkUpdate();
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		checkUpdateSelf();
	}

	public void checkUpdate360() {
	}

	public void checkUpdateSelf() {
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			int version = version2Int(info.versionName);
			int versionNew = version2Int(newVersion);
			//如果主版本号变1，转为3位后比较版本
			if(versionNew>999){
				if(version<=999){
					version = version*10;
				}
			}else{
				if(version>999){
					versionNew = versionNew*10;
				}
			}
			if(versionNew > version ){
				if (!huaqian.isHasShowUpdate()){
					updateManager.showUpdateOrNot();
					huaqian.setHasShowUpdate(true);
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public int version2Int(String version ){
		String str = version.replace(".", "");
		int intversion = Integer.parseInt(str);
		return intversion;
	}

	private void initBaiduPushReceiver(){
		baiduPushIntentFilter = new IntentFilter();
		baiduPushIntentFilter.addAction("com.alleto.haoyue.baidupush.sendid");
		baiduPushIntentFilter.addAction("com.alleto.haoyue.baidupush.sendmessage");

		baiduPushReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.alleto.haoyue.baidupush.sendid")) {
					doWhenGetBaiduPushId(intent);
				}
				if (intent.getAction()
						.equals("com.alleto.haoyue.baidupush.sendmessage")) {
					doWhenGetBaiduPushMessage(intent);
				}
			}
		};
		registerReceiver(baiduPushReceiver, baiduPushIntentFilter);
	}

	private void doWhenGetBaiduPushMessage(Intent intent){

	}

	private void doWhenGetBaiduPushId(Intent intent) {
		if (!token.equals("")){
			netRequestFactory.saveBaiduPushId(token, intent.getStringExtra("userId"), intent.getStringExtra("channelId"));
		}
	}

	@Override
	protected void onDestroy() {

		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		if (baiduPushReceiver != null) {
			unregisterReceiver(baiduPushReceiver);
		}
        if (msgReceiver!=null){
        	unregisterReceiver(msgReceiver);
        }
        if (cmdMessageReceiver!=null){
        	unregisterReceiver(cmdMessageReceiver);
        }
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		if (chooseLayout.getVisibility()==View.VISIBLE) {
			chooseLayout.setVisibility(View.GONE);
		}else {
			confirmExit();
		}
	}
	
	/**
	 * 确认退出
	 */
	private void confirmExit() {
		confirmWindow.setType(CONFIRM_EXIT);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("确定退出应用？");
		confirmWindow.show();
	}

	/**
	 * 确认退出登录(我的页面)
	 */
	public void confirmLogout() {
		confirmWindow.setType(LOG_OUT);
		confirmWindow.setRightBtnText("确定");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("确定退出登录？");
		confirmWindow.show();
	}

	/**
	 * 刷新位置
	 */
	private void refreshLocation() {
		LocationUtil utilLocation = LocationUtil.getInstance(getApplication());
		if (!utilLocation.isLocating()) {
			utilLocation.enable(10 * 1000);
		}
	}

	private void initBroadcastReceiver() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.alleto.haoyue.location");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.alleto.haoyue.location")) {
					EFrameProcessDialog.cancel();
				}
			}
		};
	}

	@Override
	protected void initParameter() {
		huaqian = (HuaQianApplication) getApplication();
		if (huaqian.getPersonInfo()!= null) {
			token = huaqian.getPersonInfo().getToken();
		}
		if (huaqian.getSysInitInfo()!= null) {
			newVersion = huaqian.getSysInitInfo().getAndroidVersion();
		}
	}

	@Override
	protected void findView() {
		publish_cancel = (ImageView) findViewById(R.id.publish_cancel);
		homePage_iv = (ImageView) findViewById(R.id.homePage_iv);
		find_iv = (ImageView) findViewById(R.id.find_iv);
		message_iv = (ImageView) findViewById(R.id.message_iv);
		person_iv = (ImageView) findViewById(R.id.person_iv);
		
		homePage_tv = (TextView) findViewById(R.id.homePage_tv);
		find_tv = (TextView) findViewById(R.id.find_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		persson_tv = (TextView) findViewById(R.id.persson_tv);
		
		home_trendMark = (TextView) findViewById(R.id.home_trendMark);
		find_trendMark = (TextView) findViewById(R.id.find_trendMark);
		message_trendMark = (TextView) findViewById(R.id.message_trendMark);
		person_trendMark = (ImageView) findViewById(R.id.person_trendMark);
		homeLayout = (RelativeLayout) findViewById(R.id.homeLayout);
		findLayout = (RelativeLayout) findViewById(R.id.findLayout);
		messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
		personLayout = (RelativeLayout) findViewById(R.id.personLayout);
		publishLayout = (LinearLayout) findViewById(R.id.publishLayout);
		rewardLayout = (LinearLayout) findViewById(R.id.rewardLayout);
		trendsLayout = (LinearLayout) findViewById(R.id.trendsLayout);
		chooseLayout = (RelativeLayout) findViewById(R.id.chooseLayout);
	}

	public void setBootHomeShow(int i) {
		if (i == 1) {
			homePage_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_red));
			homePage_tv.setTextColor(Color.parseColor("#ff7e00"));
		} else {
			homePage_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_gray));
			homePage_tv.setTextColor(Color.parseColor("#8e8e8e"));
		}
	}

	public void setBootFindShow(int i) {
		if (i == 1) {
			find_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_red));
			find_tv.setTextColor(Color.parseColor("#ff7e00"));
		} else {
			find_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.find_gray));
			find_tv.setTextColor(Color.parseColor("#8e8e8e"));
		}
	}

	public void setBootMessageShow(int i) {
		if (i == 1) {
			message_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_red));
			message_tv.setTextColor(Color.parseColor("#ff7e00"));
		} else {
			message_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_gray));
			message_tv.setTextColor(Color.parseColor("#8e8e8e"));
		}
	}

	public void setPersonHomeShow(int i) {
		if (i == 1) {
			person_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.person_red));
			persson_tv.setTextColor(Color.parseColor("#ff7e00"));
		} else {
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
		trendsLayout.setOnClickListener(this);
		chooseLayout.setOnClickListener(this);
		publish_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.homeLayout:
				dealWithHomeClick();
				break;
			case R.id.findLayout:
				dealWithFindClick();
				break;
			case R.id.messageLayout:
				dealWithMessageClick(0);
				break;
			case R.id.personLayout:
				dealWithPersonClick();
				break;
			case R.id.publishLayout:
				dealWithPublishServiceClick();
				break;
			case R.id.publish_cancel:
				chooseLayout.setVisibility(View.GONE);
				break;
			case R.id.rewardLayout:
				dealWithRewardLayoutClick();
				break;
			case R.id.trendsLayout:
				dealWithTrendsLayoutClick();
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	private void dealWithTrendsLayoutClick() {
		if (!EFrameCommonUtil.hasLogin(this)) {
			LoginActivity.actionStart(this);
		} else {
			if (huaqian.getPersonInfo().getGag().equals("1")){
				XtomToastUtil.showLongToast(this,"你已被管理员拉黑，如有异议可在投诉反馈中申诉");
			}else{
				if (huaqian.getPersonInfo().getLocked().equals("2")) {
					upAvatarWarn();
				} else {
					Intent intent = new Intent();
					intent.setClass(FrontPageFragmentActivity.this, AllSkillsInOnePageActivity.class);
					intent.putExtra("registe", "1");
					startActivity(intent);
				}
			}
		}
	}
	private void upAvatarWarn() {
		confirmWindow.setType(1001);
		confirmWindow.setRightBtnText("去上传");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("头像未通过审核，请修改后\n重新上传");
		confirmWindow.show();
	}
	private void dealWithRewardLayoutClick() {
		if (!EFrameCommonUtil.hasLogin(this)) {
			LoginActivity.actionStart(this);
		}else{
			if (huaqian.getPersonInfo().getGag().equals("1")){
				XtomToastUtil.showLongToast(this,"你已被管理员拉黑，如有异议可在投诉反馈中申诉");
			}else{
				if (huaqian.getPersonInfo().getLocked().equals("2")) {
					upAvatarWarn();
				} else {
					if (XtomBaseUtil.gPSIsOPen(this)) {
						Intent intent = new Intent();
						intent.setClass(FrontPageFragmentActivity.this, AllSkillsInOnePageActivity.class);
						intent.putExtra("registe", "2");
						startActivity(intent);
					} else {
						XtomToastUtil.showLongToast(this, "请打开手机定位");
					}
				}
			}
		}
	}
	
	private void dealWithChooseLayoutClick() {
		if (chooseLayout.getVisibility()==View.VISIBLE) {
			chooseLayout.setVisibility(View.GONE);
		}else{
			chooseLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void dealWithDialogConfirmClick() {
		switch (confirmWindow.getType()) {
			case CONFIRM_EXIT:
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mNotificationManager.cancelAll();
				logoutEM();
				EFrameActivityManager.getInstance().exit();
				confirmWindow.dismiss();
				break;

			case CONFIRM_RED_WINE:
				huaqian.setHasShowRedWine(true);
				checkUpdate();
				confirmWindow.dismiss();
				break;

			case LOG_OUT:
				confirmWindow.dismiss();
				dealWithLogoutClick();
				break;
		case 1001://上传头像去个人中心
			HuaQianApplication huaqian = (HuaQianApplication) getApplication();
			Intent intent = new Intent();
			intent.setClass(this, MinePersonalInfoActivity.class);
			intent.putExtra("title", huaqian.getPersonInfo().getNickName());
			startActivity(intent);
			confirmWindow.dismiss();
			break;
			default:
				break;
		}
		super.dealWithDialogConfirmClick();
	}


	private void dealWithLogoutClick() {
		LocallyRestoredUtil.clearCurrentUserLocally(this);
		((HuaQianApplication) getApplication()).setPersonInfo(null);
		((HuaQianApplication) getApplication()).setHasShowRedWine(false);
		messagesFragment = null;// 会话列表按下一个登录的用户重建
		EFrameProcessDialog.show(this, null);
		netRequestFactory.logout(token);
		logoutEM();
	}

	private void logoutEM() {
		((HuaQianApplication) getApplication()).logout(new EMCallBack() {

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

	private void dealWithPublishServiceClick() {
		if (chooseLayout.getVisibility()==View.VISIBLE) {
			chooseLayout.setVisibility(View.GONE);
		}else{
			chooseLayout.setVisibility(View.VISIBLE);
		}
	}

	private void dealWithPersonClick() {
		chooseLayout.setVisibility(View.GONE);
		if (!showingFragment.equals("mineFragment")) {
			showingFragment = "mineFragment";
			setBootHomeShow(0);
			setBootFindShow(0);
			setBootMessageShow(0);
			setPersonHomeShow(1);
			if (mineFragment == null) {
				mineFragment = new MineFragment();
			}
			showFragment(mineFragment);
		}
	}

	private void dealWithMessageClick(int from) {
		chooseLayout.setVisibility(View.GONE);
		setBootHomeShow(0);
		setBootFindShow(0);
		setBootMessageShow(1);
		setPersonHomeShow(0);
		if (from == 1){//消息进入（会话）
			if (!showingFragment.equals("messagesFragment")) {
				showMsgFragment();
			}
		}else if (from == 2){//华通知进入
			if (!showingFragment.equals("huaNoticeFragment")) {
				showHuaMsgFragment();
			}
		}else if (from == 0){//一般点击进入
			if (whichMsgFragmentIsShowing == 1){
				showMsgFragment();
			}
			if (whichMsgFragmentIsShowing == 2){
				showHuaMsgFragment();
			}
		}
	}

	public void showMsgFragment() {
		if (messagesFragment == null) {
			messagesFragment = new MessagesFragment();
		}
		showingFragment = "messagesFragment";
		showFragment(messagesFragment);
		whichMsgFragmentIsShowing = 1;
	}

	public void showHuaMsgFragment() {
		if (huaNoticeFragment == null) {
			huaNoticeFragment = new HuaNoticeFragment();
		}
		showingFragment = "huaNoticeFragment";
		showFragment(huaNoticeFragment);
		whichMsgFragmentIsShowing = 2;
	}

	public void dealWithFindClick() {
		chooseLayout.setVisibility(View.GONE);
		if (!showingFragment.equals("skillsAndNeedsFragment")) {
			showingFragment = "skillsAndNeedsFragment";
			setBootHomeShow(0);
			setBootFindShow(1);
			setBootMessageShow(0);
			setPersonHomeShow(0);
			if (skillsAndNeedsFragment == null) {
				skillsAndNeedsFragment = new SkillsAndNeedsFragment();
			}
			showFragment(skillsAndNeedsFragment);
		}
	}

	private void dealWithHomeClick() {
		chooseLayout.setVisibility(View.GONE);
		if (!showingFragment.equals("hYHomeFragment")) {
			showingFragment = "hYHomeFragment";
			setBootHomeShow(1);
			setBootFindShow(0);
			setBootMessageShow(0);
			setPersonHomeShow(0);
			if (hYHomeFragment == null) {
				hYHomeFragment = new HYHomeFragment();
			}
			showFragment(hYHomeFragment);
		}
	}

	private void showFragment(Fragment f) {
		FragmentTransaction t = getFragmentManager().beginTransaction();
		t.replace(R.id.frameLayout, f);
		t.addToBackStack(null);
		t.commit();
	}

	@Override
	protected void callBackForBeforeExecute(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForFinish(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForSuccess(XtomNetTask netTask, Object result) {
		switch (netTask.getType()) {
		case NetTaskType.LOGOUT:// 注销
			doWhenLogoutFinish(result);
			break;

		case NetTaskType.GET_UNREAD_NOTICE_NUM:// 未读通知数
			doWhenGetNoticeMsgCountFinish(result);
			break;
		case NetTaskType.GET_SKILLSNEEDS_COUNT:// 技能需求数
			doWhenGetSkillNeedCountFinish(result);
			break;
		case NetTaskType.GET_MSG_GIFT_TYPE:// 消息礼物类型
			doWhenGetMsgGiftTypeFinish(result);
			break;
		case NetTaskType.GET_OTHER_GIFT_TYPE:// 其他礼物类型
			doWhenGetOtherGiftTypeFinish(result);
			
		default:
			break;
		}
	}

	private void doWhenGetSkillNeedCountFinish(Object result) {
		MResult<UnReadNoticeMsgEntity> myResult = (MResult<UnReadNoticeMsgEntity>) result;
		if (myResult.getStatus() == 1
				&& !myResult.getObjects().isEmpty()) {
			int netCount = Integer.parseInt(myResult.getObjects().get(0)
					.getSum());
			if (netCount > 0) {
				hasUnReadNeed = true;
			} else {
				hasUnReadNeed = false;
			}
			setRedIconTotal();
		}

	}

	private void doWhenGetNoticeMsgCountFinish(Object result) {
		MResult<UnReadNoticeMsgEntity> myResult = (MResult<UnReadNoticeMsgEntity>) result;
		if (myResult.getStatus() == 1
				&& !myResult.getObjects().isEmpty()) {
			
			String uid = huaqian.getPersonInfo().getuId();
			int needMsgCount = Integer.parseInt(myResult.getObjects().get(0).getCount_haoyue());
			int trendMsgCount = Integer.parseInt(myResult.getObjects().get(0).getCount_trend());
			
			EFrameSharedPreferencesUtil.save(this, uid+"_"+"unread_needMsg", needMsgCount);
			EFrameSharedPreferencesUtil.save(this, uid+"_"+"unread_trendMsg", trendMsgCount);
			
			if (needMsgCount > 0) {
				hasUnReadNeedtMsg = true;
			} else {
				hasUnReadNeedtMsg = false;
			}
			if (trendMsgCount > 0){
				hasUnReadTrendMsg = true;
			}else{
				hasUnReadTrendMsg = false;
			}
			setRedIconTotal();
		}

	}

	/**
	 * 注销成功完成
	 * 
	 * @param result
	 */
	private void doWhenLogoutFinish(Object result) {
		EFrameProcessDialog.cancel();
		BaseResult baseResult = (BaseResult) result;
		if (baseResult.getStatus() == 1) {
			LocallyRestoredUtil.clearCurrentUserLocally(this);
			LoginActivity.actionStart(this);
		}
	}

	private void doWhenGetMsgGiftTypeFinish(Object result) {
		MResult<GiftType> myResult = (MResult<GiftType>) result;
		if (myResult.getStatus() == 1 && !myResult.getObjects().isEmpty()){
			ArrayList<GiftType> gifsList = new ArrayList<GiftType>();
			for (int i = 0;i<myResult.getObjects().size();i++){
				gifsList.add(myResult.getObjects().get(i));
			}
			huaqian.setMsgGiftsConstant(gifsList);
		}
	}
	
	private void doWhenGetOtherGiftTypeFinish(Object result) {
		MResult<GiftType> myResult = (MResult<GiftType>) result;
		if (myResult.getStatus() == 1 && !myResult.getObjects().isEmpty()){
			ArrayList<GiftType> gifsList = new ArrayList<GiftType>();
			for (int i = 0;i<myResult.getObjects().size();i++){
				gifsList.add(myResult.getObjects().get(i));
			}
			huaqian.setOtherGiftsConstant(gifsList);
		}
	}

	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// -1014：账号在其他设备登录
					if (error != -1023 && error == -1014) {
						confirmWindow.setHintText("您的账号在其他设备登录");
						confirmWindow.hideLeftBtn();
						confirmWindow.setType(2);
						confirmWindow.setRightBtnText("确定");
						confirmWindow.show();
					}
				}
			});

		}

	}

	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		return unreadMsgCountTotal;
	}

    protected void notifyNewMessage(EMMessage message) {
	}

	
	public void setRedIconTotal(){
		
		if (hasUnReadChatMsg){
			message_trendMark.setVisibility(View.VISIBLE);
			if (getUnreadMsgCountTotal()>99) {
				message_trendMark.setText("99+");
			}else {
				message_trendMark.setText(getUnreadMsgCountTotal()+"");
			}
			
		}else{
			message_trendMark.setVisibility(View.INVISIBLE);
		}
		
		if (hasUnReadNeedtMsg){
			int needMsgNum = EFrameSharedPreferencesUtil.getInt(this, huaqian.getPersonInfo().getuId()+"_"+"unread_needMsg");
			if (skillsAndNeedsFragment!=null&&skillsAndNeedsFragment.noticeLayout!=null) {
				skillsAndNeedsFragment.noticeLayout.setVisibility(View.VISIBLE);
				skillsAndNeedsFragment.noticeNum.setText(needMsgNum+"条新消息");
			}
			find_trendMark.setText(needMsgNum+"");
			find_trendMark.setVisibility(View.VISIBLE);
		} else {
			find_trendMark.setText("");
			if (hasUnReadNeed) {
				find_trendMark.setVisibility(View.VISIBLE);
			} else {
				find_trendMark.setVisibility(View.INVISIBLE);
			}
			if (skillsAndNeedsFragment!=null&&skillsAndNeedsFragment.noticeLayout!=null) {
				skillsAndNeedsFragment.noticeLayout.setVisibility(View.GONE);
			}
		}
		
		if (hasUnReadTrendMsg){
			int trendMsgNum = EFrameSharedPreferencesUtil.getInt(this, huaqian.getPersonInfo().getuId()+"_"+"unread_trendMsg");
			if (hYHomeFragment!=null&&hYHomeFragment.findTrendsFragment!=null&&hYHomeFragment.findTrendsFragment.noticeLayout!=null) {
				hYHomeFragment.findTrendsFragment.noticeLayout.setVisibility(View.VISIBLE);
				hYHomeFragment.findTrendsFragment.noticeNum.setText(trendMsgNum+"条新消息");
			}
			
			String showTrendMsgNum;
			if (trendMsgNum>99) {
				showTrendMsgNum = "99+";
			}else {
				showTrendMsgNum = trendMsgNum+"";
			}
			if (hYHomeFragment!=null) {
				hYHomeFragment.trendMsgMark.setText(showTrendMsgNum);
				hYHomeFragment.trendMsgMark.setVisibility(View.VISIBLE);
			}
			home_trendMark.setText(showTrendMsgNum);
			home_trendMark.setVisibility(View.VISIBLE);
		}else{
			if (hYHomeFragment!=null) {
				hYHomeFragment.trendMsgMark.setVisibility(View.GONE);
			}
			if (hYHomeFragment!=null&&hYHomeFragment.findTrendsFragment!=null&&hYHomeFragment.findTrendsFragment.noticeLayout!=null) {
				hYHomeFragment.findTrendsFragment.noticeLayout.setVisibility(View.GONE);
			}
			home_trendMark.setVisibility(View.GONE);
		}
		

	
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1002:
                if (hYHomeFragment != null&&hYHomeFragment.findTrendsFragment!=null){
                	hYHomeFragment.findTrendsFragment.onActivityResult(requestCode,resultCode,data);
                }
                break;
            default:
                break;
        }
    }
    
	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("///NewMessageBroadcastReceiver");
			// 发消息的人的username
			String from = intent.getStringExtra("from");
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			int msgType = intent.getIntExtra("type", 0);
			System.out.println("---new message id:" + msgId + " from:" + from
					+ " type:" + msgType);
			// 如果消息不是和当前聊天ID的消息
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);		
			if (ChatActivity.activityInstance == null
					|| (message.getChatType() == EMMessage.ChatType.GroupChat ? !message.getTo().equals(ChatActivity.activityInstance.getToChatUsername())
					: !from.equals(ChatActivity.activityInstance.getToChatUsername()))) {
				// 中断广播，否则在ChatActivity中会收到这个广播
				abortBroadcast();
				notifyNewMessage(message);
				hasUnReadChatMsg = true;
				setRedIconTotal();
				if (messagesFragment!=null) {
					messagesFragment.refresh();
				}
			}
		}
	}


}
