/*
 * Base class for the app's activities. It creates image, file and network workers and runs the
 * subclass setup hooks. It also registers itself with EFrameActivityManager and reports resume and
 * pause to MobclickAgent. Network replies follow the same path as in the fragment base: an
 * expired-token reply triggers loginOnEFrameAc, and the failed task waits in lastTask. The login
 * reply then saves the user, puts in the fresh token and re-executes that task. All other replies
 * reach callBackForSuccess. onDestroy undoes the workers, the registration and this activity's
 * image cache entries.
 */
package com.alleto.eframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.alleto.eframe.util.EFrameLoggerUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.LocallyRestoredUtil;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.baidupush.Utils;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.net.NetRequestFactory;
import com.alleto.haoyue.uicustomviews.ConfirmWindow;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.file.XtomFileTask;
import xtom.frame.file.XtomFileWorker;
import xtom.frame.image.cache.EFrameImageCache;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomDeviceUuidFactory;

/**
 * EFrame包对外基类-Activity类
 * 
 */
public abstract class EFrameFragmentActivity extends Activity implements XtomNetTaskProcessor,View.OnClickListener {
	
	/** 网络图片处理器 **/
	protected XtomImageWorker imageWorker;
	
	/** 网络请求管理器 **/
	protected NetRequestFactory netRequestFactory;
	
	/** 本地文件读写器 **/
	protected XtomFileWorker fileWorker;
	
	/** 提示框 **/
	protected ConfirmWindow confirmWindow = null;
	
	/** 本地保存当前调用的Activity对象 **/
	protected Activity mActivity;
	
	/** 传入的Intent **/
	protected Intent inIntent;
	
	/**
	 * Holds the task to retry after re-login. It is null when no retry is pending, and any reply
	 * that is not a token expiry resets it.
	 */
	protected XtomNetTask lastTask=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageWorker = new XtomImageWorker(this);
		fileWorker = new XtomFileWorker(this);
		// This activity is both the context and the processor, so request callbacks arrive at the
		// process* methods below.
		netRequestFactory = new NetRequestFactory(this,this);
		inIntent = getIntent();
		mActivity = this;
		
		// The hooks run before initConfirmWindow, so confirmWindow cannot be used inside them.
		// inIntent and mActivity are already set when they run.
		initParameter();
		findView();
		setListener();
		initConfirmWindow();
		// Registration happens last, after setup. removeActivity in onDestroy is its counterpart.
		EFrameActivityManager.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		netRequestFactory.clearNetTask();
		imageWorker.clearTaskCompletely();		
		fileWorker.clearTasks();
		EFrameActivityManager.getInstance().removeActivity(this);
		// The activity's images are dropped from the memory cache before recyclePics, and all of
		// it happens before super.onDestroy.
		EFrameImageCache.get(this).reMoveCacheInMemByObj(this);
		EFrameImageCache.get(this).recyclePics();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause report to MobclickAgent as a pair; both must stay if either does.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 参数初始化<br>
	 * 子类实现
	 */
	protected abstract void initParameter();

	/**
	 * 布局初始化<br>
	 * 子类实现
	 */
	protected abstract void findView();

	/**
	 * 布局事件初始化<br>
	 * 子类实现
	 */
	protected abstract void setListener();
	
	/**
	 * 下载文件
	 * @param fileUrl 文件URL地址
	 * @return 下载任务，地址无效时为null
	 */
	public XtomFileTask loadfile(String fileUrl,Handler mHandler){
		XtomFileTask fileTask = null;
		try {
			URL url = new URL(fileUrl);
			// The file name is everything after the last "/". For example, ".../files/a.apk" gives
			// "a.apk". A URL ending in "/" gives an empty name.
			String fileName = fileUrl.substring(fileUrl.lastIndexOf("/")+1);
			fileTask = new XtomFileTask(url, fileName, this,mHandler);
			
			fileWorker.downloadfile(fileTask);
		} catch (MalformedURLException e) {
			// Only a malformed URL reaches this branch, and the caller gets null instead of a
			// task.
			fileTask = null;
		}
		return fileTask;
	}
	
	private void initConfirmWindow() {
		if (confirmWindow == null) {
			confirmWindow = new ConfirmWindow(this);
			confirmWindow.setRightBtnOnClickListener(this);
			// Both buttons report to onClick, which tells them apart by view id.
			confirmWindow.setLeftBtnOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialogCancel:
			dealWithDialogCancelClick();
			break;
		case R.id.dialogConfirm:
			dealWithDialogConfirmClick();
			break;
		}
	}
	
	/**
	 * 点击提示框左按钮的处理，默认关闭提示框<br>
	 * 子类可重写
	 */
	protected void dealWithDialogCancelClick() {
		// The default left-button action just closes the dialog; subclasses override it to add
		// behaviour.
		confirmWindow.dismiss();
	}
	

	/**
	 * 点击提示框的右按钮的处理<br>
	 * 子类实现
	 */
	protected void dealWithDialogConfirmClick() {
		
	}
	
