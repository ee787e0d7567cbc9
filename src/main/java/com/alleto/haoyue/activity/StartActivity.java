/*
 * Runs the launch screen: it gets a location fix, fetches system init info, checks whether the
 * guide has been seen, then logs in with stored credentials and opens FrontPageFragmentActivity.
 * Three flags, animationFinish, getDataFinish and getLoationFinish, are set by separate callbacks
 * (the guide check or start button, the init reply, the location broadcast), and the path that
 * finds the other two already set calls login(); hasLogin keeps that to one call. The location
 * result arrives as the "com.alleto.haoyue.location" broadcast, and a failed fix leads to one
 * permission prompt before the flow goes on anyway. One confirmWindow dialog serves both the GPS
 * prompt and the permission prompt, told apart by its type.
 */
package com.alleto.haoyue.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.igexin.sdk.PushManager;
import com.alleto.eframe.EFrameActivity;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.LocationUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.SysInitInfo;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomDeviceUuidFactory;

/**
 * Also listens to ViewPager page changes to drive the guide page dots and the start button.
 */
public class StartActivity extends EFrameActivity implements ViewPager.OnPageChangeListener {

    private ImageView startImage;
    private Button startBtn;
    
    private ViewGroup viewGroup;
    private ViewPager viewPager;
    private ImageView[] tips;
    private double density;
    private ImageView[] mImageViews;
    private int[] imgIdArray;
    
    private boolean animationFinish = false;//欢迎界面是否已经显示完
    private boolean getDataFinish = false;//网络数据是否已经获取完
    private boolean getLoationFinish = false;//定位信息是否已经获取完
    private boolean hasLogin = false;//是否已登陆成功
    
    private String lon;//经度
    private String lat;//纬度
    private String location = "";//地址
    
    /**
     * Read from the "needend" extra. When true, an already started app still runs the full flow,
     * and a successful login closes this screen instead of opening the main page.
     */
    private boolean needEnd;
    
    /**
     * Dialog types stored on confirmWindow, so the confirm and cancel handlers know which prompt
     * was answered.
     */
    private static final int OPEN_GPS = 10;// 开启GPS
	private static final int SET_GPS_P = 11;// 设置GPS权限

    private boolean firstResume = true;//是否是第一次onResume
    
    /**
     * Message 1 is the delayed request to show the GPS prompt. onDestroy removes any pending copy
     * so the dialog does not appear after this screen is gone.
     */
    public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://显示开启网络定位界面和开启GPS界面
				System.out.println("---confirmWindow.show()");
				confirmWindow.show();
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	Thread thread = new Thread(new Runnable() {//延迟2秒启动“开启网络定位”的Alert
		public void run() {
			// Only posts the message; the 2000 ms wait happens in mHandler, so the dialog is shown
			// on the main thread.
			mHandler.sendEmptyMessageDelayed(1, 2000);
		}
	});
    
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        super.onCreate(savedInstanceState);
        
        PushManager.getInstance().initialize(getApplicationContext());
		
		needEnd = getIntent().getBooleanExtra("needend", false);
		