	/**
	 * 请求失败处理
	 * @param type 失败原因<br>
	 * 			<b> -4 EFrame网络请求，无网络连接(非服务器错误，访问数据失败) <r> 
	 *			<b> -3 EFrame网络请求，数据异常(非服务器错误，访问数据失败) </br>
	 *			<b> -2 EFrame网络请求，网络连接错误(非服务器错误，访问数据失败) </br>
	 * @param netTask 请求异常的任务对象
	 */
	protected void callBackForGetDataFailed(int type, XtomNetTask netTask) {
		// -4 means no network, -3 a data error (the message adds the task type) and -2 a
		// connection error. Other codes are silently ignored.
		switch (type) {
		case -4:
			Toast.makeText(this, FAILED_NONETWORK, Toast.LENGTH_LONG)
					.show();
			break;
		case -3:
			Toast.makeText(this,
					FAILED_DATAPARSE + "TASKID:" + netTask.getType(),
					Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(this, FAILED_HTTP, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
	private static final String FAILED_HTTP = "网络连接错误。";
	private static final String FAILED_NONETWORK = "无网络连接，请检查网络设置。";
	private static final String FAILED_DATAPARSE = "数据异常。";
	
	/***
	 * net数据请求执行前的回调函数<br>
	 * 子类实现
	 * 
	 * @param task 当前执行的任务
	 */
	protected abstract void callBackForBeforeExecute(XtomNetTask task);

	/***
	 * net数据请求结束的回调函数<br>
	 * 子类实现
	 * 
	 * @param task 当前执行的任务
	 */
	protected abstract void callBackForFinish(XtomNetTask task);

	/***
	 * net访问数据成功时的回调函数<br>
	 * 子类实现
	 * 
	 * @param task 当前执行的任务
	 * @param obj  返回结果
	 */
	protected abstract void callBackForSuccess(XtomNetTask task, Object obj);

	@Override
	public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task) {
		callBackForBeforeExecute(task);
	}

	@Override
	public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {
		callBackForFinish(task);
	}
	
	@Override
	public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task,
			Object result) {
		//如果返回token过期
		BaseResult baseResult = (BaseResult) result;
		// A LOGIN reply is processed here first. If the login succeeds, the parked task is
		// re-executed, then the check below clears lastTask and passes the login reply to
		// callBackForSuccess.
		if (task.getType() == NetTaskType.LOGIN) {
			doWhenLoginFinish(netWorker,result);
		}
		
		// Both values must match for a reply to count as a token expiry: status 0 and error_code
		// 200.
		if (baseResult.getStatus() == 0 && baseResult.getError_code() == 200) {
			EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date when "+task.getType()+" task execute.======");
			//执行登陆操作，并把上一次失败的任务作为本次重复执行的任务
			doWhenTokenOutDate(task);
		} else {
			lastTask =null;
			callBackForSuccess(task, result);
		}
	}
	/**
	 * 当出现token过期时调用
	 * @param task 
	 */
	private void doWhenTokenOutDate(XtomNetTask task) {
		loginOnEFrameAc();
		EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date,login again.======");
		// Set after the login call, so the login reply's doWhenLoginFinish finds this task.
		lastTask = task;
	}
	
	/**
	 * 使用EFrame的相关类进行登陆操作
	 */
	public void loginOnEFrameAc(){
		// Uses the saved credentials and the application's current position. This method is
		// public, so a subclass can also start a login on its own.
		String userName = EFrameSharedPreferencesUtil.getString(this,
				"userName");
		String password = EFrameSharedPreferencesUtil.getString(this,
				"password");
		String deviceSN = XtomDeviceUuidFactory.get(this);
		
		HuaQianApplication huaQian = (HuaQianApplication)getApplication();
		
		String lat = huaQian.getPosition().getLat();
		String lon = huaQian.getPosition().getLng();
		String location = "";
		String province = huaQian.getPosition().getProvince();
		String city = huaQian.getPosition().getCity();
		// The province loses a trailing "省" or "市" and the city only a "市". For example, "北京市" and
		// "北京市" give "北京 北京".
		if(province.endsWith("省") || province.endsWith("市")){
			location += province.substring(0, province.length()-1);
		}else{
			location += province;
		}
		location += " ";
		if(city.endsWith("市")){
			location += city.substring(0, city.length()-1);
		}else{
			location += city;
		}
		netRequestFactory.login(userName, password, "2", deviceSN,
				"1.8.0", Build.MODEL, Utils.getuid(this),
				Utils.getcid(this), lon, lat,location);
	}
	
	@Override
	public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task,
			int failedType) {
		callBackForGetDataFailed(failedType, task);
	}
	
	private void doWhenLoginFinish(XtomNetWorker netWorker,Object result) {
		MResult<CurrentUser> personInfoResult = (MResult<CurrentUser>) result;
		// A login only counts as successful with status 1 and at least one object; anything else
		// is only logged.
		if (personInfoResult.getStatus() == 1 && !personInfoResult.getObjects().isEmpty()) {
			CurrentUser personInfo = personInfoResult.getObjects().get(0);

			if (personInfo != null) {
				
				HuaQianApplication huaQian = (HuaQianApplication)getApplication();
				huaQian.setPersonInfo(personInfo);
				
				LocallyRestoredUtil.saveCurrentUserLocally(this, personInfo);
				if(lastTask!=null){
					// The fresh token replaces the task's old "token" parameter before it is sent
					// again on the worker that delivered the login reply.
					lastTask.getParams().put("token", personInfo.getToken());
					netWorker.executeTask(lastTask);
				}
			}
		}else{
			EFrameLoggerUtil.d("EFrameActivity", "\t======token is out date,login faied!!!======");
		}
	}	
}