		HuaQianApplication huaQian = (HuaQianApplication) getApplication();
		if (huaQian.hasStart && !needEnd) {//已经启动过且不需要结束
			// Once login() has set hasStart, a later launch skips location and init entirely.
			StartMainApp();
		} else {
			// Registered here, before onResume starts locating, so the result broadcast has a
			// listener.
			initBroadcastReceiver();
		}
    }
    
    @SuppressLint("NewApi")
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	// checkGpsOpen runs once per instance; it may start the thread field, and a Thread can be
    	// started only once.
    	if (firstResume) {
    		checkGpsOpen();
    	} 
    	firstResume = false;
    }
    
    private boolean hasSetGpsP = false;//是否已经设置GPS权限
    
    @SuppressLint("NewApi")
    private void checkGpsOpen() {
    	LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS off, locating still follows the prompt: cancel calls refreshLocation, and so
        // does the return from settings.
        if (ok) {
        	refreshLocation();
        } else {
        	confirmWindow.setType(OPEN_GPS);
    		confirmWindow.setRightBtnText("设置");
    		confirmWindow.showLeftBtn();
    		confirmWindow.setHintText("打开网络定位");
    		confirmWindow.setFocusable(false);
        	// The prompt is shown 2 seconds later through mHandler, not here.
        	thread.start();
        }
    }
    
    /**更新位置信息*/
	private void refreshLocation() {
		LocationUtil utilLocation = LocationUtil
				.getInstance(getApplication());
		if (!utilLocation.isLocating()) {//如果此时未开启定位，则开启定位
			// Starts locating with 10000 as the argument; the result arrives later as the
			// "com.alleto.haoyue.location" broadcast.
			utilLocation.enable(10000);
		}
	}
    
    @Override
	protected void dealWithDialogConfirmClick() {
		// Both choices open a settings screen for a result, and onActivityResult restarts locating
		// on return from either one.
		switch (confirmWindow.getType()) {
		case OPEN_GPS:
			// 转到手机设置界面
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 100);
			break;
		case SET_GPS_P:
			Intent localIntent = new Intent();

			if (Build.VERSION.SDK_INT >= 9) {
				localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				localIntent.setData(Uri.fromParts("package",
						getPackageName(), null));
			}

			startActivityForResult(localIntent, 101);
			// Marks the permission prompt as answered, so a later failed location broadcast moves
			// on instead of prompting again.
			hasSetGpsP = true;
			break;
		}
		confirmWindow.dismiss();
	}
	
	@Override
	protected void dealWithDialogCancelClick() {
		// Cancel on the GPS prompt still tries locating; cancel on the permission prompt gives up
		// on a fix and goes on to the init request.
		confirmWindow.dismiss();
		switch (confirmWindow.getType()) {
		case OPEN_GPS://网络定位
			System.out.println("---dealWithDialogCancelClick:OPEN_GPS");
			refreshLocation();
			break;
		case SET_GPS_P:
			onGetLocationFinish();
			break;
		}
	}
	
    @Override
    public void onBackPressed() {
    	System.out.println("---onBackPressed:1");
    	// Back while a prompt is up counts as cancel, so the flow continues instead of the screen
    	// closing.
    	if (confirmWindow.isShowing()) {
    		System.out.println("---onBackPressed:2");
    		dealWithDialogCancelClick();
    	} else {
    		finish();
    	}
    }
    
    /**
     * Reuses confirmWindow as the permission prompt; confirming opens this app's details page in
     * system settings.
     */
    private void checkGpsPermission() {
		confirmWindow.setType(SET_GPS_P);
		confirmWindow.setRightBtnText("设置");
		confirmWindow.showLeftBtn();
		confirmWindow.setHintText("请在“设置→所有应用→好约→定位权限”中打开本应用的访问权限");
		confirmWindow.setFocusable(false);
        confirmWindow.show();
	}
    
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		// The location outcome comes back through the broadcast, not through this result.
		case 100:
			refreshLocation();
			break;
		case 101:
			refreshLocation();
			break;
		}
    }
    
    @Override
    protected void onDestroy() {
    	// broadcastReceiver is null when onCreate took the hasStart shortcut, because no receiver
    	// was registered then.
    	if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
    	mHandler.removeMessages(1);
    	confirmWindow = null;
    	super.onDestroy();
    }
    
    //*******start 接收定位返回的广播
	private IntentFilter intentFilter;
	private BroadcastReceiver broadcastReceiver;

	private void initBroadcastReceiver() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.alleto.haoyue.location");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.alleto.haoyue.location")) {
					// The "success" extra defaults to false, so a broadcast without it counts as a
					// failed fix.
					boolean success = intent.getBooleanExtra(
							"success", false);
					//没有成功返回且没有设置过
					if (!success && !hasSetGpsP) {
						checkGpsPermission();
					} else {
						onGetLocationFinish();
					}
				}
			}
		};
		registerReceiver(broadcastReceiver, intentFilter);
	}
	//*******end 接收定位返回的广播
	
	private void onGetLocationFinish() {
		// Init info is requested only after the location step ends, whether or not the fix
		// succeeded.
		getInitInfo();//保存系统初始化信息
		
		getLoationFinish = true;
		
		if (animationFinish && getDataFinish && !hasLogin) {//如果等待已完成
			try {
				login();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
    
    @Override
    protected void initParameter() {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
		// Density converts the dp sizes of the guide dots into pixels in initWelcomePager.
		density = dm.density;
    }
    
    @Override
    protected void findView() {
    	 viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
         viewPager = (ViewPager) findViewById(R.id.viewPager);
         
         startImage = (ImageView) findViewById(R.id.startImage);
         startBtn = (Button) findViewById(R.id.startBtn);
    }
    
    @Override
    protected void setListener() {
    	startBtn.setOnClickListener(this);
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
		// The task types group replies: init info; the three logins share the login handling.
		case NetTaskType.INIT://系统初始化信息
			doWhenInitFinish(result);
			break;
		case NetTaskType.LOGIN://自动登录
		case NetTaskType.LOGIN_QQ:
		case NetTaskType.LOGIN_SINA_WEIBO:
			doWhenLoginFinish(result);
			break;
		case NetTaskType.GET_ALL_SKILLS:
			doWhenGetSkillsFinish(result);
			break;
		}
	}
	
	private void doWhenGetSkillsFinish(Object result) {
	}
	
	/**
	 * A status of 1 with a non-null first user stores that user in the application and locally,
	 * starts the chat login, then opens the main page, or with needEnd just closes. Any other
	 * status still opens the main page with no user set; status 1 with a null user leads to no
	 * further step.
	 */
	private void doWhenLoginFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<CurrentUser> personInfoResult = (MResult<CurrentUser>) result;
		if (personInfoResult.getStatus() == 1) {
			CurrentUser personInfo = personInfoResult.getObjects().get(0);
			if (personInfo != null) {
				HuaQianApplication huaQian = (HuaQianApplication) getApplication();
				huaQian.setPersonInfo(personInfo);
				//环信登录
				((HuaQianApplication) getApplication()).Logineasemob();
				//保存用户信息到本地
				LocallyRestoredUtil.saveCurrentUserLocally(StartActivity.this,
						personInfo);
				if (!needEnd) {
					StartMainApp();
				} else {
					finish();
				}
			}
		} else {
			StartMainApp();
		}
	}
	
	/**
	 * Forwards this screen's intent extras to the main page and finishes, so back from the main
	 * page does not return here.
	 */
	private void StartMainApp() {
		Intent intent = new Intent(StartActivity.this, FrontPageFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        if (getIntent().getExtras() != null) {
        	intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
	}

	/**
	 * If the guide step and location are already done, logs in directly without setting
	 * getDataFinish. Otherwise it marks the data as ready and calls ShowGuidePage.
	 */
	private void doWhenInitFinish(Object result) {
		@SuppressWarnings("unchecked")
		MResult<SysInitInfo> sysInitInfoResult = (MResult<SysInitInfo>) result;
		if (sysInitInfoResult.getStatus() == 1) {
			SysInitInfo sysInitInfo = sysInitInfoResult.getObjects().get(0);
			if (sysInitInfo != null) {
				HuaQianApplication huaQian = (HuaQianApplication) getApplication();
				huaQian.setSysInitInfo(sysInitInfo);
				LocallyRestoredUtil.saveSysInitInfoLocally(this, sysInitInfo);
				if (animationFinish && getLoationFinish && !hasLogin) {
					try {
						login();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					getDataFinish = true;
					// Typical trace: location finishes, then the init reply arrives with
					// animationFinish still false, so getDataFinish is set here. ShowGuidePage
					// then sets animationFinish, finds data and location done, and logs in.
					ShowGuidePage();
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
    private void showStartAnimation() {
    	Animation animation = AnimationUtils.loadAnimation(this, R.anim.start_page_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				ShowGuidePage();
			}
		});
        startImage.startAnimation(animation);
    }
	
	private void getInitInfo() {
		try {
			// Sends fixed client values with the device UUID; the reply comes back in
			// callBackForSuccess as NetTaskType.INIT.
			netRequestFactory.getInitInfo("2",
					XtomDeviceUuidFactory.get(this), "1.8.0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * The "hasShownGuidePage" preference decides. "yes" marks the guide step done and logs in if
     * data and location are ready. Any other value sends the user to LoginActivity, stores "yes"
     * so later launches take the first branch, and closes this screen.
     */
    private void ShowGuidePage() {
    	if (EFrameSharedPreferencesUtil.getString(StartActivity.this, "hasShownGuidePage").equals("yes")) {
    		animationFinish = true;
    		if (getDataFinish && getLoationFinish && !hasLogin) {//如果等待已完成
				try {
					login();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
    	} else {
    		LoginActivity.actionStart(this, true);
    		EFrameSharedPreferencesUtil.save(StartActivity.this, "hasShownGuidePage", "yes");
    		finish();
    	}
    }
    
    
    @SuppressWarnings("deprecation")
	private void initWelcomePager() {
    	// Builds one dot and one page per guide image in the same order, so a page index is also
    	// its dot index in setImageBackground.
    	imgIdArray = new int[] { R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03,
                R.drawable.guide_04 };

        tips = new ImageView[imgIdArray.length];
        for (int i = 0; i < tips.length; i++) {
        	ImageView imageView = new ImageView(this);
            // Dots are 10 dp square with 5 dp side margins; at density 3 that is 30 px with 15 px
            // margins.
            imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(10*density),(int)(10*density)));
            tips[i] = imageView;
            if (i == 0) {
                // The first dot starts focused to match setCurrentItem(0) below.
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = (int) (5*density);
            layoutParams.rightMargin = (int) (5*density);
            viewGroup.addView(imageView, layoutParams);
        }

        
        // Page views are created once here and reused by MyAdapter.
        mImageViews = new ImageView[imgIdArray.length];

        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);
        }

        viewPager.setAdapter(new MyAdapter()); 
        viewPager.setOnPageChangeListener(this);
        
        viewPager.setCurrentItem(0);
    }
    
    private void login() {
    	// Set first, so any other completion path that reaches login afterwards skips it.
    	hasLogin = true;
    	
    	HuaQianApplication huaQian = (HuaQianApplication) getApplication();
    	// A later StartActivity of this application instance sees this in onCreate and goes
    	// straight to the main page.
    	huaQian.hasStart = true;//标记应用已启动
		lat = huaQian.getPosition().getLat();// 纬度
		lon = huaQian.getPosition().getLng();// 经度
		String province = huaQian.getPosition().getProvince();//省份
		String city = huaQian.getPosition().getCity();//城市
		
		// Builds "province city", dropping a trailing 省 or 市 from the province and a trailing 市
		// from the city, so "广东省" and "深圳市" give "广东 深圳". location is appended to, and hasLogin
		// limits this to one run per screen.
		if (province != null && city != null) {
			if (province.endsWith("省") || province.endsWith("市")) {
				location += province.substring(0, province.length() - 1);
			} else {
				location += province;
			}
			location += " ";
			if (city.endsWith("市")) {
				location += city.substring(0, city.length() - 1);
			} else {
				location += city;
			}
		}
    	
    	String userName = EFrameSharedPreferencesUtil.getString(this, "userName");
    	String password = EFrameSharedPreferencesUtil.getString(this, "password");
    	String loginMethod = EFrameSharedPreferencesUtil.getString(StartActivity.this, "loginstyle");//登录方式
        
		// A login is sent only when both a user name and a password are stored. "loginstyle" picks
		// the request: empty for an account login, QQ.NAME or SinaWeibo.NAME for those logins, and
		// any other value sends none. With no credentials the main page opens at once.
		if (!"".equals(userName) && !"".equals(password)) {
			String deviceSN = XtomDeviceUuidFactory.get(StartActivity.this);
			if (loginMethod.equals("")) {
				netRequestFactory.login(userName, password, "2", deviceSN,
						"1.8.0", Build.MODEL,
						com.alleto.haoyue.baidupush.Utils.getuid(this),
						com.alleto.haoyue.baidupush.Utils.getcid(this), lon, lat,
						location);
			} else if (loginMethod.equals(QQ.NAME)) {
				netRequestFactory.loginQQ(userName, password, "2", XtomDeviceUuidFactory
                        .get(StartActivity.this), "1.8.0", Build.MODEL,
                        com.alleto.haoyue.baidupush.Utils.getuid(this),
                        com.alleto.haoyue.baidupush.Utils.getcid(this),
                        lon, lat, location);
			} else if (loginMethod.equals(SinaWeibo.NAME)) {
				netRequestFactory.loginSinaWeibo(userName, password, "2", XtomDeviceUuidFactory
                        .get(StartActivity.this), "1.8.0", Build.MODEL,
                        com.alleto.haoyue.baidupush.Utils.getuid(this),
                        com.alleto.haoyue.baidupush.Utils.getcid(this),
                        lon, lat, location);
			}
		} else {
			StartMainApp();
		}
	}
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	switch (v.getId()) {
		case R.id.startBtn:
			dealWithStartBtnClick();
			break;
		}
    }

	/**处理开始按钮点击事件*/
	private void dealWithStartBtnClick() {
		// Marks the guide as seen, so the next launch takes the ShowGuidePage branch that skips
		// LoginActivity.
		EFrameSharedPreferencesUtil.save(this, "hasShownGuidePage", "yes");
		
		animationFinish = true;
		if (getDataFinish && getLoationFinish && !hasLogin) {//如果等待已完成
			try {
				login();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The modulo keeps the index within the page count.
		setImageBackground(arg0 % mImageViews.length);
	}
	
	private void setImageBackground(int selectItems) {
		// On index 3, the last of the four guide pages, the start button replaces the dots; on
		// other pages only the selected dot is highlighted.
		if (selectItems == 3) {
			startBtn.setVisibility(View.VISIBLE);
			viewGroup.setVisibility(View.GONE);
		} else {
			startBtn.setVisibility(View.GONE);
			viewGroup.setVisibility(View.VISIBLE);
	        for (int i = 0; i < tips.length; i++) {
	            if (i == selectItems) {
	                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
	            } else {
	                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
	            }
	        }
		}
		
	}
	
	/**
	 * Serves the prebuilt mImageViews. Each page's key object is the ImageView itself, which is
	 * why isViewFromObject compares identity.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		/**
		 * 载入当前position对应的图片
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position], 0);
			// destroyItem removes this same view, so a reused view is detached before it is added
			// again.
			return mImageViews[position];
		}

	}
}
